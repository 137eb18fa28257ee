/*
 * Gson model that maps the numbered keys "1", "2" and "3" of the config object to the level,
 * recharge and task award groups. It can also take an explicit list. getAwardConfigs gives callers
 * one ordered list either way, which is the form a pager of award groups needs.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyConfigBean {


    /**
     * Numeric JSON keys select the group type: "1" is level, "2" is recharge, "3" is task.
     */
    @SerializedName("1")
    private AwardConfigBean levelAwardConfig;
    @SerializedName("2")
    private AwardConfigBean rechargeAwardConfig;
    @SerializedName("3")
    private AwardConfigBean taskAwardConfig;

    /**
     * When set, this list is returned as is and the three keyed groups are ignored by
     * getAwardConfigs.
     */
    private ArrayList<AwardConfigBean> awardConfigs;

    public AwardConfigBean getLevelAwardConfig() {
        return levelAwardConfig;
    }

    public void setLevelAwardConfig(AwardConfigBean levelAwardConfig) {
        this.levelAwardConfig = levelAwardConfig;
    }

    public AwardConfigBean getRechargeAwardConfig() {
        return rechargeAwardConfig;
    }

    public void setRechargeAwardConfig(AwardConfigBean rechargeAwardConfig) {
        this.rechargeAwardConfig = rechargeAwardConfig;
    }

    public AwardConfigBean getTaskAwardConfig() {
        return taskAwardConfig;
    }

    public void setTaskAwardConfig(AwardConfigBean taskAwardConfig) {
        this.taskAwardConfig = taskAwardConfig;
    }

    // Without an explicit list, a new one is built from the level, recharge and task configs
    public ArrayList<AwardConfigBean> getAwardConfigs() {
        // The built list is not stored, so each call makes a new one. The order is always level,
        // recharge, task, with missing groups skipped. With only recharge and task present you get
        // [recharge, task]; with none present you get an empty list, not null.
        if (awardConfigs == null) {
            ArrayList<AwardConfigBean> configs = new ArrayList<>();
            if (levelAwardConfig != null)
                configs.add(levelAwardConfig);
            if (rechargeAwardConfig != null)
                configs.add(rechargeAwardConfig);
            if (taskAwardConfig != null)
                configs.add(taskAwardConfig);
            return configs;
        }
        return awardConfigs;
    }

    public void setAwardConfigs(ArrayList<AwardConfigBean> awardConfigs) {
        this.awardConfigs = awardConfigs;
    }
}
