/*
 * Gson model of the red packet activity configuration: share, customer service and rule texts,
 * money totals, the bind flag, the user's profile, the log list and the nested award config.
 * Fields without @SerializedName are read from JSON keys equal to their camelCase names, while the
 * accessors use snake_case names. Two getters derive values instead of returning fields:
 * getCash_out_moneys parses a comma-separated string, and getEnd_time subtracts the current time.
 * getRed_packet_log creates its list on demand, and EnvRecord appends entries to it.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EnvConfigBean {
    /**
     * These are ints while the status field is a String, so they cannot be compared with getStatus
     * directly.
     */
    public final static int STATUS_NOT_BIND = 0;
    public final static int STATUS_BINDED = 1;

    private String configId;
    private String tip;
    private String cashOutMoneys;
    private String rule;
    @SerializedName("cdkRule")
    private String activationRule;
    private String shareUrl;
    private String shareQrCode;
    private String qq;
    private String customerService;
    private String status;

    private long startTime;
    private long endTime;

    /**
     * A server-sent reference time that getEnd_time subtracts from endTime; nothing here updates
     * it except the setter.
     */
    private long currentTime;

    private String createTime;

    private int totalMoney;
    private int userMoney;

    private List<RedPacketLog> redPacketLog;

    @SerializedName("isBind")
    private int is_wechat_bind;

    private String headImage;

    private String nickName;

    @SerializedName("oauthConfig")
    private OauthConfig oauthConfig;
    @SerializedName("config")
    private MoneyConfigBean moneyConfigBean;
    // 提现文案
    private String cashOutText;

    /**
     * Mapped from JSON key cdkSwitch, and stays false when the key is absent.
     */
    @SerializedName("cdkSwitch")
    private boolean openActivationCode;

    public void setConfig_id(String config_id) {
        this.configId = config_id;
    }

    public String getConfig_id() {
        return configId;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    public void setCash_out_moneys(String cash_out_moneys) {
        this.cashOutMoneys = cash_out_moneys;
    }

    /**
     * Builds a new list on each call by splitting on commas and trimming each piece, e.g. "10,
     * 20,30" gives [10, 20, 30]. A null string gives an empty list. A piece that is not a number
     * stops parsing there and the exception is swallowed, so "10,x,30" yields [10]. An empty
     * string yields [] because its single empty piece fails to parse.
     */
    public ArrayList<Integer> getCash_out_moneys() {
        ArrayList<Integer> out_moneys = new ArrayList<>();
        try {
            if (cashOutMoneys != null) {
                String[] strings = cashOutMoneys.split(",");
                for (String string : strings) {
                    out_moneys.add(Integer.parseInt(string.trim()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out_moneys;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    public void setShare_url(String share_url) {
        this.shareUrl = share_url;
    }

    public String getShare_url() {
        return shareUrl;
    }

    public void setShare_qr_code(String share_qr_code) {
        this.shareQrCode = share_qr_code;
    }

    public String getShare_qr_code() {
        return shareQrCode;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setCustomer_service(String customer_service) {
        this.customerService = customer_service;
    }

    public String getCustomer_service() {
        return customerService;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStart_time(long start_time) {
        this.startTime = start_time;
    }

    public long getStart_time() {
        return startTime;
    }

    public void setEnd_time(long end_time) {
        this.endTime = end_time;
    }

    /**
     * Returns the time remaining, not the stored end: endTime minus currentTime. For example, end
     * 5000 and current 3200 give 1800. The result is negative once currentTime passes endTime, and
     * equals endTime while currentTime is still 0.
     */
    public long getEnd_time() {
        return endTime - getCurrent_time();
    }

    public long getCurrent_time() {
        return currentTime;
    }

    public void setCurrent_time(long current_time) {
        this.currentTime = current_time;
    }

    public void setCreate_time(String create_time) {
        this.createTime = create_time;
    }

    public String getCreate_time() {
        return createTime;
    }

    public void setTotal_money(int total_money) {
        this.totalMoney = total_money;
    }

    public int getTotal_money() {
        return totalMoney;
    }

    public void setUser_money(int user_money) {
        this.userMoney = user_money;
    }

    public int getUser_money() {
        return userMoney;
    }

    public void setRed_packet_log(List<RedPacketLog> red_packet_log) {
        this.redPacketLog = red_packet_log;
    }

    /**
     * Never returns null: a missing log is replaced by a new empty list stored in the field, so
     * entries appended by callers stay on this object.
     */
    public List<RedPacketLog> getRed_packet_log() {
        if (redPacketLog == null){
            redPacketLog=new ArrayList<>();
        }
        return redPacketLog;
    }

    public int getIs_wechat_bind() {
        return is_wechat_bind;
    }

    public void setIs_wechat_bind(int is_wechat_bind) {
        this.is_wechat_bind = is_wechat_bind;
    }

    public String getHead_image() {
        return headImage;
    }

    public void setHead_image(String head_image) {
        this.headImage = head_image;
    }

    public String getNick_name() {
        return nickName;
    }

    public void setNick_name(String nick_name) {
        this.nickName = nick_name;
    }

    public OauthConfig getOauthConfig() {
        return oauthConfig;
    }

    public void setOauthConfig(OauthConfig oauthConfig) {
        this.oauthConfig = oauthConfig;
    }

    public MoneyConfigBean getMoneyConfigBean() {
        return moneyConfigBean;
    }

    public void setMoneyConfigBean(MoneyConfigBean moneyConfigBean) {
        this.moneyConfigBean = moneyConfigBean;
    }

    public String getCashOutText() {
        return cashOutText;
    }

    public void setCashOutText(String cashOutText) {
        this.cashOutText = cashOutText;
    }

    public boolean isOpenActivationCode() {
        return openActivationCode;
    }

    public void setOpenActivationCode(boolean openActivationCode) {
        this.openActivationCode = openActivationCode;
    }

    public String getActivationRule() {
        return activationRule;
    }

    public void setActivationRule(String activationRule) {
        this.activationRule = activationRule;
    }

}
