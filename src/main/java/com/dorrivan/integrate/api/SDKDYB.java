/*
 * Keeps the SDK's process-wide state in a singleton created on first getInstance, and runs
 * startup. initSDK records the Activity and its config and registers the WeChat API. After the
 * permission step it initializes the five components, builds a PluginManager and runs the user
 * side's Activity-bound init. Permission results that come while no activity listener is set are
 * queued in PermissionUtils and handed over, with LifecycleHelper's stored events, when
 * setActivityCallback runs.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.app.Application;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.PermissionBean;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.IActivityListener;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.manager.DYBCsComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBShareComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.permission.OnPermission;
import com.dorrivan.integrate.permission.PermissionFragment;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.util.ConstantUtil;
import com.dorrivan.integrate.util.LifecycleHelper;
import com.dorrivan.integrate.util.PermissionUtils;

/**
 * The DYB SDK's state: the application, the game activity, the config and the channel's activity
 * listener.
 */
public class SDKDYB {
    private static SDKDYB instance;
    private Application application;
    /**
     * The Activity from the latest initSDK call; null before the first.
     */
    private Activity context;
    private SDKConfigData sdkParams;
    private IActivityListener activityCallback;

    public static SDKDYB getInstance() {
        if (instance == null) {
            instance = new SDKDYB();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Null until initSDK.
     */
    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    /**
     * Asks for the manifest permissions not yet granted; once answered, creates the components and
     * plugins and starts the channel. Without a user adapter, init succeeds here.
     */
    public void initSDK(final Activity activity, String extraData, final GameInitCallBack callBack) {
        // Set first, so getContext already returns this Activity while the rest of initSDK runs.
        context = activity;
        sdkParams = ComponentFactory.getInstance().getSDKConfigData(activity);
        DybWxApi.getInstance().register(activity);
        // Everything in onPermissionResult waits for the permission step, so when initSDK returns,
        // the components and DYBSDK.pluginManager may still be uninitialized.
        PermissionFragment.getInstance(activity, new OnPermission() {
            @Override
            public void onPermissionResult() {
                // The user component is initialized twice: here with no arguments alongside the
                // others, and with the Activity after the plugins are set up.
                DYBUserComponent.getInstance().init();
                DYBPyComponent.getInstance().init();
                DYBAdComponent.getInstance().init();
                DYBCsComponent.getInstance().init();
                DYBShareComponent.getInstance().init();
                // Each initSDK run stores a new PluginManager in the static DYBSDK.pluginManager,
                // replacing any earlier one.
                DYBSDK.pluginManager = new PluginManager(activity);
                DYBSDK.pluginManager.init(activity);
                DYBUserComponent.getInstance().init(activity);
                // Otherwise this method calls no callBack method at all.
                if (ComponentFactory.getInstance().isSimulate(ConstantUtil.TYPE_USER)) {
                    callBack.initSuccess();
                }
            }
        }).prepare();
    }

    public IActivityListener getActivityCallback() {
        return activityCallback;
    }

    /**
     * The listener also gets the lifecycle events and permission results that came before it.
     */
    public void setActivityCallback(IActivityListener listener) {
        // Assigned before the two replays so the replayed events can reach this listener.
        activityCallback = listener;
        LifecycleHelper.getInstance().notifyActions();
        PermissionUtils.noticedPermission();
    }

    /**
     * Kept for the listener while there is none.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback == null) {
            // The queued PermissionBean is handed over later by PermissionUtils.noticedPermission,
            // called from setActivityCallback.
            PermissionUtils.addUnnoticedPermission(new PermissionBean(requestCode, permissions, grantResults));
        } else {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
