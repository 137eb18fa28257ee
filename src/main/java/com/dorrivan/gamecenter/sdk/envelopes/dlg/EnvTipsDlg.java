/*
 * Generic confirm popup with a title, a message, a cancel button and a confirm button. Builder
 * wraps one instance and forwards each setter so the calls can be chained. A button gets a click
 * listener only once its setter is called. onClick then routes by view id either to the caller's
 * OnDialogClickListener or to dismiss.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class EnvTipsDlg extends PopupWindow implements View.OnClickListener {
    /**
     * Creates the dialog in its constructor and applies each setter immediately. showAsDropDown
     * and dismiss return void, so they end a chain.
     */
    public static class Builder{
        private EnvTipsDlg tipsDlg;

        public Builder(Context context) {
            tipsDlg = new EnvTipsDlg(context);
        }

        public Builder setTitle(int textId){
            tipsDlg.setTitle(textId);
            return this;
        }

        public Builder setPositiveButton(int textId, OnDialogClickListener onClickListener) {
            tipsDlg.setPositiveButton(textId, onClickListener);
            return this;
        }

        public Builder setNegativeButton(int textId, OnDialogClickListener onClickListener) {
            tipsDlg.setNegativeButton(textId, onClickListener);
            return this;
        }

        public Builder setMessage(int textId){
            tipsDlg.setMsg(textId);
            return this;
        }

        public void showAsDropDown(View view){
            tipsDlg.showAsDropDown(view);
        }

        public void dismiss(){
            tipsDlg.dismiss();
        }

    }


    private Context mContext;
    /**
     * Filled by setContentView during construction, so every setter can be used once the object
     * exists.
     */
    private TextView tvTitle, tvMsg;
    private Button btnCancel, btnSure;
    /**
     * Either listener may be null. In that case the matching button just dismisses the popup.
     */
    private OnDialogClickListener cancelDialogClickListener;
    private OnDialogClickListener sureDialogClickListener;

    public EnvTipsDlg(Context context){
        super(context);
        mContext = context;
        int wit = SdkUtil.dip2px(context, 40);
        int heg =  SdkUtil.dip2px(context, 35);
        int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        if(SdkUtil.isScreenLandscape(context)){
            setHeight(wh[1] - wit - heg);
            setWidth(wh[0] /2);
        }else{
            setHeight(wh[1]/2-wit - heg);
            setWidth(wh[0]);
        }

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        setContentView();
    }

    private void setContentView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_tips_dlg"), null, false);
        tvTitle = view.findViewById(ResourceUtil.getId("tv_env_tips_dlg_title"));
        tvMsg = view.findViewById(ResourceUtil.getId("tv_env_tips_dlg_msg"));
        btnCancel = view.findViewById(ResourceUtil.getId("btn_env_dlg_cancel"));
        btnSure = view.findViewById(ResourceUtil.getId("btn_env_dlg_sure"));

        setContentView(view);
    }

    public void setTitle(int titleId){
        tvTitle.setText(titleId);
    }

    public void setMsg(int msgId){
        tvMsg.setText(msgId);
    }

    /**
     * Both buttons route to this dialog's onClick. A button whose setter is never called has no
     * listener, so tapping it does nothing.
     */
    public void setNegativeButton(int textId,OnDialogClickListener onClickListener){
        btnCancel.setText(textId);
        btnCancel.setOnClickListener(this);
        cancelDialogClickListener = onClickListener;
    }

    public void setPositiveButton(int textId, OnDialogClickListener onClickListener){
        btnSure.setText(textId);
        btnSure.setOnClickListener(this);
        sureDialogClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the cancel id is treated as confirm; only the two buttons ever
        // register this listener.
        if(view.getId() == ResourceUtil.getId("btn_env_dlg_cancel")){
            if(cancelDialogClickListener != null){
                // A supplied listener receives the popup and is not followed by dismiss, so the
                // handler must dismiss it itself if needed.
                cancelDialogClickListener.onClick(this);
            }else{
                dismiss();
            }
        }else{
            if(sureDialogClickListener != null){
                sureDialogClickListener.onClick(this);
            }else{
                dismiss();
            }
        }
    }
}
