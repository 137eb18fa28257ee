/*
 * Asks at runtime for every permission the app's manifest declares that is not yet granted, using
 * a fragment with no view that is attached to the activity, and reports back through a callback.
 * getInstance stores the activity and callback in static fields, and prepare attaches the
 * fragment. Once the fragment reaches onActivityCreated, it collects the denied permissions and
 * either requests them or calls back at once. The request result is forwarded to SDKDYB before the
 * callback fires. When the manifest declares no permissions, the callback is never called.
 */
package com.dorrivan.integrate.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionFragment extends Fragment {

    /**
     * Passed to requestPermissions and handed unchanged to SDKDYB along with the result.
     */
    private static final int DYB_REQUEST_CODE = 1;
    /**
     * Static, so every instance shares it and each getInstance call overwrites it.
     */
    private static OnPermission mCall;
    private static Activity mActivity;

    public PermissionFragment() {
    }

    /**
     * A null call keeps whatever callback an earlier call stored. The fragment does nothing until
     * prepare is called on it.
     */
    public static PermissionFragment getInstance(Activity activity,OnPermission call){
        if(call != null){
            mCall = call;
        }
        PermissionFragment fragment = new PermissionFragment();
        mActivity = activity;
        return fragment;
    }

    /**
     * Returns the manifest's requested permission names, or null when none are declared or the
     * package lookup throws.
     */
    private String[] getManifestPermissions() {
        String[] permissions = null;
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions
            if (packageInfo.requestedPermissions == null) {
                return null;
            }
            List<String> dataList = Arrays.asList(packageInfo.requestedPermissions);
            // The array passed in is one shorter than the list, so toArray allocates a new array
            // of the list's full length and returns that.
            permissions = dataList.toArray(new String[dataList.size()-1]);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return permissions;
    }

    /**
     * The commit is asynchronous, so the permission check starts later, in onActivityCreated, not
     * inside this call.
     */
    public void prepare() {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        fragmentManager.beginTransaction().add(this,"").commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String[] permissions = getManifestPermissions();
        if (permissions == null) {
            return;
        }

        // For example, if the manifest declares INTERNET and CAMERA and only INTERNET is granted,
        // only CAMERA ends up in this list and gets requested.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if(ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED){
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                printInfo(deniedPermissions);
                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()-1]), DYB_REQUEST_CODE);
            } else {
                // Nothing can be asked below M (a permission newer than the system stays missing),
                // so report at once.
                mCall.onPermissionResult();
            }
        }else{
            // Everything is already granted, so no dialog is shown.
            mCall.onPermissionResult();
        }
    }

    /**
     * The callback runs whatever the user chose, so it signals only that the request has finished,
     * not that it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKDYB.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        Log.i("DYB_SDK", "result:  " + Arrays.toString(grantResults));
        Log.i("DYB_SDK","------- requestPermissions end -------");
        mCall.onPermissionResult();
    }

    private void printInfo(List<String> deniedPermissions){
        Log.i("DYB_SDK","------- requestPermissions start -------");
        for (String s : deniedPermissions) {
            Log.i("DYB_SDK",s);
        }
    }
}
