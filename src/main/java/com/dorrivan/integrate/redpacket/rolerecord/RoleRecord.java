/*
 * Records when a role was created and reads that time back, keyed by role id in a private
 * SharedPreferences file. The time is stored as a string of whole seconds, so 1700000123456 ms
 * becomes "1700000123". Saving the same role id again overwrites the earlier time.
 */
package com.dorrivan.integrate.redpacket.rolerecord;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.integrate.util.LogUtil;

import java.util.Locale;

public class RoleRecord {

    public final static String ROLE_RECORD_FILE_NAME = "role_record_file";

    /**
     * Empty role ids are rejected before storage is touched. commit writes synchronously, and its
     * result decides which log line is written.
     */
    public static void saveCreateRoleTime(Context context, String roleId) {
        if (roleId.isEmpty()) {
            LogUtil.e("RoleRecord saveCreateRoleTime: roleId is empty");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(ROLE_RECORD_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        editor.putString(roleId, time);
        if (!editor.commit()) {
            LogUtil.e("commit create role time failed");
        } else {
            LogUtil.i(String.format(Locale.CHINA, "save create role time, roleId=%s, time=%s",
                    roleId, time));
        }
    }

    public static String getCreateRoleTime(Context context, String roleId) {
        SharedPreferences sp = context.getSharedPreferences(ROLE_RECORD_FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(roleId, "");
    }

}
