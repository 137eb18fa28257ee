/*
 * Calls MdidSdkHelper.InitSdk with the application context and stores the three ids from its
 * callback in the static fields that CommonUtils reads.
 */
package com.belmedex.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Starts the MSA SDK once and keeps the ids it reports; they stay "" on an unsupported device.
 */
public class MsaOaidUtils {
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";

    public static void initOaidSetting(Context context) {
        // The ids arrive later, when OnSupport runs, so readers may still see "" right after this
        // call returns.
        MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // An unsupported device or a null supplier leaves the earlier values untouched.
                if (isSupport && idSupplier != null) {
                    oaid = idSupplier.getOAID();
                    vaid = idSupplier.getVAID();
                    aaid = idSupplier.getAAID();
                }
            }
        });
    }
}
