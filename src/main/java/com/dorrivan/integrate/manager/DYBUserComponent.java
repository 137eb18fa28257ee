/*
 * Facade for account operations that forwards to a DYBUserAdapter loaded by the no-argument
 * init(). With no adapter, some calls show simulated dialogs: login, account switch, exit, logout,
 * role-data setting and the forum. Other calls return fixed defaults or silently do nothing. The
 * real-name calls use the adapter only when it exists and reports real-name support; otherwise
 * they use the built-in UserManager or RegisterRealNameDialog.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.widget.Toast;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.achive.SimulateLgDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.ConstantUtil;

public class DYBUserComponent {
    private static DYBUserComponent instance;
    /**
     * Null until init() runs; every method branches on it.
     */
    private DYBUserAdapter userComponent;

    private DYBUserComponent(){
    }

    public static DYBUserComponent getInstance(){
        if (null == instance){
            instance = new DYBUserComponent();
        }
        return instance;
    }

    public void init(){
        // This loads the adapter, while init(Activity) only starts the channel SDK through an
        // already loaded adapter, so this one must be called first.
        userComponent = (DYBUserAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_USER);
    }

    /**
     * 渠道SDK初始化接口
     * @param context
     */

    public void init(final Activity context){
        // With no adapter the channel SDK init is skipped silently.
        if(null==userComponent){
            return;
        }
        userComponent.init(context);
    }

    /**
     * 渠道登录接口
     * @param context
     */

    public void login(final Activity context,String extraData){
        if(null==userComponent){
            // In simulated mode, extraData is not used; the login test dialog is shown instead.
            new SimulateLgDialog(context,SimulateLgDialog.TYPE_LOGIN,"登录接口测试", "登录", "取消").show();
            return;
        }
        userComponent.login(context,extraData);
    }

    /**
     * 渠道切换账号接口
     * @param context
     */

    public void switchAccount(final Activity context){
        if(null==userComponent){
            // Switching accounts reuses the TYPE_LOGIN dialog type, so the simulated switch
            // follows the same dialog path as login.
            new SimulateLgDialog(context,SimulateLgDialog.TYPE_LOGIN,"切换账号接口测试", "登录", "取消").show();
            return;
        }
        userComponent.switchAccount(context);
    }

    /**
     * 渠道角色信息提交接口
     * @param params
     * @param activity
     */

    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
       // This is a silent no-op without an adapter, unlike setData, which shows a test dialog.
       if(null==userComponent){
           return;
       }
       userComponent.submitExtraData(activity,params);
    }

    /**
     * 渠道退出接口
     * @param context
     */

    public void exit(final Activity context) {
        if(null==userComponent){
            // InterfaceRecordManager.check() is appended to the prompt, so the simulated exit
            // dialog also shows the integration report of unrecorded steps.
            new SimulateDialog(context,SimulateDialog.TYPE_EXIT, "提示", "是否退出游戏？"+InterfaceRecordManager.check(), "是的", "再玩玩").show();
            return;
        }
        userComponent.exit(context);
    }

    /**
     * 渠道SDK设置浮动显示状态接口
     * @param visible
     */
    public void setFloatVisible(boolean visible) {
        if(null==userComponent){
            return;
        }
        userComponent.setFloatVisible(visible);
    }

    /**
     * 渠道设置角色数据接口
     * @param context
     */

    public void setData(Activity context,SubmitExtraDataParams params) {
            if(null==userComponent){
                // The simulated path shows the submitted role data instead of sending it.
                showSetDataDialog(context,params);
                return;
            }
            userComponent.setData(context,params);
    }

    /**
     * 渠道防沉迷接口
     * @param context
     */

    public void doAntiAddiction(final Activity context) {
        if(null==userComponent){
            return;
        }
        userComponent.antiAddiction(context);
    }

    private void showSetDataDialog(Activity context, SubmitExtraDataParams params) {
        // Defaults of -1 and "" stay in place for an unmatched submit type, so such a type still
        // gets a dialog of type -1 with an empty title.
        int type=-1;
        String title="";
        switch (params.getSubmitType()){
            case ConstantUtil.ENTER_GAME:
                // For example, CREATE_ROLE sets type 2 and its title, and the dialog below shows
                // params.toString() with them.
                type =  1;
                title = "提交信息接口测试(进入游戏)";
                break;
            case ConstantUtil.CREATE_ROLE:
                type =  2;
                title = "提交信息接口测试(创建角色)";
                break;
            case ConstantUtil.LEVEL_UP:
                type =  3;
                // Level-up only shows a toast; type 3 marks this so the dialog below is skipped.
                Toast.makeText(context, "角色升级提交数据：\n"+params.toString(),Toast.LENGTH_SHORT).show();
                break;
            case ConstantUtil.EXIT:
                type =  4;
                title = "提交信息接口测试(退出游戏)";
                break;
                default:
        }
        // 角色升级只弹Toast，其余类型弹窗展示
        if(type!=3){
            new SimulateDialog(context,type,title,"以下是提交的信息：\n\n"+params.toString(),"知道了","").show();
        }
    }

    /**
     * 渠道是否是QQ登录接口
     *
     */
    public boolean isLoginByQQ() {
        if (null!=userComponent){
            return userComponent.isLoginByQQ();
        }
        // With no adapter the answer is true.
        return true;
    }


    /**
     * 渠道注销接口
     */
    public void logout(Activity context) {
        if(null==userComponent){
            new SimulateDialog(context,SimulateDialog.TYPE_LOGOUT,"提示","是否退出账号？","确定","取消").show();
            return;
        }
        userComponent.logout(context);
    }

    public void openForum(Activity context) {
        if(null!=userComponent){
            userComponent.openForum(context);
        } else{
            // Dialog type 13 tells the user the forum jump needs a packaged channel SDK.
            new SimulateDialog(context,13,"提示","待打包渠道SDK后，跳转至渠道游戏社区","知道了","").show();
        }
    }

    public boolean isSupportForum() {
        if(null!=userComponent){
            return userComponent.isSupportForum();
        }
        // With no adapter forum support is reported as true, so callers will reach the simulated
        // dialog in openForum.
        return true;
    }

    public void getRealNameInfo(Activity context) {
        // An adapter that exists but reports no real-name support still falls back to UserManager.
        if(null!=userComponent && isSupportRealName()){
            userComponent.getRealNameInfo(context);
        }else {
            UserManager.getInstance().getRealNameInfo(context);
        }
    }

    public void registerRealName(Activity context) {
        if (null != userComponent && isSupportRealName()) {
            userComponent.registerRealName(context);
        }else {
            // Built-in registration dialog, used when the adapter is missing or lacks real-name
            // support.
            RegisterRealNameDialog dialog = new RegisterRealNameDialog(context);
            dialog.show();
        }
    }

    public boolean isSupportRealName() {
        if(null!=userComponent){
            return userComponent.isSupportRealName();
        }
        // Without an adapter this is false, so both real-name methods always take their built-in
        // paths.
        return false;
    }

    public void checkWxAuth(){
        if (null!=userComponent){
            userComponent.checkWxAuth();
        }else {
            // Without an adapter the WeChat auth check is reported as failed through SDKHelper.
            SDKHelper.checkWxAuthFailed();
        }

    }
}
