/*
 * Checks that the yes/no question dialog runs its OK listener only for the positive button and
 * closes for either button.
 */
package com.jallevio.garakuta.mindmap;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;

import com.jallevio.garakuta.dialog.DialogResourceQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	@Test
	public void questionYesRunsListenerNoOnlyCloses() {
		ActivityMain activity = AppDriver.launch(false);
		int[] answers = {0};
		// Negative goes first, so a count of 1 at the end shows that only the positive click ran
		// the listener.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			DialogResourceQuestion question = new DialogResourceQuestion();
			question.mTitle = "Keep?";
			question.mView = new View(activity);
			question.mOkClickListener = (dialog, which) -> answers[0]++;
			question.show(activity.getSupportFragmentManager(), null);
			AppDriver.click(button);
			assertFalse(AppDriver.dialog().isShowing());
		}
		assertEquals(1, answers[0]);
		// After the loop, the latest dialog is the one closed by yes; its buttons still carry the
		// yes and no labels.
		assertEquals(activity.getString(R.string.dialog_yes), AppDriver.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(activity.getString(R.string.dialog_no), AppDriver.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}
}
