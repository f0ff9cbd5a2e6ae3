package com.nabinbhandari.android.permissions;

/** Stand-in for the permissions library's PermissionHandler: written for this project. */
public abstract class PermissionHandler {
    /** Called once the permission is granted. */
    public abstract void onGranted();
}
