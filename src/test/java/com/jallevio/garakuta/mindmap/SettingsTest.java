/*
 * Checks the settings screen reached from the sheet list: its title and current theme name, the
 * two ways back, the restart of ActivityMain after a theme choice, and the licence dialog.
 * openSettings launches the app and opens the screen through the menu, and each test starts from
 * there.
 */
package com.jallevio.garakuta.mindmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevio.garakuta.theme.MaterialTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static ActivityMain openSettings() {
		ActivityMain activity = AppDriver.launch(false);
		AppDriver.menu(activity, R.id.menu_setting);
		return activity;
	}

	@Test
	public void settingsShowThemeAndReturn() {
		// Storing the blue style first lets the screen show the blue theme's name.
		AppPreference.setCurrentTheme(RuntimeEnvironment.getApplication(), R.style.AppTheme_Blue);
		ActivityMain activity = openSettings();
		assertTrue(AppDriver.screen(activity) instanceof FragmentSettings);
		assertEquals(activity.getString(R.string.setting), activity.getSupportActionBar().getTitle());
		assertEquals(activity.getString(R.string.theme_name_blue),
				((TextView)activity.findViewById(R.id.textview_theme)).getText().toString());
		// The back press here, and the toolbar's home button below, each return to the sheet list.
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);
		AppDriver.menu(activity, R.id.menu_setting);
		AppDriver.menu(activity, android.R.id.home);
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);
	}

	@Test
	public void choosingThemeRestartsMainInIt() {
		ActivityMain activity = openSettings();
		activity.findViewById(R.id.preference_theme).performClick();
		ListView themes = AppDriver.dialog().getListView();
		// No theme was stored, so green is the checked item.
		assertTrue(themes.isItemChecked(MaterialTheme.THEME_GREEN.ordinal()));
		themes.performItemClick(null, MaterialTheme.THEME_ORANGE.ordinal(), 0);
		// Picking orange finishes this activity and starts a new ActivityMain with orange in the
		// KEY_ARG_CURRENT_THEME extra.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MaterialTheme.THEME_ORANGE, restart.getSerializableExtra(ActivityMain.KEY_ARG_CURRENT_THEME));
		ActivityMain restarted = Robolectric.buildActivity(ActivityMain.class, restart).setup().get();
		// The restarted activity takes orange from that extra and stores its style in the
		// preferences.
		assertEquals(MaterialTheme.THEME_ORANGE, restarted.getCurrentTheme());
		assertEquals(R.style.AppTheme_Orange, AppPreference.getCurrentTheme(restarted));
	}

	@Test
	public void licenceRowShowsLicences() {
		ActivityMain activity = openSettings();
		activity.findViewById(R.id.information_license).performClick();
		AppDriver.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView page = AppDriver.find(dialog.getWindow().getDecorView(), WebView.class).get(0);
		// The licence text reaches the WebView through loadDataWithBaseURL, so that call's data is
		// searched for an expected name.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Philip Schiffer"));
	}
}
