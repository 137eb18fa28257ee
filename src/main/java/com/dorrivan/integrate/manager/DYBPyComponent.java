/*
 * Facade for payment calls that forwards to a DYBPayAdapter loaded by init(). Plain py calls are
 * dropped while no adapter exists. The extended and QZone payments first check the thread and
 * their arguments, showing a toast and returning on the first failure. After those checks they
 * show a simulated dialog or toast when there is no adapter. isSimulate lets callers detect that
 * mode.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.util.ConstantUtil;

import java.util.HashMap;

public class DYBPyComponent {
    private static DYBPyComponent instance;
    /**
     * Null until init() runs; isSimulate reports exactly this null state.
     */
    private DYBPayAdapter pyComponent;

    private DYBPyComponent(){
    }

    /**
     * The instance is created on the first call.
     */
    public static DYBPyComponent getInstance(){
        if (null == instance){
            instance = new DYBPyComponent();
        }
        return instance;
    }

    public void init(){
        pyComponent = (DYBPayAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_PY);
    }

    public void py(Activity context,PayParams param){
        // With no adapter the payment returns without any dialog or callback.
        if(null==pyComponent){
            return;
        }
        pyComponent.pay(context,param);
    }

    public boolean isSimulate(){
        return pyComponent == null;
    }

    //拓展支付：参数通过HashMap传入
    public void expandablePay(final Activity context, HashMap<String, String> params){
        // The checks run in a fixed order: main thread, then a null map, then the adapter. Only
        // the first failure is reported, and the adapter is reached only on the main thread with a
        // non-null map.
        if(Looper.myLooper() != Looper.getMainLooper()){
            showToast(context, "请在主线程调用！");
            return;
        }

        if(params == null){
            showToast(context, "参数不能为空！");
            return;
        }

        if(null==pyComponent){
            // In simulated mode, a dialog lists the map's entries instead of paying.
            new SimulateDialog(context,6, "拓展支付","以下是传入的参数：\n\n"+ params.toString(),"知道了","").show();
            return;
        }

        pyComponent.expandablePay(context,params);
    }

    public void qzonePay(final Activity context, String serviceId, String roleId){
        if(Looper.myLooper() != Looper.getMainLooper()){
            showToast(context, "请在主线程调用！");
            return;
        }

        // TextUtils.isEmpty treats null and "" alike. For example, serviceId "" shows the region
        // toast and roleId is never checked.
        if(TextUtils.isEmpty(serviceId)){
            showToast(context, "请传入大区ID！");
            return;
        }

        if(TextUtils.isEmpty(roleId)){
            showToast(context, "请传入角色ID！");
            return;
        }

        if(null==pyComponent){
            // In simulated mode, the toast echoes both IDs so the caller can confirm what was
            // passed.
            showToast(context, "购买黄钻礼包调用成功: [serviceId=" + serviceId + ", roleId="+roleId+"]");
            return;
        }

        pyComponent.qzonePay(context, serviceId,  roleId);
    }


    private void showToast(final Activity context, final String msg){
        // A null context is skipped silently. runOnUiThread runs the toast at once on the UI
        // thread and posts it from other threads.
        if(null!=context){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
