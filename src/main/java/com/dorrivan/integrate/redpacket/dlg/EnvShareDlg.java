/*
 * Shows the invite QR image and share link from config, with a button that copies the link. A copy
 * click puts the share URL on the clipboard, then disables the button and relabels it. Both show
 * overrides re-enable it and restore its label. btnClickCopy is assigned in setChildView and
 * shared by the click and show paths.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.dorrivan.integrate.redpacket.common.rect.DlgRect;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 分享邀请的弹框
 */
public class EnvShareDlg extends EnvBaseDlg implements View.OnClickListener {
    /**
     * Null until setChildView assigns it, which is why the show overrides check it.
     */
    private Button btnClickCopy;

    public EnvShareDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "img_env_close")) {
            dismiss();
        }
        if (v.getId() == ResourceUtil.getId(mContext, "btn_click_copy")) {
            copyToClip();
            // Disabling blocks repeat copies until the next show resets the button.
            btnClickCopy.setEnabled(false);
            btnClickCopy.setText("已复制");
        }
    }

    private void copyToClip() {
        String shareUrl = EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url();
        // The same share_url shown in tv_link is parsed to a Uri before being copied.
        RedPaketUtils.copyToClip(mContext, Uri.parse(shareUrl));
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        //从新弹出时，恢复非复制状态
        if (btnClickCopy != null && !btnClickCopy.isEnabled()) {
            btnClickCopy.setEnabled(true);
            btnClickCopy.setText("复制");
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        //从新弹出时，恢复非复制状态
        if (btnClickCopy != null && !btnClickCopy.isEnabled()) {
            btnClickCopy.setEnabled(true);
            btnClickCopy.setText("复制");
        }
    }

    @Override
    public void setChildView() {
        final View rootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_share_dlg"), null, false);
        ImageButton imgClose = rootView.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(this);
        ImageView imgQrCode = rootView.findViewById(ResourceUtil.getId(mContext, "img_qr_code"));
        // Glide loads the QR image asynchronously into the view, bound to mContext's lifecycle.
        Glide.with(mContext).load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_qr_code()).into(imgQrCode);
        TextView tvLink = rootView.findViewById(ResourceUtil.getId(mContext, "tv_link"));
        tvLink.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url());
        btnClickCopy = rootView.findViewById(ResourceUtil.getId(mContext, "btn_click_copy"));
        btnClickCopy.setOnClickListener(this);
        setContentView(rootView);
    }
}
