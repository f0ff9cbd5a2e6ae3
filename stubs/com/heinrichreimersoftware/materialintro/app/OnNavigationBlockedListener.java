package com.heinrichreimersoftware.materialintro.app;

/** Stand-in for material-intro's OnNavigationBlockedListener: written for this project. */
public interface OnNavigationBlockedListener {
    void onNavigationBlocked(int position, int direction);
}
