/*
 * Shows the red packet main panel as an EnvBaseView. show dims the host activity to half opacity
 * and requests the envelope config while a progress layout fills the content frame. On success, a
 * two-page ViewPager (envelopes center, then person center) replaces the progress layout on the UI
 * thread, and the OAuth app id is checked; a failure is logged and shown as a toast. The radio bar
 * and the pager follow each other through a radio listener and onPageSelected, and dismiss
 * restores full opacity and stops the envelopes center timer.
 */
package com.dorrivan.integrate.redpacket.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.adapter.EnvAdapter;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.bean.OauthConfig;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.view.EnvBaseView;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class EnvPopupWindow extends EnvBaseView implements ViewPager.OnPageChangeListener {
    private List<View> mViews = new ArrayList<>();
    private View contentView;
    private RadioGroup radioGroup;
    private EnvelopesCenterView envelopesCenterView;
    private PersonCenterView personCenterView;
    private FrameLayout flContent;

    public EnvPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setChildView() {
        // The progress layout goes into the content frame first and stays there until
        // showContentView removes it, so the panel shows a loading state while the request runs.
        contentView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_redpacket_main"), null);
        flContent = contentView.findViewById(ResourceUtil.getId(mContext, "dyb_fl_content"));
        View progressDlg = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_progress_dlg"), null);
        flContent.addView(progressDlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(contentView);
    }

    @Override
    public void show() {
        super.show();
        setAlpha(0.5f);
        requestEnvConfig();
    }

    /**
     * Dims the host activity's whole decor view. mContext must be an Activity, or the cast throws
     * ClassCastException.
     */
    private void setAlpha(float alpha) {
        ((Activity) mContext).getWindow().getDecorView().setAlpha(alpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setAlpha(1);
        // envelopesCenterView is only set after a config request succeeds, so a dismiss before
        // that skips the timer.
        if (envelopesCenterView != null) {
            envelopesCenterView.cancelTimer();
        }
    }

    private void requestEnvConfig() {
        HttpActions.envelopesConfig(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response) {
                // The callback posts its work to the activity from SDKDYB, so the views are built
                // on the UI thread.
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContentView();
                        // The OAuth settings are read from the EnvelopesRoleBean singleton, not
                        // from the response string.
                        checkOauthAppId(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig());
                    }
                });
            }

            @Override
            public void onFailed(final String err) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(err);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
                    }
                });
            }
        });
    }


    private void showContentView() {
        // A fresh pager and fresh page views are built on each successful request, so reopening
        // the panel starts again on the first page.
        ViewPager viewPager = new ViewPager(mContext);

        // The page order here is what the radio listener and onPageSelected rely on. Index 1 must
        // be the person center. The pages of an earlier show stay with their own pager.
        mViews.clear();
        envelopesCenterView = new EnvelopesCenterView(mContext);
        mViews.add(envelopesCenterView.getView());

        personCenterView =
                new PersonCenterView(mContext, this);
        mViews.add(personCenterView.getView());

        viewPager.setAdapter(new EnvAdapter(mContext, mViews));
        viewPager.addOnPageChangeListener(this);
        radioGroup = contentView.findViewById(ResourceUtil.getId(mContext, "dyb_radio_bar"));
        radioGroup.check(ResourceUtil.getId(mContext, "dyb_radio_item_1"));
        // The listener maps the first radio item to page 0 and any other checked id to page 1.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResourceUtil.getId(mContext, "dyb_radio_item_1")) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }

            }
        });

        SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing all children drops the progress layout, or a pager from an earlier
                // show, before the new pager is added.
                flContent.removeAllViews();
                flContent.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    private void checkOauthAppId(OauthConfig oauthConfig) {
        // Nothing is shown when an app id is present. An empty or null one triggers a toast chosen
        // by the OAuth type.
        String oauthAppId = oauthConfig.getAppId();
        if (TextUtils.isEmpty(oauthAppId)) {
            String oauthType = oauthConfig.getType();
            switch (oauthType) {
                case "alipay":
                    RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置支付宝APP_ID");
                    break;
                case "wechat":
                    RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置微信APP_ID");
                    break;
                // Types other than "wechat" get the same Alipay app id prompt as "alipay".
                default:
                    RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置支付宝APP_ID");
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moving to page 1 selects the second radio item and refreshes the wallet balance in the
        // person center. Any other page selects the first item.
        if (position == 1) {
            radioGroup.check(ResourceUtil.getId(mContext, "dyb_radio_item_2"));
            personCenterView.refreshWalletMoney();
        } else {
            radioGroup.check(ResourceUtil.getId(mContext, "dyb_radio_item_1"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Null until the first successful config response has built the pages.
     */
    public PersonCenterView getPersonCenterView() {
        return personCenterView;
    }
}
