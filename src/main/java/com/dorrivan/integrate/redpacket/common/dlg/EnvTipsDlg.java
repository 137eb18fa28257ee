/*
 * Two-button tip popup. setChildView inflates a layout looked up by resource name and keeps its
 * title, message and button views. Callers then set the title, message and buttons. Each button
 * setter stores its listener and routes clicks to onClick, which calls the matching listener with
 * this popup and then dismisses it.
 */
package com.dorrivan.integrate.redpacket.common.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.integrate.redpacket.common.rect.DlgRect;
import com.dorrivan.integrate.util.ResourceUtil;

public class EnvTipsDlg extends EnvBaseDlg implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnCancel;
    private Button btnSure;

    private OnDialogClickListener cancelDialogClickListener;
    private OnDialogClickListener sureDialogClickListener;


    /**
     * The view fields are filled by setChildView during super(), so they are ready when this
     * constructor returns.
     */
    public EnvTipsDlg(Context context, DlgRect rect) {
        super(context, rect);
    }

    @Override
    public void setChildView() {

        // With a null root, the layout root's own size params are dropped, and the popup size set
        // from the rect applies.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_tips_dlg"), null, false);
        tvTitle = view.findViewById(ResourceUtil.getId(mContext, "tv_env_tips_dlg_title"));
        tvMsg = view.findViewById(ResourceUtil.getId(mContext, "tv_env_tips_dlg_msg"));
        btnCancel = view.findViewById(ResourceUtil.getId(mContext, "btn_env_dlg_cancel"));
        btnSure = view.findViewById(ResourceUtil.getId(mContext, "btn_env_dlg_sure"));
        setContentView(view);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setNegativeButton(String text, OnDialogClickListener dialogClickListener) {
        btnCancel.setText(text);
        btnCancel.setOnClickListener(this);
        this.cancelDialogClickListener = dialogClickListener;
    }

    public void setPositiveButton(String text, OnDialogClickListener dialogClickListener) {
        btnSure.setText(text);
        btnSure.setOnClickListener(this);
        this.sureDialogClickListener = dialogClickListener;
    }

    @Override
    public void onClick(View v) {

        // Only the cancel id is matched; any other click counts as positive. The popup is
        // dismissed after either branch, even when no listener was set.
        if (v.getId() == ResourceUtil.getId(mContext, "btn_env_dlg_cancel")) {
            if (this.cancelDialogClickListener != null) {
                this.cancelDialogClickListener.onClick(EnvTipsDlg.this);
            }
        } else {
            if (this.sureDialogClickListener != null) {
                this.sureDialogClickListener.onClick(EnvTipsDlg.this);
            }
        }
        dismiss();
    }

}
