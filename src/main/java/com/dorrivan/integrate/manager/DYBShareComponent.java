/*
 * Forwards sharing, praise, invite and app-market calls to a DYBShareAdapter loaded by init().
 * While no adapter is loaded, every one of these calls does nothing.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBShareAdapter;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.util.ConstantUtil;

public class DYBShareComponent {
    private static DYBShareComponent instance;
    /**
     * Null until init() runs; all four forwarding methods become silent no-ops while it is null.
     */
    private DYBShareAdapter shareComponent;

    private DYBShareComponent(){
    }

    public static DYBShareComponent getInstance(){
        // Double-checked creation under the class lock makes concurrent first calls yield one
        // instance.
        if (null == instance){
            synchronized (DYBShareComponent.class){
                if (null == instance){
                    instance = new DYBShareComponent();
                }
            }
        }
        return instance;
    }

    public void init(){
        // The factory result is cast to DYBShareAdapter, so a mismatched type throws here.
        shareComponent = (DYBShareAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_SHARE);
    }

    public void share(Activity context,ShareParams params){
        if(null!=shareComponent){
            shareComponent.share(context,params);
        }
    }

    public void parise(Activity context,PariseParams params){
        if(null!=shareComponent){
            shareComponent.parise(context,params);
        }
    }

    public void invite(Activity context,InviteParams params){
        if(null!=shareComponent){
            shareComponent.invite(context,params);
        }
    }

    public void launchMarket(Activity activity){
        if(null!=shareComponent){
            shareComponent.launchMarket(activity);
        }
    }

}
