package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

/**
 * Asks mMessage with OK and Cancel buttons.
 */
public class DialogQuestion extends DialogResource {
	private static final String TAG = "DialogQuestion";

	/**
	 * Sets no-op listeners for the buttons left unset, so that both OK and Cancel show.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.v(TAG, "onCreateDialog >>");
		if (mOkClickListener == null) {
			mOkClickListener = (dialog, which) -> {
			};
		}
		if (mCancelClickListener == null) {
			mCancelClickListener = (dialog, which) -> {
			};
		}
		Log.v(TAG, "onCreateDialog <<");
		return super.onCreateDialog(savedInstanceState);
	}
}
