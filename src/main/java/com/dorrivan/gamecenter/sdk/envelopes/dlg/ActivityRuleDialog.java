/*
 * Shows the activity rules in a focusable popup with a close button. The constructor first sizes
 * the window from the screen, then inflates the layout, wires the close button to dismiss, and
 * fills a scrollable text view from the shared envelope config.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class ActivityRuleDialog extends PopupWindow {
    private Context mContext;

    public ActivityRuleDialog(Context context) {
        super(context);
        mContext = context;
        // The 40dp and 35dp insets are both taken off the height. For example, if they convert to
        // 120 and 105 px, a 1080x1920 portrait screen gives a popup 1080 wide and 960-225=735
        // high.
        int wit = SdkUtil.dip2px(context, 40);
        int heg =  SdkUtil.dip2px(context, 35);
        // The screen size comes from DybSdkMatrix.getActivity(), not from the passed context.
        // Index 0 is used as the width and index 1 as the height.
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
        // A non-null background is needed so the popup can take outside touches and be dismissed
        // by them on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));

        setContentView();
    }

    private void setContentView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_activity_rule_dlg"), null, false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));   //红包页面关闭按钮
        imgClose.setOnClickListener(onClickListener);
        TextView tvActivityRule = view.findViewById(ResourceUtil.getId("tv_activity_rule"));
        // Lets long rule text scroll inside the TextView instead of being cut off.
        tvActivityRule.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The rule is read once, when the dialog is built, so later config changes only show in a
        // new dialog.
        tvActivityRule.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getRule());

        setContentView(view);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
