/*
 * Checks the sheet list screen: the placeholder and ad banner when empty, one row per saved sheet
 * with its title and time, naming a new sheet, opening a saved one and deleting a selection.
 * launchWith fills the database file before the launch so the list reads those rows. list lays out
 * the RecyclerView so its child rows exist for reading and clicking.
 */
package com.jallevio.garakuta.mindmap;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdView;
import com.jallevio.garakuta.common.UtilCommon;
import com.jallevio.garakuta.mindmap.data.DBSheet;
import com.jallevio.garakuta.mindmap.data.DataSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetListTest {
	/**
	 * Launches the app with sheets of these titles saved in its database.
	 */
	static ActivityMain launchWith(String... titles) {
		// This is the database name the launched app then reads, so the rows inserted here appear
		// in its list.
		DBSheet db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DBSheet.class, "db_mindmap").allowMainThreadQueries().build();
		for (String title : titles) {
			DataSheet sheet = new DataSheet();
			sheet.title = title;
			// Adding the title length gives each row its own time; the six letters of Travel make
			// it 1700000000006.
			sheet.update_time = 1700000000000L + title.length();
			db.daoSheet().insertAll(sheet);
		}
		db.close();
		return AppDriver.launch(false);
	}

	static RecyclerView list(ActivityMain activity) {
		RecyclerView list = AppDriver.screen(activity).getView().findViewById(R.id.list);
		// A fixed 480 × 800 measure and layout makes the RecyclerView create and bind its row
		// views; before that, getChildCount can be 0.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsSheetsOrPlaceholder() {
		ActivityMain empty = AppDriver.launch(false);
		View screen = AppDriver.screen(empty).getView();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.image_no_note).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.text_no_note).getVisibility());
		// The ad banner is added as the first child of the adView container.
		assertTrue(((LinearLayout)screen.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

		ActivityMain activity = launchWith("Plan", "Travel");
		RecyclerView list = list(activity);
		// Rows appear in insertion order, so Travel is the second child.
		assertEquals(2, list.getChildCount());
		assertEquals("Travel", text(list.getChildAt(1), R.id.item_title));
		assertEquals(UtilCommon.convertLongToYyyymmddhhmm(1700000000006L), text(list.getChildAt(1), R.id.item_update_time));
		// Once rows exist, the placeholder picture is GONE, not just invisible.
		assertEquals(View.GONE, AppDriver.screen(activity).getView().findViewById(R.id.image_no_note).getVisibility());
	}

	@Test
	public void newSheetNeedsAName() {
		ActivityMain activity = AppDriver.launch(false);
		AppDriver.screen(activity).getView().findViewById(R.id.button_add_note).performClick();
		// Confirming with an empty name shows the no-name error and stays on the list.
		AppDriver.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.message_error_no_name), AppDriver.message());
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);

		AppDriver.screen(activity).getView().findViewById(R.id.button_add_note).performClick();
		((EditText)AppDriver.dialog().findViewById(R.id.text_content)).setText("Idea");
		AppDriver.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppDriver.screen(activity) instanceof FragmentMindmap);
		assertEquals("Idea", activity.getSupportActionBar().getTitle());
		// A named new sheet opens its map under that title but is not saved yet.
		assertEquals(0, activity.getDBSheet().daoSheet().count());
	}

	@Test
	public void tapOpensSavedSheet() {
		ActivityMain activity = launchWith("Plan", "Travel");
		list(activity).getChildAt(1).performClick();
		assertTrue(AppDriver.screen(activity) instanceof FragmentMindmap);
		assertEquals("Travel", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void deleteSelectedSheets() {
		ActivityMain activity = launchWith("A", "B", "C");
		AppDriver.menu(activity, R.id.edit);
		// Delete with nothing selected shows a message asking the user to pick a sheet.
		AppDriver.action(activity, R.id.menu_delete);
		assertEquals(activity.getString(R.string.note_list_message_select_file), AppDriver.message());
		AppDriver.click(DialogInterface.BUTTON_POSITIVE);

		RecyclerView list = list(activity);
		// In edit mode a row click selects the row instead of opening it, so the list stays on
		// screen.
		list.getChildAt(2).performClick();
		list.getChildAt(0).performClick();
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);
		AppDriver.action(activity, R.id.menu_delete);
		AppDriver.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, activity.getDBSheet().daoSheet().count());
		// A and C are gone, and B is the only row left, both in the table and in the re-laid list.
		assertEquals("B", activity.getDBSheet().daoSheet().getByIndex(0).title);
		list = list(activity);
		assertEquals(1, list.getChildCount());
		assertEquals("B", text(list.getChildAt(0), R.id.item_title));
	}
}
