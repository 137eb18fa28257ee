/*
 * Dialog fragment with two swipeable pages: the envelope center at index 0 and the person center
 * at index 1, kept in step with a two-item radio bar. A progress view fills the content area until
 * the envelopesConfig request succeeds, and then the pager replaces it. onStart docks the window
 * to half the screen: the start side in landscape, the bottom in portrait. Dismissing the dialog
 * stops the envelope countdown.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.OauthConfig;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.List;

public class EnvelopesMainFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener {

    /**
     * Page order here defines the pager index: 0 for envelopes and 1 for person. The radio bar
     * handling and onPageSelected both assume this order.
     */
    private List<View> mViews = new ArrayList<>();
    private FrameLayout flContent;
    private ProgressBar progressBar;
    private View contentView;
    private PersonCenterView personCenterView;
    private EnvelopesCenterView envelopesCenterView;
    private RadioGroup radioGroup;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Half of the display width in landscape, for example 1920 px gives 960, and full
            // height. In portrait it is full width and half the height.
            if (SdkUtil.isScreenLandscape(getActivity())) {
                // 横屏对话框靠左
                dialog.getWindow().setGravity(Gravity.START);
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.5), ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyle("LandscapeDialogAnimation"));
            } else {
                // 竖屏对话框靠底
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyle("PortraitDialogAnimation"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These window settings are applied here, before the dialog window receives its content,
        // which Android requires for requestWindowFeature.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
        contentView = inflater.inflate(ResourceUtil.getLayout("dyb_envelopes_main"), container, false);
        flContent = contentView.findViewById(ResourceUtil.getId("dyb_fl_content"));
        // A progress placeholder shows while the config loads. showContentView clears it with
        // removeAllViews.
        View progressView = View.inflate(getActivity(), ResourceUtil.getLayout("dyb_progress_dlg"), null);
        flContent.addView(progressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requestEnvConfig();
        return contentView;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so it does not keep ticking and updating a view that is gone.
        if (envelopesCenterView != null) {
            envelopesCenterView.cancelTimer();
        }
    }

    private void requestEnvConfig() {
        EnvelopesAction.envelopesConfig(new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                // A dialog closed before the config came builds no pages.
                if (getActivity() == null) {
                    return;
                }
                showContentView();
                // The OAuth config is read from the shared EnvelopesRoleBean after the request
                // succeeds.
                OauthConfig config = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig();
                checkOauthAppId(config);
            }

            @Override
            public void onFailed(Object data) {
                // On failure only a message is shown, so the progress view stays in place.
                LogUtil.e((String) data);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) data);
            }
        });
    }

    /**
     * Warns only when the app id is empty, choosing the debug message by the configured type
     * ("wechat", "alipay" or any other value).
     */
    private void checkOauthAppId(OauthConfig oauthConfig) {
        String appId = oauthConfig.getAppId();
        if (TextUtils.isEmpty(appId)) {
            String type = oauthConfig.getType();
            switch (type) {
                case "wechat":
                    SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_wx_app_id"));
                    break;
                case "alipay":
                    SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_alipay_app_id"));
                    break;
                default:
                    SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_auth_type"));
                    break;

            }
        }
    }

    /**
     * Builds both pages and the pager, links the pager to the radio bar, then swaps the pager in
     * for the progress view.
     */
    private void showContentView() {
        ViewPager viewPager = new ViewPager(getActivity());
        envelopesCenterView = new EnvelopesCenterView(getActivity());
        View centerView = envelopesCenterView.getView();
        mViews.add(centerView);
        personCenterView = new PersonCenterView(getActivity(), this);
        View personView = personCenterView.getView();
        mViews.add(personView);
        EnvAdapter envAdapter = new EnvAdapter(getActivity(), mViews);
        viewPager.setAdapter(envAdapter);
        viewPager.addOnPageChangeListener(this);
        radioGroup = contentView.findViewById(ResourceUtil.getId("dyb_radio_bar"));

        // The first item is checked before the listener is attached, so this does not trigger a
        // page change.
        radioGroup.check(ResourceUtil.getId("dyb_radio_item_1"));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Item 1 maps to page 0, and any other checked id maps to page 1.
                if (checkedId == ResourceUtil.getId("dyb_radio_item_1")) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        flContent.removeAllViews();
        flContent.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checks the radio item that matches the page. Every time page 1 is shown, its wallet money is
     * refreshed.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            radioGroup.check(ResourceUtil.getId("dyb_radio_item_2"));
            personCenterView.refreshWalletMoney();
        } else {
            radioGroup.check(ResourceUtil.getId("dyb_radio_item_1"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null until showContentView has run.
     */
    public PersonCenterView getPersonCenterView() {
        return personCenterView;
    }
}
