package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

/**
 * Shows mMessage with an OK button.
 */
public class DialogMessage extends DialogResource {
	private static final String TAG = "DialogMessage";

	/**
	 * Sets a no-op OK listener when none is set, so that the OK button shows.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.v(TAG, "onCreateDialog >>");
		if (mOkClickListener == null) {
			mOkClickListener = (dialog, which) -> {
			};
		}
		Log.v(TAG, "onCreateDialog <<");
		return super.onCreateDialog(savedInstanceState);
	}
}
