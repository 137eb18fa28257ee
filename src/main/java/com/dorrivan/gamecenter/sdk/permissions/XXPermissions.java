/*
 * Requests runtime permissions through a builder: with stores the activity, permission stores the
 * names, and request checks them against the manifest. It then either reports them as held at once
 * or adds a headless PermissionFragment, which asks the system and turns the answer into granted
 * and denied callbacks. isHasPermission and gotoPermissionSettings can also be called on their own
 * as static helpers.
 */
package com.dorrivan.gamecenter.sdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请：with(activity).permission(...).request(callback)
 */
public final class XXPermissions {
    private final Activity activity;
    /**
     * This stays empty until permission is called; a request with no names passes every check and
     * reports an empty list with isAll true.
     */
    private String[] permissions = new String[0];

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Every permission must be declared in the manifest. Those already held are reported at once;
     * otherwise the system asks the user and the answer comes back through the callback.
     */
    public void request(OnPermission callback) {
        List<String> declared;
        try {
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares no permissions, so an empty
            // list is used instead, and any requested name then fails the check below.
            declared = requested == null ? new ArrayList<String>() : Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package cannot be found, the exception is thrown with a null
            // permission name.
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
        // The permissions are already held, or the device is below Android 6, so there is no
        // prompt and no fragment.
        if (isHasPermission(activity, permissions)) {
            callback.hasPermission(Arrays.asList(permissions), true);
            return;
        }
        // The fields are set before the fragment is added because its onAttach sends the request
        // straight away.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        // Below Android 6 permissions are granted at install time, so every permission counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到应用详情页，让用户手动开启权限
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks once and reports: hasPermission with the granted ones (isAll when none was denied), and
     * noPermission with the denied ones; quick means the user chose not to be asked again.
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5050;
        String[] permissions;
        OnPermission callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The request is sent as soon as the fragment attaches, and the answer arrives in
            // onRequestPermissionsResult below.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            // names and results are parallel arrays; an interrupted request gives both empty, and
            // then neither callback runs.
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // quick becomes true if any single denied permission has no rationale left to
                    // show.
                    quick |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            // The fragment removes itself before reporting, so it does not stay attached after the
            // request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A mixed answer fires both callbacks: granting A and denying B gives
            // hasPermission([A], false) and then noPermission([B], quick).
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
        }
    }
}
