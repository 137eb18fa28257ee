/*
 * Base for an SDK implementation: every method is an empty hook, except onKeyDown, which returns
 * true, and HPublicSDKHelper forwards its calls to the instance it gets from HPublicProxy, so a
 * subclass overrides only what it supports. The hooks are SDK actions that take an
 * HPublicSDKEventsListener, some with an argument map, and Android application and activity
 * lifecycle callbacks. A hook left as is does nothing, so its listener is never called.
 */
package com.belmedex.hpublic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class HPublicSDK {
    /**
     *执行初始化动作   成功失败回调
     */
    public void init(Context con, FrameLayout fl, HPublicSDKEventsListener listener){
    }

    /**
     * Returns true without looking at the key; HPublicSDKHelper also returns true when it has no
     * instance, so callers see false only if a subclass returns it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
      return true;
    }

    /**
     * 执行登陆动作
     */
    public void login(HPublicSDKEventsListener listener){
    }

    /**
     * 设置登出回调
     */
    public void setLogoutCallback(HPublicSDKEventsListener listener){
    }

    /**
     * 切换账号
     */
    public void switchAccount(){}

    /**
     * 从游戏返回到微端
     */
    public void backToGame(){
    }

    /**
     * 执行支付动作
     * @param argsMap 传递当次支付参数
     */
    public void pay(HPublicSDKEventsListener listener, Map<String,String> argsMap){
    }

    /**
     * 执行分享动作
     * @param argsMap 传递当次分享参数
     */
    public void share(HPublicSDKEventsListener listener, Map<String,String> argsMap){
    }

    /**
     * 分享结果回调
     */
    public void shareCallback(String shareType,boolean result){
    }

    public void bindphone(HPublicSDKEventsListener listener){
    }

    public void realverify(HPublicSDKEventsListener listener){
    }

    /**
     * 获取当前游戏配置相关
     * @param argsMap 传递参数
     */
    public void getGameSetting(HPublicSDKEventsListener listener, Map<String,String> argsMap){
    }

    /**
     * 创建角色日志上传
     */
    public void createRoleLog(HPublicSDKEventsListener listener, Map<String,String> argsMap){
    }

    /**
     * 进入游戏日志上报
     */
    public void enterGameLog(HPublicSDKEventsListener listener, Map<String,String> argsMap){
    }

    /**
     * 升级日志上报
     */
    public void levelUpLog(HPublicSDKEventsListener listener, Map<String,String> argsMap){
    }
    //----------------------------------------------------------------------------------------------
    //activity application life
    public void onCreateApplication(Context con){
    }
    /**
     * HPublicSDKHelper forwards these lifecycle hooks only once an instance is set, so calls made
     * before onCreateApplication or init never arrive here.
     */
    public void onStop(Context con){
    }
    public void onResume(Context con){
    }
    public void onPause(Context con){
    }
    public void onStart(Context con){
    }
    public void onRestart(Context con){
    }
    public void onDestroy(Context con){
    }
    public void onBackPressed(Context con){
    }
    public void onNewIntent(Context con,Intent intent){
    }
    /**
     * These results carry no Context, so an implementation that needs one must keep it from init
     * or an earlier lifecycle call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    }
    public void onConfigurationChanged(Configuration newConfig){
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    }
    
    public void checkPermission(Context con, FrameLayout fl, HPublicSDKEventsListener listener) {
    }

    /**
     * Unlike the hooks above, takes the saved state first and the Context second.
     */
    public void onCreate(Bundle savedInstanceState, Context con){
    }

    public void onSaveInstanceState(Bundle outState){
    }

    public void onRestoreInstanceState(Bundle savedInstanceState){
    }

    public void onWindowFocusChanged(boolean hasFocus){
    }

    public void onWindowAttributesChanged (WindowManager.LayoutParams params){
    }
}
