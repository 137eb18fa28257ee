/*
 * Reports app events to Baidu's conversion tracking through BaiduAction. init reads bd_ocpc_id and
 * bd_ocpc_key from the SDK config, starts the OAID lookup, initializes BaiduAction and sets
 * isAvailable. Every event method and onRequestPermissionsResult does nothing while isAvailable is
 * false. So init must run before any report, and an init with missing config or an exception turns
 * reporting off without telling the caller. setAvailable lets callers set the flag directly.
 */
package com.dorrivan.integrate.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;

import org.json.JSONObject;

public class BaiduApi {

    private static BaiduApi mInstance;

    /**
     * False until init succeeds; init sets it back to false when the config is null, either value
     * is empty, or an exception is thrown.
     */
    private boolean isAvailable;

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    private BaiduApi() {
    }

    public static BaiduApi getInstance() {
        if (mInstance == null) {
            mInstance = new BaiduApi();
        }
        return mInstance;
    }

    public void init(Context context) {

        if (context == null) {

            System.out.println("百度跟踪SDK初始化失败： context不能为null");
            return;
        }

        try {

            // A null config takes the final else branch and turns reporting off.
            SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);

            if( configData != null ) {

                String ocpc_id = configData.getValue("bd_ocpc_id");
                String ocpc_key = configData.getValue("bd_ocpc_key");

                System.out.println("bd_ocpc: " + ocpc_id + "_" + ocpc_key);

                // Both values must be non-empty; one alone is treated as no config.
                if (!TextUtils.isEmpty(ocpc_id) && !TextUtils.isEmpty(ocpc_key)){

                    //使用百度ocpc时，需要调用以下方法，获取OAID(匿名设备标识符)
                    setBaiduOaid(context);

                    // The flag is set before parsing, so a non-numeric ocpc_id such as "abc"
                    // throws in parseLong and the catch sets it back to false.
                    isAvailable = true;
                    long id = Long.parseLong(ocpc_id);
                    BaiduAction.setPrintLog(true);
                    BaiduAction.init(context, id, ocpc_key);
                    BaiduAction.setActivateInterval(context, 30);

                    BaiduAction.setPrivacyStatus(1); // 允许获取用户手机更多隐私数据

                    System.out.println("baidu bd_ocpc Sdk  inited~");

                    // On API level 23 and lower, READ_PHONE_STATE is reported to BaiduAction as
                    // granted with request code 1024, without a real permission request.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){

                        System.out.println("baidu bd_ocpc Sdk has READ_PHONE_STATE ~");

                        String[] permissions = { Manifest.permission.READ_PHONE_STATE };
                        int[] grantResults = { PackageManager.PERMISSION_GRANTED };

                        BaiduAction.onRequestPermissionsResult(1024,permissions,grantResults);
                    }

                } else {

                    isAvailable = false;
                    System.out.println("baidu bd_ocpc Sdk  params is empty~");
                }
            }else {

                isAvailable = false;
            }

        } catch (Exception e){

            e.printStackTrace();
            isAvailable = false;
            System.out.println("百度跟踪SDK初始化异常 ↓↓");
            System.out.println("bd_ocpc: " + e.getMessage());
        }

    }

    /**
     * A money string that is not a number, such as "", throws in parseDouble, which the catch
     * logs, and nothing is reported; Math.round turns 6.555 into 656.
     */
    public void purchasr(String money) {

        if (isAvailable) {

            try {
                JSONObject json = new JSONObject();
                // money is in yuan and reported in fen; for example, "6" reports 600 and "6.5"
                // reports 650.
                json.put("purchase_money", Math.round(Double.parseDouble(money) * 100));
                BaiduAction.logAction("PURCHASE", json);
                System.out.println("上报百度付费：" + Math.round(Double.parseDouble(money) * 100));
            }catch (Exception e){
                System.out.println("上报百度异常：" + e.getMessage());
            }
        }
    }

    /**
     * This and the other event methods each log one named action with no parameters, only while
     * isAvailable is true.
     */
    public void register() {

        if(isAvailable)
            BaiduAction.logAction("REGISTER");
    }

    public void login() {

        if(isAvailable)
            BaiduAction.logAction("LOGIN");

    }

    public void create() {

        if (isAvailable)
            BaiduAction.logAction("CREATE_ROLE");
    }

    public void level_up() {

        if (isAvailable)
            BaiduAction.logAction("UPGRADE");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only results that include READ_PHONE_STATE are forwarded, once with the full arrays even
        // if it appears more than once; grantResults must be at least as long as permissions.
        if(isAvailable){

            for (int i = 0; i < permissions.length; i++) {
                if( permissions[i].equals(Manifest.permission.READ_PHONE_STATE) ){
                    System.out.println("baidu ocpc onRequestPermissionsResult: " + requestCode + "__" + grantResults[i]);
                    BaiduAction.onRequestPermissionsResult(requestCode,permissions,grantResults);
                    break;
                }
            }
        }
    }

    public void onOrderSubmit() {

        if (isAvailable)
            BaiduAction.logAction("COMPLETE_ORDER");
    }


    //获取oaid
    public void setBaiduOaid(Context context) {

        // The OAID arrives later through the listener rather than as a return value, so it reaches
        // BaiduAction only when OnSupport is called.
        MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // A device without OAID support may answer with no supplier.
                if (idSupplier == null) {
                    return;
                }
                String oaid = idSupplier.getOAID();
                BaiduAction.setOaid(oaid);
                System.out.println("baidu ocpc set oaid: " + oaid);
            }
        });
    }
}
