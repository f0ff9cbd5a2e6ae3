/*
 * Shows every theme as a single-choice list with the current one checked. Picking one dismisses
 * the dialog, starts ActivityMain through newInstanceIntent with that theme, and finishes the
 * current activity. The current theme goes into the arguments bundle in newInstance and is read
 * back in onCreateDialog.
 */
package com.jallevio.garakuta.theme;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.mindmap.ActivityMain;
import com.jallevio.garakuta.mindmap.R;

/**
 * Lets the user choose a theme. Choosing one restarts ActivityMain in it.
 */
public class SetThemeDialogFragment extends DialogFragment {
	private static final String TAG = "SetThemeDialogFragment";
	private static final String KEY_CURRENT_THEME = "KEY_CURRENT_THEME";

	/**
	 * The current theme (may be null) is kept in the arguments, so it survives recreation.
	 */
	public static SetThemeDialogFragment newInstance(MaterialTheme current) {
		SetThemeDialogFragment fragment = new SetThemeDialogFragment();
		Bundle args = new Bundle();
		// Enums are Serializable, so the theme, or null, can be stored directly.
		args.putSerializable(KEY_CURRENT_THEME, current);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.v(TAG, "onCreateDialog >>");
		final MaterialTheme[] themes = MaterialTheme.values();
		String[] names = new String[themes.length];
		for (int i = 0; i < themes.length; ++i) {
			names[i] = getString(themes[i].getNameResId());
		}
		MaterialTheme current = (MaterialTheme) requireArguments().getSerializable(KEY_CURRENT_THEME);
		// -1 leaves no row checked.
		int checked = current == null ? -1 : current.ordinal();

		Log.v(TAG, "onCreateDialog <<");
		// The names follow the order of values(), so the clicked index maps straight back to
		// themes[which].
		return new AlertDialog.Builder(requireActivity())
				.setTitle(R.string.theme_dialog_title)
				.setSingleChoiceItems(names, checked, (dialog, which) -> onThemeSelected(themes[which]))
				.create();
	}

	/**
	 * Starts ActivityMain in the chosen theme and finishes the current activity.
	 */
	private void onThemeSelected(MaterialTheme theme) {
		Log.v(TAG, "onThemeSelected >>");
		// Read before dismiss and checked for null, because the fragment may already be detached.
		Activity activity = getActivity();
		dismiss();
		if (activity != null) {
			activity.startActivity(ActivityMain.newInstanceIntent(activity, theme));
			activity.finish();
		}
		Log.v(TAG, "onThemeSelected <<");
	}
}
