package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the permissions library's Permissions: a small working replacement written for
 * this project. Calls onGranted at once when the permission is held, otherwise asks the user
 * through the activity's ActivityResultRegistry and calls onGranted when it is allowed.
 */
public class Permissions {
    private static final String TAG = "Permissions";
    private static int sNextKey = 0;

    public static void check(Context context, String permission, String rationale,
                             final PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
            return;
        }
        if (!(context instanceof ComponentActivity)) {
            Log.w(TAG, "check: cannot ask for " + permission + " without an activity");
            return;
        }
        // The rationale is not shown by this stand-in.
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String> launcher = ((ComponentActivity) context)
                .getActivityResultRegistry()
                .register("permissions_" + (sNextKey++),
                        new ActivityResultContracts.RequestPermission(), granted -> {
                            holder[0].unregister();
                            if (Boolean.TRUE.equals(granted)) {
                                handler.onGranted();
                            }
                        });
        holder[0] = launcher;
        launcher.launch(permission);
    }
}
