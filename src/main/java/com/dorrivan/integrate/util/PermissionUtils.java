/*
 * Runtime-permission helpers that request missing permissions and queue permission results that
 * could not be delivered yet. checkPermission grants by default below API 23. Otherwise it checks
 * one permission and, if it is missing, requests it straight away with code
 * REQUEST_READ_PHONE_STATE. checkAllPermissionAndRequest walks PERMISSIONS and uses isRequestable
 * to skip entries that a runtime request cannot grant. addUnnoticedPermission stores results in
 * the static list mUnnoticedPermissions. noticedPermission later replays them into
 * DYBSDK.onRequestPermissionsResult and empties the list.
 */
package com.dorrivan.integrate.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.PermissionBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>6.0以上权限处理
 */
public class PermissionUtils {

    /**
     * 位置
     */
    public static final int REQUEST_LOCATION = 101;
    /**
     * 外部存储器
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 102;
    public static final int REQUEST_CALL_PHONE = 103;
    /**
     * 相机
     */
    public static final int REQUEST_CAMERA = 104;
    /**
     * 读取联系人
     */
    public static final int REQUEST_READ_CONTACTS = 105;
    /**
     * 录音权限
     */
    public static final int REQUEST_RECORD_AUDIO = 106;
    /**
     * 请求快速接入默认权限
     */
    public static final int REQUEST_READ_PHONE_STATE = 88;
    /**
     * 申请多权限标识
     */
    public static final int REQUEST_MORE_PERMISSIONS_CODE_VIDEO = 108;
    /**
     * 尚未通知的权限请求结果
     */
    public static ArrayList<PermissionBean> mUnnoticedPermissions;
    /**
     * 需要进行检测的权限数组
     */
    public final static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,// 精准定位
            Manifest.permission.ACCESS_COARSE_LOCATION,// 粗略定位
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };

    /**
     * 检查权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // LOLLIPOP_MR1 is API 22, where permissions are granted at install time, so no check is
        // made.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.i("DYB_SDK", "sdk version less then 23 permission acquires permissions by default");
            return true;
        } else {
            // false means a request is now pending, and its answer arrives later through the
            // activity's onRequestPermissionsResult with code 88, whatever permission was asked
            // for. The context must be an Activity, because the cast would otherwise throw
            // ClassCastException.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                Log.i("DYB_SDK", "sdk has permission: " + permission);
                return true;
            } else {
                Log.i("DYB_SDK", "sdk don't have permission: " + permission);
                //自动请求权限
                requestPermissions((Activity) context, permission, REQUEST_READ_PHONE_STATE);
                Log.i("DYB_SDK", "auto request permission: " + permission);
                return false;
            }
        }
    }

    /**
     * Stops at the first missing permission that a runtime request can grant, so each call
     * requests at most one entry of PERMISSIONS, with requestCode alone.
     */
    public static void checkAllPermissionAndRequest(Activity activity, int requestCode) {
        // Calling this again after each result moves to the next missing entry. Once every
        // requestable entry is granted, it does nothing. Normal-level entries such as WAKE_LOCK
        // never count, because isRequestable rejects them.
        for (String permission : PERMISSIONS) {
            if (isRequestable(activity, permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(activity, permission, requestCode);
                return;
            }
        }
    }

    /**
     * Only a dangerous permission that the manifest declares can be granted by a runtime request.
     */
    private static boolean isRequestable(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            String[] declared = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // The mask strips flag bits from protectionLevel, so a dangerous permission that
            // carries extra flags still compares equal to PROTECTION_DANGEROUS.
            int level = pm.getPermissionInfo(permission, 0).protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
            // requestedPermissions is null when the manifest declares no permissions, which counts
            // as not declared.
            return declared != null && Arrays.asList(declared).contains(permission) && level == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission name the device does not define makes getPermissionInfo throw, and that
            // name is treated as not requestable.
            return false;
        }
    }

    public static void requestPermissions(final Activity context, final String permission, final int code) {
        ActivityCompat.requestPermissions(context, new String[]{permission}, code);
    }

    public static void requestPermissions(final Activity context, final String[] permissionsArray, final int code) {
        ActivityCompat.requestPermissions(context, permissionsArray, code);
    }

    /**
     * The list is created on first use even if the bean is null; null beans are then dropped.
     */
    public static void addUnnoticedPermission(PermissionBean permissionBean) {
        if (mUnnoticedPermissions == null) {
            mUnnoticedPermissions = new ArrayList<>();
        }

        if (permissionBean != null) {
            Log.i("DYB_SDK", "callback is null , save Permission info: " + permissionBean.toString());
            mUnnoticedPermissions.add(permissionBean);
        }
    }

    /**
     * Stored results are replayed in the order they were added, each with its own requestCode,
     * permissions and grantResults.
     */
    public static void noticedPermission() {
        if (mUnnoticedPermissions != null && mUnnoticedPermissions.size() > 0) {
            Log.i("DYB_SDK", "notice Permission info size： " + mUnnoticedPermissions.size());
            for (PermissionBean permissionBean : mUnnoticedPermissions) {
                DYBSDK.onRequestPermissionsResult(permissionBean.requestCode, permissionBean.permissions, permissionBean.grantResults);
            }

            // Clearing after the replay means each stored result is delivered once.
            mUnnoticedPermissions.clear();
        }
    }
}
