/*
 * Builds the red-packet cash-out popup. setChildView inflates the layout, shows the tip text in
 * red-labelled HTML (falling back to a built-in text), and wires the convert button, the close
 * button and the radio group. Both show overrides rebuild the amount buttons from config and
 * disable the convert button. onCheckedChanged then turns the picked yuan tag into fen and enables
 * the button only when it fits the stored balance and no request is pending. conversion() sends
 * the request, and its callbacks run on the UI thread to re-enable the button; on success they
 * also lower the local balance and dismiss.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.dorrivan.integrate.redpacket.common.rect.DlgRect;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 兑换弹框
 */
public class EnvConversionDlg extends EnvBaseDlg implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Entries past the sixth configured amount are never shown, so at three per row there are at
     * most two rows.
     */
    private static final int MAX_RADIO_BTN = 6;//最多支持6个选项
    private Button btnConversion;
    private RadioGroup radioGroup;
    /**
     * Amount in fen, set by onCheckedChanged and read by conversion(); it stays 0 until a button
     * is first checked.
     */
    private int selectedMoney = 0;
    /**
     * True while a conversion request is pending.
     */
    private boolean converting = false;

    public EnvConversionDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void setChildView() {
        final View rootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_conversion_dlg"), null, false);
        final TextView tvTips = rootView.findViewById(ResourceUtil.getId(mContext, "tv_conversion_tips"));
        final String textColor = "<font color='#FF0000'>温馨提示：</font>";
        String text = EnvelopesRoleBean.getInstance().getEnvConfigBean().getCashOutText();
        // The literal string "null" from config counts as missing too, so the default tip is shown
        // instead.
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, "null")) {
            text = "我们将在24小时内将您兑换的红包发放到您绑定的微信中，没有实名开通微信支付的用户将无法领取。每次兑换金额不能超过100元，每天不能超过3次。";
        }

        Spanned textSpan;
        // The two-argument fromHtml needs API 24+, so older versions use the one-argument
        // overload. The config text is parsed as HTML as well, so any markup in it is rendered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textSpan = Html.fromHtml(textColor + text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            textSpan = Html.fromHtml(textColor + text);
        }
        tvTips.setText(textSpan);
        btnConversion = rootView.findViewById(ResourceUtil.getId(mContext, "dyb_btn_conversion"));
        btnConversion.setOnClickListener(this);
        ImageButton imgClose = rootView.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(this);
        radioGroup = rootView.findViewById(ResourceUtil.getId(mContext, "dyb_conversion_radio_group"));
        radioGroup.setOnCheckedChangeListener(this);
        setContentView(rootView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The buttons are rebuilt from the current config on each show, and the convert button
        // stays off until onCheckedChanged accepts an amount.
        addRadioButton();
        btnConversion.setEnabled(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        addRadioButton();
        // Same steps as showAsDropDown, for the other way of showing the popup.
        btnConversion.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime through ResourceUtil, and the two checks are
        // independent of each other.
        if (v.getId() == ResourceUtil.getId(mContext, "dyb_btn_conversion")) {
            conversion();
        }
        if (v.getId() == ResourceUtil.getId(mContext, "img_env_close")) {
            dismiss();
        }
    }

    private void addRadioButton() {
        // Clearing first keeps a repeated show from appending a second set of buttons.
        radioGroup.removeAllViews();
        ArrayList<Integer> moneyList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getCash_out_moneys();
        // With no configured amounts the group stays empty and nothing can enable the convert
        // button.
        if (moneyList.size() == 0) {
            return;
        }
        //每行放3个，第二、三列向右偏移71dp的倍数并上移30dp，与第一列排在同一行
        RadioButton radioButton;
        for (int i = 0; i < moneyList.size() && i < MAX_RADIO_BTN; i++) {
            LogUtil.e("moneyList i=" + i);
            radioButton = new RadioButton(mContext);
            radioButton.setText(String.format(Locale.CHINA, "%d元", moneyList.get(i)));
            // Context.getColorStateList(int) exists only from API 23, so older versions go through
            // Resources.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColorId(mContext, "dyb_radio_button")));
            } else {
                radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColorId(mContext, "dyb_radio_button")));
            }
            radioButton.setButtonDrawable(ResourceUtil.getDrawableId(mContext, "dyb_redpacket_ic_rb"));
            radioButton.setBackground(null);
            radioButton.setCompoundDrawablePadding(DeviceUtil.dip2px(3));
            // The Integer yuan value is kept as the tag, and onCheckedChanged reads it back to
            // compute the fen amount.
            radioButton.setTag(moneyList.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtil.dip2px(30));
            // Worked layout: i=0 gives column 1 with margins (0, 0); i=1 gives column 2 at left
            // 71dp, top -30dp; i=2 gives column 3 at left 142dp, top -30dp; i=3 wraps back to
            // column 1 with margins (0, 0), starting the next row.
            int column = (i % 3) + 1;
            LogUtil.i("column=" + column);
            layoutParams.setMargins(DeviceUtil.dip2px((column - 1) * 71), DeviceUtil.dip2px(column > 1 ? -30 : 0), 0, 0);
            radioGroup.addView(radioButton, layoutParams);
        }
    }

    private void conversion() {
        // Disabled while the request is pending, whatever is selected meanwhile, so one click
        // sends one request; both callbacks enable it again.
        btnConversion.setEnabled(false);
        converting = true;
        // Copied into a final local so the callbacks subtract exactly the amount that was sent,
        // even if another button is checked while the request is pending.
        final int money = selectedMoney;
        String oauthType = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType();
        HttpActions.conversionEnvelopes(money, oauthType, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String msg) {
                // Both callbacks change views and the shared converting flag, so they post their
                // work to the SDK context's UI thread.
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        converting = false;
                        btnConversion.setEnabled(true);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "兑换成功");
                        // The local balance drops by the fen amount sent, so later selections are
                        // checked against it without reloading config. E.g. 1000 - 500 leaves 500.
                        int oldMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
                        EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(oldMoney - money);
                        // Dismissed after the balance update, so the next onCheckedChanged after a
                        // reshow compares against the reduced balance.
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailed(final String err) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog stays open with the selection intact, and the
                        // server's message is shown as a toast.
                        converting = false;
                        btnConversion.setEnabled(true);
                        LogUtil.e("兑换失败!：" + err);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when its selection is cleared, and there is then no amount to
        // read.
        if (checkedId == -1) {
            return;
        }
        RadioButton radioButton = group.findViewById(checkedId);
        if (radioButton == null) {
            LogUtil.e("onCheckedChanged radio button is null");
            return;
        }
        // For example, a tag of 5 yuan gives 500 fen; a balance of 500 enables the button, while
        // 499 disables it.
        selectedMoney = (int) radioButton.getTag() * 100; //弹框的金额是分为单位
        // An amount equal to the balance is allowed; a larger one disables the button, and so
        // does a pending request.
        if (!converting && selectedMoney <= EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money()) {
            btnConversion.setEnabled(true);
        } else {
            btnConversion.setEnabled(false);
        }
        LogUtil.i("selected money=" + selectedMoney);
    }
}
