/*
 * Describes one payment method (class name, numeric id, display name, icon) and can be written to
 * and rebuilt from an Android Parcel; writeToParcel and CREATOR must handle the four fields in the
 * same order.
 */
package com.dorrivan.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付方式（Parcelable）实体类
 */
public class PayWayInfo implements Parcelable {

    private String payWayClass;// 支付方式
    private int payWayId; // 支付方式ID
    private String name; // 支付方式名称
    private String icon; // 图标

    public PayWayInfo() {
        super();
    }

    public PayWayInfo(String payWayClass, int payWayId, String name,
                         String icon) {
        super();
        this.payWayClass = payWayClass;
        this.payWayId = payWayId;
        this.name = name;
        this.icon = icon;
    }

    public String getPayWayClass() {
        return payWayClass;
    }

    public void setPayWayClass(String payWayClass) {
        this.payWayClass = payWayClass;
    }

    public int getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(int payWayId) {
        this.payWayId = payWayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes payWayClass, payWayId, name and icon in that order. createFromParcel reads them back
     * by position, so adding, removing or reordering a field here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payWayClass);
        dest.writeInt(payWayId);
        dest.writeString(name);
        dest.writeString(icon);
    }

    public static final Parcelable.Creator<PayWayInfo> CREATOR = new Parcelable.Creator<PayWayInfo>() {
        @Override
        public PayWayInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads follow the written order of
            // string, int, string, string and land on the matching constructor parameters.
            return new PayWayInfo(source.readString(), source.readInt(),
                    source.readString(), source.readString());
        }

        @Override
        public PayWayInfo[] newArray(int size) {
            return new PayWayInfo[size];
        }
    };

}
