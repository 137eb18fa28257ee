package com.dorrivan.integrate.ysxx;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.bean.SDKConfigData;

/**
 * The agreement check box at the foot of the game screen: shown when the channel starts, login
 * waits until it is ticked, and it goes once the role enters the game. Its text links to the
 * channel's user agreement and privacy policy.
 */
public class YsxxControl {
    private static YsxxControl instance;
    private LinearLayout mView;
    private CheckBox mCheckBox;

    public static YsxxControl getInstance() {
        if (instance == null) {
            instance = new YsxxControl();
        }
        return instance;
    }

    public void init(Activity activity, SDKConfigData params) {
        hide(activity);
        String privacyUrl = params.getValue("channel_privacy_url");
        String agreementUrl = params.getValue("channel_agreement_url");
        mCheckBox = new CheckBox(activity);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText(Html.fromHtml("我已阅读并同意<a href=\"" + agreementUrl + "\">《用户服务协议》</a>和<a href=\""
                + privacyUrl + "\">《隐私政策》</a>"));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        mView = new LinearLayout(activity);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(0x99000000);
        mView.addView(mCheckBox);
        mView.addView(text);
        activity.addContentView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * True once ticked, and when the box is not shown.
     */
    public boolean isConfirmed(Activity activity) {
        return mCheckBox == null || mCheckBox.isChecked();
    }

    public void hide(Activity activity) {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mCheckBox = null;
    }
}
