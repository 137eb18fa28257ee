/*
 * Caches one SubmitExtraDataParams per user id in the private "CustomerInfo" SharedPreferences
 * file, as a string made by SerializableUtil. A single instance is made on the first getInstance
 * call and reused after that. putCustomerInfo writes synchronously. getCustomerInfo returns null
 * when nothing is stored and also when the stored text cannot be turned back into an object.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

import java.io.IOException;

/**
 * 玩家一些用户行为信息的缓存类
 */
public class CustomerInfoUtil {

    private static CustomerInfoUtil mInstance;
    private SharedPreferences mSharedPreferences;

    private CustomerInfoUtil(Activity context) {
        mSharedPreferences = context.getSharedPreferences("CustomerInfo",
                Context.MODE_PRIVATE);
    }

    /**
     * Only the Activity passed on the first call opens the preferences; later arguments are
     * ignored.
     */
    public static CustomerInfoUtil getInstance(Activity context) {

        if (mInstance == null) {
            mInstance = new CustomerInfoUtil(context);
        }

        return mInstance;
    }

    public void putCustomerInfo(String userId, SubmitExtraDataParams info) {

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        try {
            String infoStr = SerializableUtil.obj2Str(info);
            System.out.println("putCustomerInfo " + infoStr);
            editor.putString(userId, infoStr);
            // commit blocks until the write finishes, so a getCustomerInfo right after sees the
            // new value; a serialization failure leaves the old entry untouched.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("putCustomerInfo error: " + e.getMessage());
        }
    }

    public SubmitExtraDataParams getCustomerInfo(String userId) {
        String infoStr = mSharedPreferences.getString(userId, "");
        System.out.println("getCustomerInfo " + infoStr);
        if (TextUtils.isEmpty(infoStr)) {
            return null;
        }
        try {
            return (SubmitExtraDataParams) SerializableUtil
                    .str2Obj(infoStr);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("getCustomerInfo error: " + e.getMessage());
            return null;
        }
    }
}
