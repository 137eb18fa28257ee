/*
 * Base popup for envelope dialogs, sized from an anchor view and shown below it. Subclasses supply
 * the content by implementing setContentView, which the constructor calls last. Callers then use
 * show() to drop the popup under the anchor.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public abstract class EnvBaseDlg extends PopupWindow {
    protected Context mContext;
    private View mRoot;


    public EnvBaseDlg(Context context, View root) {
        super(context);

        mContext = context;
        mRoot = root;
        // The width is the anchor's width. The height is the screen height (landscape) or half of
        // it (portrait), minus the anchor's height and 35dp. The anchor must already be laid out,
        // or its size reads as 0.
        if(SdkUtil.isScreenLandscape(context)){
            setHeight(SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity())[1] - mRoot.getHeight() - SdkUtil.dip2px(mContext, 35));
            setWidth(mRoot.getWidth());
        }else{
            setHeight(SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity())[1]/2 - mRoot.getHeight()-  SdkUtil.dip2px(mContext, 35));
            setWidth(mRoot.getWidth());
        }
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));


        // Runs inside the base constructor, before subclass field initialisers; only mContext and
        // mRoot are set at this point.
        setContentView();
    }

    abstract void setContentView();

    public void show(){
        showAsDropDown(mRoot);
    }

}
