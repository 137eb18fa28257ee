/*
 * Builds the personal-center page of the envelopes screen from the shared EnvelopesRoleBean
 * config. The constructor inflates the layout and fills the account, balance, binding and
 * customer-service views, and getView then hands the root view to the host. A single onClick
 * serves every button. It routes each click to a tips dialog, a bind login through the WeChat or
 * Alipay API, a wallet or conversion dialog, or a customer-service call. refreshWalletMoney and
 * showWxInfo re-read the same config to update the balance and binding views after creation.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.ConversionDlg;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.EnvTipsDlgBuilder;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.WalletDetailsDlg;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.oauth.alipay.DybAlipayApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

import java.util.List;

/**
 * 个人中心
 */
public class PersonCenterView implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private TextView tvTitle;
    private TextView tvWxName;
    private Button btnWxBind;
    private TextView tvUserMoney;
    private ImageView imgWx;
    private EnvelopesMainFragment mainFragment;
    /**
     * True only when the configured oauth type equals "wechat" exactly; any other value selects
     * the Alipay label in initView and the Alipay dialogs and login calls in onClick.
     */
    private boolean isWxOauth;

    public PersonCenterView(Context context, EnvelopesMainFragment mainFragment) {
        mContext = context;
        // Must be set before initView runs, because initView reads it to choose the binding label.
        isWxOauth = TextUtils.equals(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType(),"wechat");
        initView(context);
        // Assigned after inflation; only the switch-account confirm callback reads it, to close
        // the fragment.
        this.mainFragment = mainFragment;
    }

    private void initView(Context context) {
        mContext = context;
        // Layouts, ids, strings and drawables are all resolved by name through ResourceUtil, so
        // every name used here must match the resources shipped with the layout.
        mView = View.inflate(context, ResourceUtil.getLayout("dyb_envelopes_person"), null);

        //标题：个人中心
        tvTitle = mView.findViewById(ResourceUtil.getId("tv_person_title"));
        //账号
        TextView tvAccount = mView.findViewById(ResourceUtil.getId("tv_account"));
        tvAccount.setText(UserAccountUtil.getLoginAccount().getName());
        //切换账号
        Button btnSwitch = mView.findViewById(ResourceUtil.getId("btn_switch_account"));
        btnSwitch.setOnClickListener(this);

        //用户余额
        tvUserMoney = mView.findViewById(ResourceUtil.getId("tv_user_money"));
        String userMoney = SdkUtil.fen2yuan(EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney());
        String tempMoney;
        // The zero test compares the formatted text, not a number: text equal to "0.00" is shown
        // as is, and any other text gets a leading plus, e.g. "12.50" becomes "+12.50" inside the
        // dyb_money string.
        if(TextUtils.equals(userMoney,"0.00")){
            tempMoney = ResourceUtil.getString("dyb_money",userMoney);
        }else{
            tempMoney = ResourceUtil.getString("dyb_money", "+"+userMoney);
        }
        tvUserMoney.setText(tempMoney);
        //钱包明细
        TextView tvWalletDetails = mView.findViewById(ResourceUtil.getId("tv_wallet_details"));
        tvWalletDetails.setOnClickListener(this);
        //立即兑换
        Button btnConversionNow = mView.findViewById(ResourceUtil.getId("btn_conversion_now"));
        btnConversionNow.setOnClickListener(this);

        //微信绑定
        TextView tvOauth = mView.findViewById(ResourceUtil.getId("tv_wx_binding"));
        // The layout's own text is kept for WeChat; only the Alipay case overwrites it.
        if(!isWxOauth){
            tvOauth.setText(ResourceUtil.getString("bind_alipay"));
        }
        //微信名称
        tvWxName = mView.findViewById(ResourceUtil.getId("tv_wx_name"));
        //微信选择绑定button
        btnWxBind = mView.findViewById(ResourceUtil.getId("btn_wx_binding"));
        //微信Imageview
        imgWx = mView.findViewById(ResourceUtil.getId("img_wx_portrait"));
        btnWxBind.setOnClickListener(this);

        // The bound state is read from the is_wechat_bind field whichever provider isWxOauth
        // selects; when not bound, the bind button stays visible with its bind-now text, otherwise
        // showWxInfo fills the avatar and name and hides the button.
        if(EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND){
            //显示未绑定
            imgWx.setImageResource(ResourceUtil.getdrawable("dyb_ic_user_portrait"));
            tvWxName.setText(ResourceUtil.getString("not_binding"));
            btnWxBind.setText(ResourceUtil.getString("bind_now"));
        }else{
            showWxInfo();
        }

        //客服QQ
        TextView tvQQ = mView.findViewById(ResourceUtil.getId("tv_qq"));
        tvQQ.setText(ResourceUtil.getString("customer_service_qq", EnvelopesRoleBean.getInstance().getEnvConfigBean().getQq()));
        //客服时间
        TextView tvServiceTime = mView.findViewById(ResourceUtil.getId("tv_service_time"));
        tvServiceTime.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getCustomer_service());
        //联系客服
        Button btnConnectService = mView.findViewById(ResourceUtil.getId("btn_connect_customer_service"));
        btnConnectService.setOnClickListener(this);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs rather than else-ifs; each compares the clicked view's id
        // with one resource id looked up by name.
        if (v.getId() == ResourceUtil.getId("btn_switch_account")) {
            //切换账号
            EnvTipsDlgBuilder.showSwitchAccountDlg(mContext, tvTitle, new OnDialogClickListener() {
                @Override
                public void onClick(PopupWindow popupWindow) {
                    //切换账号
                    popupWindow.dismiss();
                    // Inside the confirm callback the order is: close the popup, clear the login
                    // flag, notify the logout listener, hide the float window, then dismiss the
                    // envelopes fragment.
                    DybLoginBean.getInstance().setLogined(false);
                    DybListenerManager.getInstance().getLogoutListener().onLogout();
                    EnvManager.getInstance().hindFloatWindow();
                    mainFragment.dismiss();
                }
            });

        }
        if (v.getId() == ResourceUtil.getId("tv_wallet_details")) {
            //钱包明细
            List<RedPacketLog> redPacketLogList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
            // An empty red-packet log shows a toast on the matrix activity instead of opening
            // WalletDetailsDlg.
            if(redPacketLogList.isEmpty()){
                SdkUtil.toast(DybSdkMatrix.getActivity(), ResourceUtil.getString("do_not_have_record"));
            }else{
                WalletDetailsDlg mWalletDetailsDlg = new WalletDetailsDlg(mContext);
                mWalletDetailsDlg.showAsDropDown(tvTitle);
            }
        }
        // Conversion needs a bound account. When not bound, a provider-specific tips dialog offers
        // to start the WeChat or Alipay login. Otherwise ConversionDlg opens below the title and
        // receives this view.
        if (v.getId() == ResourceUtil.getId("btn_conversion_now")) {
            //立即兑换
            if(EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND){
                //未绑定时，兑换需要先绑定微信或支付宝
                if(isWxOauth){
                    EnvTipsDlgBuilder.showBindingWxDlg(mContext, tvTitle, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                            //调用微信登录或者微信绑定功能
                            DybWxApi.getInstance().login();
                        }
                    });
                }else{
                    EnvTipsDlgBuilder.showBindingAlipayDlg(mContext, tvTitle, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                            //调用支付宝登录或者支付宝绑定功能
                            DybAlipayApi.getInstance().login();
                        }
                    });
                }

            }else{
                ConversionDlg conversionDlg = new ConversionDlg(mContext,this);
                conversionDlg.showAsDropDown(tvTitle);
            }


        }
        // Unlike conversion, this branch does not check the bound state; it always shows the
        // open-WeChat or open-Alipay dialog chosen by isWxOauth.
        if (v.getId() == ResourceUtil.getId("btn_wx_binding")) {
            //微信绑定
            if(isWxOauth){
                EnvTipsDlgBuilder.showOpenWxDlg(mContext, tvTitle, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow popupWindow) {
                        popupWindow.dismiss();
                        //调用微信登录或者微信绑定功能
                        DybWxApi.getInstance().login();

                    }
                });
            }else{

            EnvTipsDlgBuilder.showOpenAliPayDlg(mContext, tvTitle, new OnDialogClickListener() {
                @Override
                public void onClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                    //调用支付宝登录或者支付宝绑定功能
                    DybAlipayApi.getInstance().login();

                }
            });

            }
        }
        if (v.getId() == ResourceUtil.getId("btn_connect_customer_service")) {
            //联系客服，未设置监听时打开客服网页
            DybSdkCustomerServiceListener  customerServiceListener = DybSdkMatrix.getCustomerServiceListener();
            // A customer-service listener registered with DybSdkMatrix takes precedence; without
            // one, an ACTION_VIEW intent opens the fixed support web page in whatever app handles
            // the link.
            if(customerServiceListener != null){
                customerServiceListener.onCall();

            }else{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://support.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=9");
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Opens a QQ chat for the given number through an mqqwpa URI. Any exception from parsing or
     * starting the intent, such as no app handling that scheme, is caught, and a toast asks the
     * user to check that QQ is installed.
     */
    private void joinQQ(String qqNum) {
        try {
            LogUtil.i("personCenter joinQQ: "+qqNum);
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
            DybSdkMatrix.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtil.toast(DybSdkMatrix.getActivity(), "请检查是否安装QQ");
        }
    }

    /**
     * Re-reads the balance from the shared config and rewrites the balance text; unlike initView,
     * it adds no plus sign to non-zero amounts.
     */
    public void refreshWalletMoney(){
        //用户余额
        String userMoney = SdkUtil.fen2yuan(EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney());
        String tempMoney = ResourceUtil.getString("dyb_money", userMoney);
        tvUserMoney.setText(tempMoney);
    }

    /**
     * Fills the bound-account row from the config. Glide loads the head image URL asynchronously
     * into imgWx, and the nickname goes into tvWxName. The bind button is then set to GONE, so it
     * also gives up its layout space.
     */
    public void showWxInfo(){
        LogUtil.e("head image="+EnvelopesRoleBean.getInstance().getEnvConfigBean().getHead_image());
        LogUtil.e("nickname="+EnvelopesRoleBean.getInstance().getEnvConfigBean().getNick_name());
        Glide
                .with(mContext)
                .load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getHead_image())
                .into(imgWx);
        tvWxName.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getNick_name());
        //显示已绑定且把绑定按钮隐藏，只显示微信名称
        btnWxBind.setVisibility(View.GONE);
    }

}
