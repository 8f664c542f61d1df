/*
 * Asks for runtime permissions on behalf of an activity. checkPermisson gathers the permissions
 * not yet granted. If there are none, it answers at once; otherwise it adds a view-less
 * RequestFragment that asks for them. The fragment then removes itself and passes the combined
 * answer to the listener.
 */
package com.easemob.easeui.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions for an activity and asks the user for the missing ones. The answer
 * comes to the listener: true when all are granted. A refusal also shows the reason given.
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "PermissionManager";

    private final Activity activity;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new manager on each call; nothing is shared between calls.
     */
    public static PermissionManager getInstance(Activity activity) {
        return new PermissionManager(activity);
    }

    public void checkPermisson(String reason, OnDoListenr listener, String... permissions) {
        List<String> missing = new ArrayList<String>();
        // Permissions are only checked at runtime from API 23. Below that, missing stays empty and
        // the listener gets true.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            // Also reached when no permissions were passed. In that case the listener is called
            // before checkPermisson returns.
            listener.doListenr(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.reason = reason;
        fragment.listener = listener;
        // Allowing state loss lets the fragment be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public interface OnDoListenr {
        void doListenr(Boolean result);
    }

    /**
     * A view-less fragment that makes the request and receives its answer. It is not kept
     * across a re-creation of the activity.
     */
    public static class RequestFragment extends Fragment {
        /**
         * These fields are set directly before the fragment is added and are not saved with it.
         */
        String[] permissions;
        String reason;
        OnDoListenr listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A null listener means the framework re-created the fragment, since these fields are
            // not saved. The fragment then removes itself without asking.
            if (listener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is not checked when the result comes back.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result counts as refused, and every entry must be granted for true.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted && reason != null) {
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
            }
            // The fragment is removed before the listener hears the answer.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.doListenr(granted);
        }
    }
}
