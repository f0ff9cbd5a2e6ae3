package com.jallevio.garakuta.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Helpers for dialogs.
 */
public class DialogUtils {
	private DialogUtils() {
	}

	/**
	 * Shows the dialog in the given manager, tagged with its class name.
	 */
	public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialog) {
		dialog.show(fragmentManager, dialog.getClass().getSimpleName());
	}
}
