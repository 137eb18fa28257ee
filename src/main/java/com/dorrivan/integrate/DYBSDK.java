/*
 * Most public methods record the call with InterfaceRecordManager, store the game's callback in a
 * static field, and hand the work to DYBUserComponent, DYBPyComponent or DYBCsComponent. When
 * ComponentFactory reports simulate mode, pay and role data are handled locally instead. Lifecycle
 * calls go to the channel's IActivityListener from SDKDYB and are kept in LifecycleHelper while no
 * listener is set. The plugin manager exists only after SDKDYB.initSDK, so each use checks it for
 * null.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.achive.AgreementPromptDialog;
import com.dorrivan.achive.SimulatePyDlg;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.CustomerServiceParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.IActivityListener;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.manager.DYBCsComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.plugin.PluginRoleParams;
import com.dorrivan.integrate.util.ConstantUtil;
import com.dorrivan.integrate.util.CustomerInfoUtil;
import com.dorrivan.integrate.util.LifecycleHelper;
import com.dorrivan.integrate.util.ParamsCheckoutUtils;

/**
 * The game's interface to the DYB SDK. It keeps the game's callbacks for SDKHelper, records each
 * call for the integration check, and passes the calls on to the components, the plugins and the
 * channel's activity listener.
 */
public class DYBSDK {
    /**
     * These are static and overwritten on each call, so only the game's latest callback of each
     * kind is kept; all of them start as null.
     */
    public static GameInitCallBack initCallBack;
    public static GameLoginCallBack loginCallBack;
    public static SDKSwitchCallBack switchCallBack;
    public static GameNewPayCallBack payCallBack;
    public static GameSetDataBack setDataCallBack;
    public static GameExitCallBack exitCallBack;
    public static GameRealNameInfoCallBack realNameInfoCallBack;
    public static GameRealNameCallBack realNameCallBack;
    /**
     * Created by SDKDYB.initSDK.
     */
    public static PluginManager pluginManager;

    /**
     * The agreement prompt comes first while the config asks for it and the user has not agreed;
     * it leads to the permission prompt and SDKDYB.initSDK.
     */
    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.INIT_SDK);
        initCallBack = callBack;
        if (AgreementPromptDialog.canShow(activity)) {
            new AgreementPromptDialog(activity, callBack).show();
        } else {
            // Otherwise the SDK starts at once, without the prompt.
            SDKDYB.getInstance().initSDK(activity, "", callBack);
        }
    }

    public static void login(Activity activity, String extraData, GameLoginCallBack callBack) {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.LOGIN);
        // The callback is stored before the component call, so a result reported during login
        // already finds it.
        loginCallBack = callBack;
        DYBUserComponent.getInstance().login(activity, extraData);
    }

    public static void switchListener(Activity activity, SDKSwitchCallBack callBack) {
        // This only records the call and stores the callback; nothing is sent to a component here.
        InterfaceRecordManager.addRecord(InterfaceRecordManager.SWITCH);
        switchCallBack = callBack;
    }

    /**
     * Checked parameters give the game its order id, then go to the channel, or in simulate mode
     * to the simulated pay page.
     */
    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.PAY);
        payCallBack = callBack;
        // A failed check ends the call with payFail, before any order id, plugin or channel call.
        if (!ParamsCheckoutUtils.checkoutPay(activity, params)) {
            callBack.payFail();
            return;
        }
        // The game receives the order id from its own params before the plugins or the channel
        // hear of the order.
        callBack.payTransactionId(params.getOrderId());
        if (pluginManager != null) {
            pluginManager.onCreateOrder(new PluginPayParams());
        }
        DYBPyComponent.getInstance().py(activity, params);
        // This is checked after py, so in simulate mode the component call runs first and the
        // simulated pay page then opens.
        if (DYBPyComponent.getInstance().isSimulate()) {
            new SimulatePyDlg(activity, params).show();
        }
    }

    /**
     * Checked role data is kept for customer service and goes to the plugins and the channel; in
     * simulate mode it is shown and succeeds.
     */
    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
        // The callback is stored even when the check fails, but the call is recorded only after
        // the check passes, under its submit type.
        setDataCallBack = callBack;
        if (!ParamsCheckoutUtils.checkoutSetData(activity, params)) {
            callBack.setDataFail();
            return;
        }
        InterfaceRecordManager.addRecord(params.getSubmitType());
        // The role is kept per user id, so callCustomerService can send it later.
        CustomerInfoUtil.getInstance(activity).putCustomerInfo(UserManager.getInstance().getUserId(), params);
        // Only CREATE_ROLE and LEVEL_UP reach the plugins; other submit types skip them.
        if (pluginManager != null && params.getSubmitType() == ConstantUtil.CREATE_ROLE) {
            pluginManager.onRoleCreate(new PluginRoleParams());
        } else if (pluginManager != null && params.getSubmitType() == ConstantUtil.LEVEL_UP) {
            pluginManager.onRoleUpgrade(new PluginRoleParams());
        }
        DYBUserComponent.getInstance().setData(activity, params);
        // With no user adapter configured, success is reported at once.
        if (ComponentFactory.getInstance().isSimulate(ConstantUtil.TYPE_USER)) {
            SDKHelper.setDataSuccess(params);
        }
    }

    public static void exit(Activity activity, GameExitCallBack callBack) {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.EXIT);
        exitCallBack = callBack;
        DYBUserComponent.getInstance().exit(activity);
    }

    public static boolean isSupportRealName() {
        return DYBUserComponent.getInstance().isSupportRealName();
    }

    /**
     * Neither real-name call is recorded; each one stores its callback and asks the user
     * component.
     */
    public static void getRealNameInfo(Activity activity, GameRealNameInfoCallBack callBack) {
        realNameInfoCallBack = callBack;
        DYBUserComponent.getInstance().getRealNameInfo(activity);
    }

    public static void registerRealName(Activity activity, GameRealNameCallBack callBack) {
        realNameCallBack = callBack;
        DYBUserComponent.getInstance().registerRealName(activity);
    }

    /**
     * A VIP user comes from the VIP entry (position 3); the request carries the user's last role.
     */
    public static void callCustomerService(Activity activity) {
        // The same user id is used for the lookup, so only a role that setData saved under this id
        // is sent.
        String userId = UserManager.getInstance().getUserId();
        DYBCsComponent.getInstance().openServicePage(activity, new CustomerServiceParams(UploadServer.isVip ? 3 : 1,
                userId, CustomerInfoUtil.getInstance(activity).getCustomerInfo(userId)));
    }

    //----------------------------------------------------------------------------------------------
    // lifecycle

    /**
     * The channel's listener, or null with the event kept for it.
     */
    private static IActivityListener listener(String action, Object value) {
        // Callers must still check for null, because the event is only queued here, not delivered.
        IActivityListener listener = SDKDYB.getInstance().getActivityCallback();
        if (listener == null) {
            LifecycleHelper.getInstance().addAction(action, value);
        }
        return listener;
    }

    public static void onCreate(Bundle savedInstanceState) {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_CREATE);
        // savedInstanceState is the value kept if the event has to be queued.
        IActivityListener listener = listener(LifecycleHelper.ACTION_ON_CREATE, savedInstanceState);
        if (listener != null) {
            listener.onCreate(savedInstanceState);
        }
    }

    public static void onStart() {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_START);
        // The other lifecycle events have no value to keep, so null is queued.
        IActivityListener listener = listener(LifecycleHelper.ACTION_ON_STRAT, null);
        if (listener != null) {
            listener.onStart();
        }
    }

    public static void onResume() {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_RUSUME);
        IActivityListener listener = listener(LifecycleHelper.ACTION_ON_RESUME, null);
        if (listener != null) {
            listener.onResume();
        }
        // Plugins get resume after the channel's listener, and they get it even when the listener
        // is missing.
        if (pluginManager != null) {
            pluginManager.onResume();
        }
    }

    public static void onPause() {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_PAUSE);
        IActivityListener listener = listener(LifecycleHelper.ACTION_ON_PAUSE, null);
        if (listener != null) {
            listener.onPause();
        }
        // Pause follows the same order: the channel's listener first, then the plugins.
        if (pluginManager != null) {
            pluginManager.onPause();
        }
    }

    public static void onStop() {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_STOP);
        IActivityListener listener = listener(LifecycleHelper.ACTION_ON_STOP, null);
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * A restart is only recorded; neither the listener nor the plugins are told of it.
     */
    public static void onRestart() {
        InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_RESTART);
    }

    public static void onDestroy() {
    }

    public static void onBackPressed() {
    }

    public static void onNewIntent(Intent intent) {
    }

    /**
     * Unlike the lifecycle calls above, a result that arrives before the listener exists is
     * dropped, not queued.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IActivityListener listener = SDKDYB.getInstance().getActivityCallback();
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This is always forwarded to SDKDYB, whether or not a listener is set.
        SDKDYB.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
