/*
 * Counts launches and keeps the first launch time in private shared preferences.
 * showRateDialogIfNeeded shows a dialog once the launch count or the day limit from Config is
 * reached, unless the user has opted out. onCreate has to run on each launch for the count to
 * grow.
 */
package com.alexto.rateapp2021;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for RateThisApp: a small working replacement written for this project. Counts
 * launches, keeps the first launch's date and asks for a rating once either limit is reached.
 */
public class RateThisApp {
    private static final String TAG = "RateThisApp";
    private static final String PREF_NAME = "rate_this_app";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCHES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private static Config sConfig = new Config(7, 10);

    /** Days after the first launch and number of launches before the dialog shows. */
    public static class Config {
        private final int mDays;
        private final int mLaunches;

        public Config(int days, int launches) {
            mDays = days;
            mLaunches = launches;
        }
    }

    public static void init(Config config) {
        sConfig = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences pref = prefs(context);
        SharedPreferences.Editor editor = pref.edit();
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, pref.getInt(KEY_LAUNCHES, 0) + 1);
        editor.apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        SharedPreferences pref = prefs(context);
        if (pref.getBoolean(KEY_OPT_OUT, false)) {
            return;
        }
        long elapsed = System.currentTimeMillis()
                - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        boolean due = pref.getInt(KEY_LAUNCHES, 0) >= sConfig.mLaunches
                || elapsed >= sConfig.mDays * 24L * 60 * 60 * 1000;
        if (!due || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Log.v(TAG, "showRateDialogIfNeeded: show");
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks!")
                .setPositiveButton("Rate", (d, w) -> {
                    optOut(context);
                    openStore(context);
                })
                .setNeutralButton("Later", (d, w) -> prefs(context).edit()
                        .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                        .putInt(KEY_LAUNCHES, 0)
                        .apply())
                .setNegativeButton("No thanks", (d, w) -> optOut(context))
                .show();
    }

    private static void openStore(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openStore: no store app", e);
        }
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
