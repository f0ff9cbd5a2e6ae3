/*
 * Hosts the main screen. On creation it opens a Room database, picks a theme, inflates the layout
 * with a toolbar as the action bar, then starts RateThisApp and the Mobile Ads SDK. The theme
 * comes from the intent extra when present, and is saved to preferences, so later launches without
 * the extra reuse it. Other code reaches the database through getDBSheet, and onDestroy closes it.
 */
package com.jallevio.garakuta.mindmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import com.alexto.rateapp2021.RateThisApp;
import com.google.android.gms.ads.MobileAds;
import com.jallevio.garakuta.mindmap.data.DBSheet;
import com.jallevio.garakuta.theme.MaterialTheme;

public class ActivityMain extends AppCompatActivity {
    public final static String KEY_ARG_CURRENT_THEME = "KEY_ARG_CURRENT_THEME";

    private DBSheet mDBSheet;
    private MaterialTheme mCurrentTheme;
    public final static String TAG = "ActivityMain";

    /**
     * A new Intent has no extras, so getExtras returns null and a fresh Bundle is made to carry
     * the serializable theme.
     */
    static public Intent newInstanceIntent(Context context, MaterialTheme currentTheme) {
        Intent intent = new Intent(context, ActivityMain.class);
        Bundle args = intent.getExtras();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(KEY_ARG_CURRENT_THEME, currentTheme);
        intent.putExtras(args);
        return intent;
    }

    public MaterialTheme getCurrentTheme() { return mCurrentTheme; }

    /**
     * Picks the theme in a fixed order: the intent extra, which is also persisted, then the saved
     * resource id, then green.
     */
    public void setUpTheme() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            mCurrentTheme = null;
        } else {
            mCurrentTheme = (MaterialTheme)args.getSerializable(KEY_ARG_CURRENT_THEME);
            if (mCurrentTheme != null) {
                AppPreference.setCurrentTheme(this, mCurrentTheme.getThemeResId());
            }
        }
        if (mCurrentTheme == null) {
            // If Find gives nothing for the stored id, the next check falls back to green, so
            // mCurrentTheme is never null when setTheme runs.
            mCurrentTheme = MaterialTheme.Find(AppPreference.getCurrentTheme(this));
            if (mCurrentTheme == null) {
                mCurrentTheme = MaterialTheme.THEME_GREEN;
            }
        }
        setTheme(mCurrentTheme.getThemeResId());
    }

    public void setTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        bar.setTitle(title);
    }
    /**
     * The Boolean is unboxed for both calls, so passing null throws a NullPointerException.
     */
    public void setHomeButtonEnabled(Boolean isShow) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return ;
        }
        bar.setDisplayHomeAsUpEnabled(isShow);
        bar.setHomeButtonEnabled(isShow);
    }

    public DBSheet getDBSheet() { return mDBSheet; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate >>");
        super.onCreate(savedInstanceState);
        if (mDBSheet == null) {
            // allowMainThreadQueries lets DAO calls run on the UI thread. Multi-instance
            // invalidation keeps other instances opened on the same "db_mindmap" file informed of
            // changes.
            mDBSheet = Room.databaseBuilder(getApplicationContext(), DBSheet.class, "db_mindmap")
                    .allowMainThreadQueries()
                    .enableMultiInstanceInvalidation()
                    .build();
        }
        // setTheme only affects views inflated after it, so this must stay before setContentView.
        setUpTheme();
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.activity_home_toolbar);
        // Before this call getSupportActionBar returns null, and setTitle and setHomeButtonEnabled
        // silently do nothing.
        setSupportActionBar(toolbar);

        // init library of RateThisApp
        RateThisApp.init(new RateThisApp.Config(2, 5));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        MobileAds.initialize(this);
        Log.v(TAG, "onCreate <<");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database built in onCreate; getDBSheet still returns this closed handle
        // afterwards.
        mDBSheet.close();
    }
}
