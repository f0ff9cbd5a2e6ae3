/*
 * A dialog fragment that shows one text field under an optional title, with OK and cancel buttons.
 * Callers set the title and initial name before the dialog is created, because onCreateDialog
 * reads them only once, when it builds the view. They supply mOkClickListener to act on OK and
 * read the typed text through the public mEditText. The fragment dismisses itself whenever it
 * pauses.
 */
package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.mindmap.R;

/**
 * 名前入力ダイアログクラス
 */
public class DialogName extends DialogFragment implements View.OnTouchListener {
	private static final String TAG = "DialogName";
	/**
	 * Assigned in onCreateDialog, so it is null until the dialog has been created.
	 */
	public AppCompatEditText mEditText;

	// タイトル
	private String title = null;

	// 名前
	private String name = null;

	// ソフトキーボードの表示・非表示
	private View mView;
	private InputMethodManager inputMethodManager;

	/**
	  * ボタンの押下時に、親側で処理するときに使用。
	  */
	public DialogInterface.OnClickListener mOkClickListener;

	public void setTitle(String title){
		this.title = title;
	}

	public void setName(String name){
		this.name = name;
	}

	private void update(){
		if (name != null){
			mEditText.setText(name);
		}
	}

	/**
	 * When attached as a touch listener, hides the soft keyboard and moves focus to the root view
	 * so the edit text loses it. Returning false leaves the event for other handlers.
	 */
	public boolean onTouch(View v, MotionEvent event) {
        // Hide the keyboard
        inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(),
                                                   InputMethodManager.HIDE_NOT_ALWAYS);
        mView.requestFocus();
        return false;
    }


	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.v(TAG, "onCreateDialog >>");

		// ダイアログ用のレイアウトを生成
		mView = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_name, null);
		mEditText = mView.findViewById(R.id.text_content);

		if (title != null){
			((TextView)mView.findViewById(R.id.text_title)).setText(title);
		}

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		update();

		Log.v(TAG, "onCreateDialog <<");
		return new AlertDialog.Builder(getActivity())
					.setView(mView)
					.setPositiveButton(getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// With no listener set, OK simply closes the dialog.
									if (mOkClickListener != null){
										// 受け取った処理の返す
										mOkClickListener.onClick(dialog, whichButton);
									}
								}
							})
					.setNegativeButton(getString(R.string.dialog_cancel), null)
					.create();
	}

	// 一時停止時にダイアログを閉じる
	public void onPause() {
		super.onPause();

		dismiss();

	}
}
