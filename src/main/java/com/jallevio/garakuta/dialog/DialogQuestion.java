package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Asks mMessage with OK and Cancel buttons.
 */
public class DialogQuestion extends DialogMessage {
	/**
	 * Sets a no-op Cancel listener when none is set, so that Cancel shows beside OK.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mCancelClickListener == null) {
			mCancelClickListener = (dialog, which) -> {
			};
		}
		return super.onCreateDialog(savedInstanceState);
	}
}
