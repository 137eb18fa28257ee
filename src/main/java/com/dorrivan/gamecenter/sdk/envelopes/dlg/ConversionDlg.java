/*
 * Cash-out popup. The user picks one of at most six amounts from the shared config, and the
 * conversion button is enabled only when the cached balance covers the choice. A click sends the
 * request through EnvelopesAction. On success the amount is subtracted from the cached balance,
 * the PersonCenterView wallet is refreshed and the popup closes. The check listener, the click
 * listener and the request callbacks share state through selectedMoney and converting.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.view.PersonCenterView;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ConversionDlg extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    /**
     * Caps how many amount buttons are created. The margin layout in addRadioButton places them
     * three to a row.
     */
    private static final int MAX_RADIO_BTN = 6;
    private Button btnConversion;
    /**
     * Told to refresh its wallet display after a successful conversion.
     */
    private PersonCenterView personCenterView;

    public ConversionDlg(Context context, PersonCenterView personCenterView){
        super(context);
        this.mContext = context;
        this.personCenterView = personCenterView;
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
        setContentView();
    }

    private void setContentView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_conversion_dlg"), null, false);
        TextView tvConversionTips = view.findViewById(ResourceUtil.getId("tv_conversion_tips"));
        // The first tip string is wrapped in a red font tag and joined to the second, then parsed
        // as HTML. API 24+ uses the flagged fromHtml overload and older versions use the
        // one-argument form.
        String str_redColor = "<font color='#FF0000'>" + mContext.getString(ResourceUtil.getString("conversion_tips_1")) + "</font>";
        String str_realMoneyTips = mContext.getString(ResourceUtil.getString("conversion_tips_2"));
        Spanned charSequence;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(str_redColor + str_realMoneyTips, Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(str_redColor + str_realMoneyTips);
        }

        tvConversionTips.setText(charSequence);

        btnConversion = view.findViewById(ResourceUtil.getId("dyb_btn_conversion"));
        btnConversion.setOnClickListener(clickListener);
        // Starts disabled; only onCheckedChanged enables it, once a selected amount passes the
        // balance check.
        btnConversion.setEnabled(false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));   //红包页面关闭按钮
        imgClose.setOnClickListener(clickListener);

        RadioGroup radioGroup = view.findViewById(ResourceUtil.getId("dyb_conversion_radio_group"));
        addRadioButton(radioGroup);
        // The listener is registered after the buttons are added, so building the group does not
        // trigger a selection.
        radioGroup.setOnCheckedChangeListener(this);
        setContentView(view);
    }


    /**
     * 根据moneyList的size动态添加radio button，如果moneyList的size为空，则不作任何处理，若moneyList的size超过了最大按钮个数，
     * 则显示最大个数的按钮即可
     * @param radioGroup
     */
    private void addRadioButton(RadioGroup radioGroup) {
        // Clears the group so the config list is the only source of buttons.
        radioGroup.removeAllViews();
        ArrayList<Integer> moneyList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getCashOutMoneys();
        // An empty list adds no buttons, so no selection can happen and the conversion button
        // stays disabled.
        if(moneyList.size() == 0){
            return;
        }



        // Stops at the smaller of the list size and MAX_RADIO_BTN. A list of 8 amounts gives 6
        // buttons.
        for (int i = 0; i < moneyList.size() && i < MAX_RADIO_BTN; i++) {
            LogUtil.e("moneyList i=" + i);
            RadioButton radioButton = new RadioButton(mContext);
            // The label is the whole amount followed by 元; for example, 5 gives "5元".
            radioButton.setText(String.format(Locale.CHINA, "%d元", moneyList.get(i)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColor("dyb_radio_button")));
            }else {
                radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColor("dyb_radio_button")));
            }
            radioButton.setButtonDrawable(ResourceUtil.getdrawable("dyb_ic_radio_button_money"));
            radioButton.setBackground(null);
            radioButton.setCompoundDrawablePadding(SdkUtil.dip2px(mContext, 3));
            // The raw Integer amount is stored as the tag. onCheckedChanged reads it back and
            // scales it by 100.
            radioButton.setTag(moneyList.get(i));

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SdkUtil.dip2px(mContext, 30));
            int column = i % 3 + 1;// 列号
            LogUtil.i("column=" + column);
            //设置按钮的margin值，一行只能显示三个按钮
            buttonParams.setMargins( SdkUtil.dip2px(mContext, (column - 1) * 71),SdkUtil.dip2px(mContext, column > 1 ? -30 : 0),0, 0);

            radioGroup.addView(radioButton, buttonParams);

        }
    }

    /**
     * Holds 100 times the selected tag; a "10元" button gives 1000. This value is compared with
     * getUserMoney() and sent as the conversion amount.
     */
    private int selectedMoney = 0;
    /** True while a conversion request runs. */
    private boolean converting = false;
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // RadioGroup reports -1 when the selection is cleared, so there is nothing to evaluate.
        if(checkedId == -1){
            return;
        }
        RadioButton selectedRadioButton = radioGroup.findViewById(checkedId);
        if (selectedRadioButton == null) {
            LogUtil.e("onCheckedChanged radio button is null");
            return;
        }
        // Unboxes the Integer stored by addRadioButton.
        selectedMoney = 100 * (int) selectedRadioButton.getTag();        //选中的兑换金额
        // The button is enabled only when the cached balance covers the chosen amount and no
        // conversion is running. Equal is allowed.
        if(selectedMoney <= EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney() && !converting){
            btnConversion.setEnabled(true);
        }else{
            btnConversion.setEnabled(false);
        }
        LogUtil.i("selected money="+selectedMoney);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both ids are resolved by name at runtime, so they are compared with two separate ifs
            // instead of a switch.
            if(view.getId() == ResourceUtil.getId("dyb_btn_conversion")){
                conversion();
            }

            if(view.getId() == ResourceUtil.getId("img_env_close")){
                dismiss();
            }
        }
    };

    private void conversion(){
        // Disabling the button and setting converting before the request means a radio change
        // during the request cannot re-enable the button.
        btnConversion.setEnabled(false);
        converting = true;
        // The amount is captured so the callbacks subtract exactly what was sent, even if the
        // selection changes meanwhile.
        final int money = selectedMoney;
        EnvelopesAction.conversionEnvelopes(money, new UserActionListener() {
            @Override
            public void onSuccess(Object response) {
                converting = false;
                btnConversion.setEnabled(true);
                SdkUtil.toast(DybSdkMatrix.getActivity(), "兑换成功");
                // The cached balance is reduced locally by the amount converted. It is not
                // reloaded.
                int oldMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney();
                EnvelopesRoleBean.getInstance().getEnvConfigBean().setUserMoney(oldMoney - money);
                // Runs after setUserMoney, so the wallet view is refreshed only once the new
                // balance is stored.
                personCenterView.refreshWalletMoney();
                dismiss();
            }

            @Override
            public void onFailed(Object error) {
                converting = false;
                btnConversion.setEnabled(true);
                LogUtil.e("兑换失败!："+error);
                // The failure payload is cast to String to be used as the toast text.
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) error);
            }
        });
    }
}
