/*
 * Routes customer-service calls to a DYBCsAdapter loaded by init(). When none is loaded, it shows
 * local dialogs, and its status queries fall back to defaults or to UploadServer's static VIP
 * fields.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivan.achive.CsVipDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBCsAdapter;
import com.dorrivan.integrate.bean.CustomerServiceParams;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.util.ConstantUtil;

public class DYBCsComponent {
    private static DYBCsComponent instance;
    /**
     * Null until init() loads it. Each method branches on it to choose the real or simulated path.
     */
    private DYBCsAdapter csComponent;

    private DYBCsComponent(){
    }

    public static DYBCsComponent getInstance(){
        if (null == instance){
            synchronized (DYBCsComponent.class){
                if (null == instance){
                    instance = new DYBCsComponent();
                }
            }
        }
        return instance;
    }

    public void init(){
        csComponent = (DYBCsAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_CS);
    }

    public void openServicePage(Activity activity, CustomerServiceParams params){
        // Fallback choice: position 3 with a non-empty UploadServer.vipUrl opens CsVipDialog with
        // that URL. Any other position, or an empty URL, shows a SimulateDialog listing
        // params.toString(). For example, position 3 with vipUrl "" gets the SimulateDialog.
        // params must be non-null in both branches.
        if(null!=csComponent){
            csComponent.openServicePage(activity, params);
        }else{
            //模拟客服
            if(params.getPosition()==3&& !TextUtils.isEmpty(UploadServer.vipUrl)){
                new CsVipDialog(activity, UploadServer.vipUrl).show();
            }else{
                new SimulateDialog(activity,10, "调用客服接口","以下是提交的信息：\n\n"+params.toString(),"知道了","").show();
            }

        }
    }

    public boolean isSupport() {
        // Support is reported only when an adapter is loaded and says so.
        if(null==csComponent)
            return false;

        return csComponent.isSupport();
    }

    public boolean isSvip(){
        if(null==csComponent){
            // Without an adapter the answer is the static UploadServer.isVip flag, so it reflects
            // whatever last set that field.
            return UploadServer.isVip;
        }else{
            return csComponent.isSvip();
        }
    }

    public void setHistoricalTotalRecharg(String total){
        // Without an adapter the recharge total is dropped with no feedback.
        if(null!=csComponent){
            csComponent.setHistoricalTotalRecharg(total);
        }
    }
}
