/*
 * Checks the start flow and ActivityMain's startup. ActivityStart sends a first launch to the
 * intro and a later one straight to ActivityMain, and the intro's result decides whether the
 * first-start flag clears. Other tests walk the intro's three slides, resolve ActivityMain's theme
 * from the intent, the stored style or green, and count launches until the rating dialog appears.
 */
package com.jallevio.garakuta.mindmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jallevio.garakuta.theme.MaterialTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstLaunchShowsIntroThenMain() {
		// Bound first, because the ActivityMain built at the end needs Room's service.
		AppDriver.bindRoomService();
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		Intent intro = shadowOf(start).getNextStartedActivity();
		assertEquals(ActivityMainIntro.class.getName(), intro.getComponent().getClassName());
		// RESULT_OK from the intro clears the first-start flag, finishes ActivityStart and starts
		// ActivityMain.
		shadowOf(start).receiveResult(intro, Activity.RESULT_OK, null);
		assertFalse(AppPreference.getIsFirstStart(start));
		assertTrue(start.isFinishing());
		Intent main = shadowOf(start).getNextStartedActivity();
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, main).setup().get();
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);
	}

	@Test
	public void backFromIntroClosesAndKeepsFlag() {
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		// A cancelled intro finishes ActivityStart without starting anything and keeps the flag
		// set.
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(AppPreference.getIsFirstStart(start));
	}

	@Test
	public void laterLaunchOpensMainAtOnce() {
		AppPreference.setIsFirstStart(RuntimeEnvironment.getApplication(), false);
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		assertEquals(ActivityMain.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void introShowsThreeSlidesThenOk() {
		ActivityMainIntro intro = Robolectric.buildActivity(ActivityMainIntro.class).setup().get();
		View root = intro.findViewById(android.R.id.content);
		for (int title : new int[] {R.string.intro_about_title, R.string.intro_2_title, R.string.intro_3_title}) {
			assertFalse(intro.isFinishing());
			// Each slide's title shows in exactly one TextView, and the first button moves to the
			// next slide; after the third slide the intro finishes with RESULT_OK.
			assertEquals(1, AppDriver.find(root, TextView.class).stream().filter(view -> view.getText().toString().equals(intro.getString(title))).count());
			AppDriver.find(root, Button.class).get(0).performClick();
		}
		assertTrue(intro.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
	}

	/**
	 * The primary colour that the activity's theme gives.
	 */
	static int primary(ActivityMain activity) {
		TypedValue value = new TypedValue();
		// Passing true resolves references, so data holds the colour itself.
		activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}

	@Test
	public void mainTakesThemeFromIntentThenPreferencesThenGreen() {
		// The plain AppTheme style maps to THEME_GREEN and the green primary colour.
		AppPreference.setCurrentTheme(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		ActivityMain activity = AppDriver.launch(false);
		assertEquals(MaterialTheme.THEME_GREEN, activity.getCurrentTheme());
		assertEquals(activity.getColor(R.color.material_green_500), primary(activity));
		// The activity's own toolbar is the first Toolbar in its window.
		assertSame(activity.findViewById(R.id.activity_home_toolbar), AppDriver.find(activity.getWindow().getDecorView(), Toolbar.class).get(0));
		assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);

		// A theme in the launch intent wins over the stored style.
		activity = Robolectric.buildActivity(ActivityMain.class, ActivityMain.newInstanceIntent(activity, MaterialTheme.THEME_BLUE)).setup().get();
		assertEquals(activity.getColor(R.color.material_blue_500), primary(activity));
		// A launch without the extra now finds blue, which shows that the intent's theme was
		// stored as AppTheme_Blue.
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(MaterialTheme.THEME_BLUE, activity.getCurrentTheme());
		assertEquals(R.style.AppTheme_Blue, AppPreference.getCurrentTheme(activity));
	}

	@Test
	public void mainAsksForRatingOnFifthLaunch() {
		// No dialog exists before each of the first five launches, so the check before the fifth
		// launch shows that four launches gave no dialog.
		for (int launch = 1; launch <= 5; launch++) {
			assertNull(ShadowDialog.getLatestDialog());
			AppDriver.launch(false);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
