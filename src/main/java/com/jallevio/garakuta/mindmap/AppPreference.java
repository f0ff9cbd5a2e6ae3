/*
 * Static helpers over the app's default SharedPreferences. They store the theme resource id, the
 * first-start flag and the mind-map-shown flag. When a key is absent, getters return defaults: the
 * green theme, true and true. Setters use apply(), which writes to disk in the background while
 * later reads see the new value at once.
 */
package com.jallevio.garakuta.mindmap;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AppPreference {
    static private final String CURRENT_THEME = "current_theme";
    static private final String IS_FIRST_START = "is_first_start";
    static private final String IS_SHOWN_MINDMAP = "IS_SHOWN_MINDMAP";

    static private SharedPreferences getPreference(Context context) {
        return  PreferenceManager.getDefaultSharedPreferences(context);
    }

    static public int getCurrentTheme(Context context) {
        // The default is a style resource id, the same kind of value setCurrentTheme stores.
        return getPreference(context).getInt(CURRENT_THEME, R.style.AppTheme_Green);
    }

    static public void setCurrentTheme(Context context, int theme) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putInt(CURRENT_THEME, theme);
        editor.apply();
    }

    static public boolean getIsFirstStart(Context context) {
        return getPreference(context).getBoolean(IS_FIRST_START, true);
    }

    static public void setIsFirstStart(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(IS_FIRST_START, isFirst);
        editor.apply();
    }

    static public boolean getIsShownMindMap(Context context) {
        return getPreference(context).getBoolean(IS_SHOWN_MINDMAP, true);
    }

    static public void setIsShownMindMap(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(IS_SHOWN_MINDMAP, isFirst);
        editor.apply();
    }
}
