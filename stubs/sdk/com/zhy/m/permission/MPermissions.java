/*
 * Stand-in for MPermissions (com.zhy.m.permission; no registry serves it): asks the system for
 * permissions and, once all asked for under a request code are granted, runs the caller's
 * @PermissionGrant method for that code. A refusal goes nowhere, as no caller handles one.
 */
package com.zhy.m.permission;

import android.app.Activity;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionGrant grant = method.getAnnotation(PermissionGrant.class);
            if (grant != null && grant.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
