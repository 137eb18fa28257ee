/*
 * Share popup, sized like the other envelope dialogs. It shows a QR image and the share URL from
 * the shared config, plus a copy button. The copy button puts the URL on the clipboard and then
 * disables itself, and the close button dismisses the popup.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class ShareDialog extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private Button btnClickCopy;        //点击复制按钮
    public ShareDialog(Context context){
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

        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("dyb_envelopes_share_dlg"), null, false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));   //红包页面关闭按钮
        imgClose.setOnClickListener(this);
        ImageView imgQrCode = view.findViewById(ResourceUtil.getId("img_qr_code"));
        // Glide loads the QR image from the config value into the ImageView without blocking
        // construction.
        Glide.with(mContext).load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_qr_code()).into(imgQrCode);

        TextView tvLink = view.findViewById(ResourceUtil.getId("tv_link"));
        // The link text is read once here, but copyToClip reads the config again at click time. If
        // the config changes in between, the shown and copied values can differ.
        tvLink.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url());
        btnClickCopy = view.findViewById(ResourceUtil.getId("btn_click_copy"));
        btnClickCopy.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ResourceUtil.getId("img_env_close")){
            dismiss();
        }

        if(view.getId() == ResourceUtil.getId("btn_click_copy")){
            copyToClip();
            // The copy button stays disabled and relabelled for the life of this popup instance,
            // so copying again needs a new dialog.
            btnClickCopy.setEnabled(false);
            btnClickCopy.setText("已复制");
        }
    }

    /**
     * Replaces the system clipboard's primary clip. The URL is stored as a raw Uri under the label
     * share_url, not as plain text.
     */
    private void copyToClip(){
        ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建URI型ClipData
        ClipData data = ClipData.newRawUri("share_url", Uri.parse(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url()));
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(data);
    }
}
