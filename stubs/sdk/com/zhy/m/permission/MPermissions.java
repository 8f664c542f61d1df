/*
 * Stand-in for MPermissions (com.zhy.m.permission; no registry serves it): asks the system for
 * permissions. The real library hands the answer to the caller's @PermissionGrant /
 * @PermissionDenied methods; no caller declares such a method, so the answer has nowhere to go.
 */
package com.zhy.m.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
    }
}
