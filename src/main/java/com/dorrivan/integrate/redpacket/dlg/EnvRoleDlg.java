/*
 * Shows the activity rules from config in a scrollable text view, with a close button that
 * dismisses the popup.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.dorrivan.integrate.redpacket.common.rect.DlgRect;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 活动规则的弹框
 */
public class EnvRoleDlg extends EnvBaseDlg implements View.OnClickListener {
    public EnvRoleDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void setChildView() {
        final View rootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"dyb_redpacket_activity_rule_dlg"), null,false);
        ImageButton imgClose = rootView.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(this);
        TextView tvActivityRule = rootView.findViewById(ResourceUtil.getId(mContext, "tv_activity_rule"));
        // Lets rule text longer than the view scroll inside it. The text is read when setChildView
        // runs, not on each show.
        tvActivityRule.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvActivityRule.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getRule());
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener, so no id check is needed.
        dismiss();
    }
}
