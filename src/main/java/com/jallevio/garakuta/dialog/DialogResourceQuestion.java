/*
 * A yes/no dialog fragment whose title and custom view come from public fields set before it is
 * shown. Yes runs mOkClickListener when one is set and then dismisses. No only closes the dialog,
 * and pausing also dismisses it.
 */
package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.mindmap.R;

/**
 * DialogFragment テストクラス
 */
public class DialogResourceQuestion extends DialogFragment {
	public String mTitle = "";
	public View mView;

	/**
	  * ボタンの押下時に、親側で処理するときに使用。
	  */
	public DialogInterface.OnClickListener mOkClickListener;

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
					.setView(mView)
					.setTitle(mTitle)
					.setPositiveButton(getString(R.string.dialog_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// With no listener set, Yes just closes the dialog.
									if (mOkClickListener != null){
										// 受け取った処理を返す＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋
										mOkClickListener.onClick(dialog, whichButton);
									}
									dismiss(); // 終わらせるか・・
								}
							})
					.setNegativeButton(getString(R.string.dialog_no), null)
					.create();
	}

	public void onPause() {
		super.onPause();

		dismiss();

	}
}
