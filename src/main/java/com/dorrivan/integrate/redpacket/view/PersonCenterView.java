/*
 * Builds the personal-center page from the shared red-packet config in EnvelopesRoleBean, reading
 * it afresh through config() on every use. The constructor fixes the account type once, inflates
 * the layout and fills the labels. onClick then routes each button to a dialog from EnvDlgFactory,
 * shown anchored on the title. Both binding dialogs share bindListener, which starts the WeChat or
 * Alipay login. showWxInfo and refreshWalletMoney are public so the page can be brought up to date
 * later; closing the conversion dialog calls refreshWalletMoney.
 */
package com.dorrivan.integrate.redpacket.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.activationcode.ActivationCodeView;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.bean.EnvConfigBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.dlg.OnDialogClickListener;
import com.dorrivan.integrate.redpacket.dlg.EnvConversionDlg;
import com.dorrivan.integrate.redpacket.dlg.EnvDlgFactory;
import com.dorrivan.integrate.redpacket.wx.DybAlipayApi;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 个人中心: page 1 of the popup. Balance, wallet details, withdrawal (after binding the account
 * type the config names, WeChat or Alipay), switch account, customer-service text and, when the
 * config switches them on, activation codes.
 */
public class PersonCenterView implements View.OnClickListener {

    /**
     * Used for resource lookups and also cast to Activity when switching accounts, so it must be
     * an Activity.
     */
    private Context mContext;
    /**
     * The popup that holds this page; it is dismissed when the account is switched.
     */
    private EnvPopupWindow popupWindow;
    private View mView;
    private TextView tvTitle;
    private TextView tvUserMoney;
    private TextView tvWxName;
    private ImageView imgWx;
    private Button btnWxBind;
    /**
     * Only the type "wechat" binds WeChat; any other type binds Alipay.
     */
    private boolean isWxOauth;

    public PersonCenterView(Context context, EnvPopupWindow popupWindow) {
        mContext = context;
        this.popupWindow = popupWindow;
        // The config and its oauthConfig must be set before construction, since both are read here
        // without a null check. The type is read only once, so a later config change does not
        // switch between WeChat and Alipay.
        isWxOauth = TextUtils.equals(config().getOauthConfig().getType(), "wechat");
        initView();
    }

    /**
     * Looked up on every call, so a config replaced through setEnvConfigBean takes effect at once.
     */
    private EnvConfigBean config() {
        return EnvelopesRoleBean.getInstance().getEnvConfigBean();
    }

    private void initView() {
        mView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_redpacket_person"), null);
        tvTitle = mView.findViewById(ResourceUtil.getId(mContext, "tv_person_title"));
        mView.findViewById(ResourceUtil.getId(mContext, "btn_switch_account")).setOnClickListener(this);
        tvUserMoney = mView.findViewById(ResourceUtil.getId(mContext, "tv_user_money"));
        // Must come after tvUserMoney is found, because it writes into that view.
        refreshWalletMoney();
        mView.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details")).setOnClickListener(this);
        mView.findViewById(ResourceUtil.getId(mContext, "btn_conversion_now")).setOnClickListener(this);

        TextView tvOauth = mView.findViewById(ResourceUtil.getId(mContext, "tv_wx_binding"));
        // The label follows the account type fixed in the constructor.
        tvOauth.setText(isWxOauth ? "微信绑定" : "支付宝绑定");
        tvWxName = mView.findViewById(ResourceUtil.getId(mContext, "tv_wx_name"));
        imgWx = mView.findViewById(ResourceUtil.getId(mContext, "img_wx_portrait"));
        btnWxBind = mView.findViewById(ResourceUtil.getId(mContext, "btn_wx_binding"));
        btnWxBind.setOnClickListener(this);
        // An unbound account shows a placeholder portrait and 未绑定, with the bind button left
        // visible. Any other status shows the bound profile and hides the button.
        if (config().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND) {
            imgWx.setImageResource(ResourceUtil.getDrawableId(mContext, "dyb_ic_user_portrait"));
            tvWxName.setText("未绑定");
        } else {
            showWxInfo();
        }

        View btnActivationCode = mView.findViewById(ResourceUtil.getId(mContext, "dyb_btn_activation_code"));
        // GONE rather than INVISIBLE, so a switched-off button takes no space.
        btnActivationCode.setVisibility(config().isOpenActivationCode() ? View.VISIBLE : View.GONE);
        btnActivationCode.setOnClickListener(this);

        TextView tvQQ = mView.findViewById(ResourceUtil.getId(mContext, "tv_qq"));
        tvQQ.setText("客服QQ：" + config().getQq());
        TextView tvServiceTime = mView.findViewById(ResourceUtil.getId(mContext, "tv_service_time"));
        tvServiceTime.setText(config().getCustomer_service());
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up by name at run time and are not constants, which rules out a
        // switch.
        int id = v.getId();
        if (id == ResourceUtil.getId(mContext, "btn_switch_account")) {
            EnvDlgFactory.getSwitchAccountDlg(mContext, new OnDialogClickListener() {
                @Override
                public void onClick(PopupWindow dialog) {
                    // Marks the user logged out and hides the float window before dismissing the
                    // popup and handing the switch to DYBUserComponent.
                    DybInfoBean.getInstance().setLogined(false);
                    RedPacketManage.getInstance().hideFloatWindow();
                    popupWindow.dismiss();
                    // This cast fails unless the context given to the constructor is an Activity.
                    DYBUserComponent.getInstance().switchAccount((Activity) mContext);
                }
            }).show(tvTitle);
        } else if (id == ResourceUtil.getId(mContext, "tv_wallet_details")) {
            EnvDlgFactory.getWalletDlg(mContext).show(tvTitle);
        } else if (id == ResourceUtil.getId(mContext, "btn_conversion_now")) {
            // The bind status is checked at click time, so a bind made after construction leads
            // straight to the conversion dialog.
            if (config().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND) {
                // Withdrawal goes to the bound account, so an unbound user is asked to bind first.
                if (isWxOauth) {
                    EnvDlgFactory.getBindingWxDlg(mContext, bindListener).show(tvTitle);
                } else {
                    EnvDlgFactory.getBindingAlipayDlg(mContext, bindListener).show(tvTitle);
                }
            } else {
                EnvConversionDlg conversionDlg = EnvDlgFactory.getConversionDlg(mContext);
                // The dialog lowers the balance on success; the label follows when it closes.
                conversionDlg.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        refreshWalletMoney();
                    }
                });
                conversionDlg.show(tvTitle);
            }
        } else if (id == ResourceUtil.getId(mContext, "btn_wx_binding")) {
            // Starts the same authorisation as the withdrawal path, through the open dialog
            // instead of the bind-first dialog.
            if (isWxOauth) {
                EnvDlgFactory.getOpenWxDlg(mContext, bindListener).show(tvTitle);
            } else {
                EnvDlgFactory.getOpenAliPayDlg(mContext, bindListener).show(tvTitle);
            }
        } else if (id == ResourceUtil.getId(mContext, "dyb_btn_activation_code")) {
            // A new activation-code view is built on every tap.
            new ActivationCodeView(mContext).show();
        }
    }

    /**
     * Starts the authorisation of the configured account type; its answer reaches showWxInfo.
     */
    private final OnDialogClickListener bindListener = new OnDialogClickListener() {
        @Override
        public void onClick(PopupWindow dialog) {
            // The dialog argument is ignored. isWxOauth picks the API and does not change after
            // construction.
            if (isWxOauth) {
                DybWxApi.getInstance().login();
            } else {
                DybAlipayApi.getInstance().login();
            }
        }
    };

    public void refreshWalletMoney() {
        // The balance is in fen and shown with two decimals, so 1234 gives "12.34元".
        tvUserMoney.setText(RedPaketUtils.fen2yuanFormat(config().getUser_money()) + "元");
    }

    /**
     * Shows the bound account's avatar and name and hides the bind button. Call on the UI thread.
     */
    public void showWxInfo() {
        // The avatar and name come from the config, so the config must already hold the bound
        // profile when this runs.
        Glide.with(mContext).load(config().getHead_image()).into(imgWx);
        tvWxName.setText(config().getNick_name());
        btnWxBind.setVisibility(View.GONE);
    }
}
