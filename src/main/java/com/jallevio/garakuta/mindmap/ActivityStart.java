/*
 * Routes each app launch. Once the first-start flag is false it goes straight to ActivityMain.
 * Otherwise it opens the intro for a result. RESULT_OK clears the flag and opens ActivityMain; any
 * other result just finishes, so the intro shows again next launch.
 */
package com.jallevio.garakuta.mindmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityStart extends AppCompatActivity {

    /**
     * Matched in onActivityResult to pick out the intro's result.
     */
    private final int REQUEST_CODE_INTRO = 0x1111;
    private final String TAG = "ActivityStart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppPreference.getIsFirstStart(this)) {
            startActivity(new Intent(this, ActivityMain.class));
            // Finishing removes this screen so Back from ActivityMain does not return to it.
            finish();
        } else {
            startActivityForResult(new Intent(this, ActivityMainIntro.class), REQUEST_CODE_INTRO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult >>");
        if (requestCode == REQUEST_CODE_INTRO) {
            if (resultCode == Activity.RESULT_OK) {
                AppPreference.setIsFirstStart(this, false);
                startActivity(new Intent(this, ActivityMain.class));
                finish();
            } else {
                finish();
            }
        }
        Log.v(TAG, "onActivityResult <<");
    }

}
