/*
 * Shows the settings screen, which has a theme row and a license row. The theme row shows the
 * saved theme's name and opens a theme picker dialog. The license row opens a dialog of
 * open-source notices. onCreateView inflates the layout, sends both rows to the single onClick
 * (which dispatches by view id) and fills the theme label. updateTheme reads m_View, so it can run
 * only after onCreateView has set it. Back navigation pops this screen off the navigation stack.
 */
package com.jallevio.garakuta.mindmap;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;

import com.jallevio.garakuta.dialog.DialogUtils;
import com.jallevio.garakuta.theme.MaterialTheme;
import com.jallevio.garakuta.theme.SetThemeDialogFragment;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

public class FragmentSettings extends FragmentBase
		implements View.OnClickListener {
	final static String TAG = "FragmentSettings";

	/**
	 * Root of the inflated layout, set in onCreateView. updateTheme uses it to find the label, and
	 * onBack uses it to find the navigation controller.
	 */
	View m_View;
	LinearLayout m_InfoLicense;

	public FragmentSettings() {
		super();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView >>");

		m_View = inflater.inflate(R.layout.fragment_settings, container, false);

		m_InfoLicense = m_View.findViewById(R.id.information_license);
		m_InfoLicense.setClickable(true);
		m_InfoLicense.setOnClickListener(this);

		LinearLayout theme = m_View.findViewById(R.id.preference_theme);
		theme.setClickable(true);
		theme.setOnClickListener(this);
		// Fills the theme label right away, so it shows the saved choice before any dialog is
		// opened.
		updateTheme();

		{
			setTitle(getString(R.string.setting));
			setHomeButtonEnabled(true);
			setHasOptionsMenu(true);
		}

		Log.v(TAG, "onCreateView <<");
		return m_View;
	}

	/**
	 * Reads the stored theme key through AppPreference, maps it to a MaterialTheme with Find and
	 * shows that theme's name string. Because it is public, it can be called again to refresh the
	 * label. It needs m_View, so it must not run before onCreateView.
	 */
	public void updateTheme() {
		TextView text_theme = m_View.findViewById(R.id.textview_theme);
		MaterialTheme theme = MaterialTheme.Find(AppPreference.getCurrentTheme(getActivity()));
		text_theme.setText(getResources().getString(theme.getNameResId()));
	}

	@Override
	public boolean onBack() {
		// Returns true to report back as handled once this destination has been popped.
		Navigation.findNavController(m_View).popBackStack();
		return true;
	}

	@Override
	public void onClick(View view) {
		// Clicks on views that match neither case are ignored.
		switch (view.getId()) {
		case R.id.preference_theme:
			onClick_PreferenceTheme();
			break;
		case R.id.information_license:
			onClick_InfoLicense();
			break;
		}
	}

	public void onClick_PreferenceTheme() {
		Log.v(TAG, "onClick_PreferenceTheme >>");

		MaterialTheme current_theme =
				MaterialTheme.Find(AppPreference.getCurrentTheme(getActivity()));
		SetThemeDialogFragment fragment =
				SetThemeDialogFragment.newInstance(current_theme);
		// The dialog goes through the activity's fragment manager, not this fragment's child
		// manager.
		DialogUtils.showDialogFragment(
				getActivity().getSupportFragmentManager(), fragment);

		Log.v(TAG, "onClick_PreferenceTheme <<");
	}

	private void onClick_InfoLicense() {
		Log.v(TAG, "onClick_InfoLicense >>");

		// Builds five notices, each under the Apache 2.0 license, and shows them together in one
		// LicensesDialog built on the activity. The list is rebuilt on every click.
		final Notices notices = new Notices();
		notices.addNotice(new Notice(
				"androidx",
				"",
				"The Android Open Source Project",
				new ApacheSoftwareLicense20()));
		notices.addNotice(new Notice(
				"LicensesDialog",
				"https://github.com/PSDev/LicensesDialog",
				"Copyright 2013-2017 Philip Schiffer",
				new ApacheSoftwareLicense20()));
		notices.addNotice(new Notice(
				"Android-RateThisApp",
				"https://github.com/kobakei/Android-RateThisApp",
				"Copyright 2013-2017 Keisuke Kobayashi",
				new ApacheSoftwareLicense20()));
		notices.addNotice(new Notice(
				"Android-Material-Themes-Demo",
				"https://github.com/StevenByle/Android-Material-Themes-Demo",
				"Copyright 2016 Steven Byle",
				new ApacheSoftwareLicense20()));
		notices.addNotice(new Notice(
				"material-intro",
				"https://github.com/heinrichreimer/material-intro",
				"Copyright (c) 2017 Jan Heinrich Reimer",
				new ApacheSoftwareLicense20()));

		LicensesDialog.Builder builder = new LicensesDialog.Builder(getActivity());
		builder.setNotices(notices).build().show();

		Log.v(TAG, "onClick_InfoLicense <<");
	}
}
