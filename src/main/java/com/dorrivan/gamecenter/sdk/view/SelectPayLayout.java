/*
 * Builds one payment-option row: it inflates an item layout holding an icon, a label, a hidden
 * recommend tag and a checkbox, and adds it as a full-width child. Its setters forward to those
 * child views, and a payWay string lets callers tag the row and read the tag back later. Both
 * constructors run the same initView, so the row works when built in code or from XML.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * 付款方式
 */
public class SelectPayLayout extends LinearLayout {
    private ImageView payWayImage;
    private TextView tvPayWay;
    private CheckBox cbPayCheckBox;
    private TextView tvRecommend;
    private String payWay;
    private Context mContext;

    public SelectPayLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SelectPayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated with a null root, so no parent params apply; they are set explicitly on the
        // next lines.
        View view = layoutInflater.inflate(ResourceUtil.getLayout("dyb_select_pay_item", mContext), null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        this.payWayImage = view.findViewById(ResourceUtil.getId("img_pay_way"));
        this.tvPayWay = view.findViewById(ResourceUtil.getId("tv_pay_way"));
        this.tvRecommend = view.findViewById(ResourceUtil.getId("tv_recommend"));
        this.cbPayCheckBox = view.findViewById(ResourceUtil.getId("cb_pay_checkBox"));
        this.tvRecommend.setVisibility(GONE);
        addView(view);
    }

    public void setImageId(int imageId) {
        payWayImage.setImageResource(imageId);
    }

    public void setBtnText(int textResId) {
        this.tvPayWay.setText(textResId);
    }

    /**
     * Only stored for the caller to identify the chosen option; nothing in this class reads it.
     */
    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setImageVisible(int visibility) {
        payWayImage.setVisibility(visibility);
    }

    /**
     * Can only show the tag: false leaves the current visibility, so once shown it stays shown; a
     * null argument throws on unboxing.
     */
    public void setRecommend(Boolean isRecommend) {
        if (isRecommend) {
            this.tvRecommend.setVisibility(VISIBLE);
        }
    }

    public void setCheckBoxVisibility(int visibility) {
        cbPayCheckBox.setVisibility(visibility);
    }

    public void setCheckBoxStatus(boolean status) {
        cbPayCheckBox.setChecked(status);
    }

    /**
     * Reads the live checkbox, so it reflects user taps as well as setCheckBoxStatus.
     */
    public boolean isChecked() {
        return cbPayCheckBox.isChecked();
    }
}
