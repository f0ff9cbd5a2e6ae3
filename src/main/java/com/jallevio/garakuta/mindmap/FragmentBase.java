/*
 * A base fragment that reaches its host activity only when that host is an ActivityMain. It
 * forwards title, home-button and database requests to that activity. Each forward does nothing,
 * or returns null, when the fragment is detached or hosted elsewhere. Pressing the action-bar home
 * item is routed into onBack, which subclasses override.
 */
package com.jallevio.garakuta.mindmap;

import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallevio.garakuta.mindmap.data.DBSheet;

public class FragmentBase  extends Fragment {
    private final String TAG = "FragmentBase";

    /**
     * getActivity() is null while detached, and instanceof is false for null, so both a missing
     * host and a different host type return null; callers must check for it.
     */
    public ActivityMain getActivityMain() {
        FragmentActivity activity = getActivity();
        if(!(activity instanceof ActivityMain)) {
            return null;
        }
        return (ActivityMain) activity;
    }


    /**
     * See ActivityMain.setTitle. 引数と戻り値は同じ。
     */
    public void setTitle(String title) {
        ActivityMain activityMain = getActivityMain();
        if(activityMain == null) {
            return;
        }
        activityMain.setTitle(title);
    }


    /**
     * See ActivityMain.setHomeButtonEnabled. 引数と戻り値は同じ。
     */
    public void setHomeButtonEnabled(boolean isShow) {
        ActivityMain activityMain = getActivityMain();
        if(activityMain == null) {
            return;
        }
        activityMain.setHomeButtonEnabled(isShow);
    }


    /**
     * DBアクセスオブジェクトを取得する
     */
    public DBSheet getDBSheet() {
        ActivityMain activityMain = getActivityMain();
        if(activityMain == null) {
            return null;
        }
        return activityMain.getDBSheet();
    }


    /**
     * [Publick Method] DataSheetを保存するフラグメント中で[back]ボタンを押された時に呼び出される
     * @return 戻った（状態を変更した）場合はtrue、何もしなかった場合はfalse
     */
    public boolean onBack() {
        // The default handles nothing and reports false, so a subclass must override it to react
        // to back.
        Log.v(TAG, "onBack >>");

        Log.v(TAG, "onBack <<");
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item calls onBack and is always reported as handled, whatever onBack returns.
        switch(item.getItemId()) {
        case android.R.id.home:
            onBack();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
