/*
 * A general AlertDialog fragment configured entirely through public fields set before it is shown:
 * an optional title, message and custom view, and up to three buttons. Each button is added only
 * when its listener is non-null, and a missing label falls back to a string resource. The positive
 * button calls dismiss itself after running its listener. The dialog also closes whenever the
 * fragment pauses.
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
public class DialogResource extends DialogFragment {

	/**
	 * A null or empty title or message is simply left out of the dialog.
	 */
	public String mTitle = "";
	public String mMessage = "";
	public View mView;


	/**
	  * ボタンの押下時に、親側で処理するときに使用。
	  */
	public DialogInterface.OnClickListener mOkClickListener;
	public DialogInterface.OnClickListener mNeutralClickListener;
	public DialogInterface.OnClickListener mCancelClickListener;

	/**
	 * 文言なんかのリソースはここから。
	 */
	public String titleOKButton;
	public String titleNeutralButton;
	public String titleCancelButton;


	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


		// タイトル・メッセージ
		if (mTitle != null && !mTitle.isEmpty()){
			builder.setTitle(mTitle);
		}
		if (mMessage != null && !mMessage.isEmpty()){
			builder.setMessage(mMessage);
		}

		// View
		builder.setView(mView);


		// ボタン
		if (mOkClickListener != null){
			if (titleOKButton == null){
				titleOKButton = getString(R.string.dialog_ok);
			}

			// 受け取った処理を返す＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋
			builder.setPositiveButton(titleOKButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mOkClickListener != null){
							mOkClickListener.onClick(dialog, whichButton);
						}
						dismiss(); // 終わらせるか・・
					}
				});
		}

		// ボタン
		if (mCancelClickListener != null){
			if (titleCancelButton == null){
				titleCancelButton = getString(R.string.dialog_cancel);
			}

			// 受け取った処理を返す＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋
			builder.setNegativeButton(titleCancelButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mCancelClickListener != null){
							mCancelClickListener.onClick(dialog, whichButton);
						}
					}
				});
		}

		// ボタン
		if (mNeutralClickListener != null){
			// The neutral label falls back to the same cancel string as the negative button.
			if (titleNeutralButton == null){
				titleNeutralButton = getString(R.string.dialog_cancel);
			}

			// 受け取った処理を返す＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋
			builder.setNeutralButton(titleNeutralButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mNeutralClickListener != null){
							mNeutralClickListener.onClick(dialog, whichButton);
						}
					}
				});
		}

		return builder.create();
	}

	/**
	 * Closes the dialog whenever the fragment pauses, so it does not stay up across a pause.
	 */
	public void onPause() {
		super.onPause();

		dismiss();

	}
}
