package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ads SDK's MobileAds: written for this project; no network, no ads. */
public class MobileAds {
    private static final String TAG = "MobileAds";

    public static void initialize(Context context) {
        Log.v(TAG, "initialize: ads are disabled in this build");
    }
}
