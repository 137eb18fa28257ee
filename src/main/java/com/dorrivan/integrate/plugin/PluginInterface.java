/*
 * Callbacks a plugin class implements to receive lifecycle, account, order, payment and role
 * events from PluginManager; onInit also receives that plugin's config map.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.Map;

public interface PluginInterface {

    void onInit(Activity mActivity,Map<String,String> map);

    void onResume();

    void onPause();

    void onPaySucess(PluginPayParams payParams);

    void onRegister();

    void onLoginSuccess(String sid);

    void onCreateOrder(PluginPayParams payParams);

    void onRoleCreate(PluginRoleParams roleParams);

    void onRoleUpgrade(PluginRoleParams roleParams);

    void onExitApp();

}
