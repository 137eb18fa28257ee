/*
 * Gson model that maps the numbered JSON keys "1", "2" and "3" onto three award groups and
 * combines them into an ordered list. A list set explicitly takes precedence over the numbered
 * groups.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyConfigBean {
    @SerializedName("1")
    private AwardConfigBean levelAwardConfig;
    @SerializedName("2")
    private AwardConfigBean rechargeAwardConfig;
    @SerializedName("3")
    private AwardConfigBean taskAwardConfig;

    /**
     * Stays null unless setAwardConfigs is called or the JSON carries an awardConfigs key.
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

    /**
     * Returns the explicitly set list when there is one. Otherwise it returns the non-null groups
     * in the order level, recharge, task. For example, only "1" and "3" present gives [level,
     * task], and none present gives an empty list.
     */
    public ArrayList<AwardConfigBean> getAwardConfigs() {

        if (awardConfigs == null) {
            // Built fresh on every call, not cached
            ArrayList<AwardConfigBean> configs = new ArrayList<>();
            if (levelAwardConfig!=null){
                configs.add(levelAwardConfig);
            }
            if (rechargeAwardConfig!=null){
                configs.add(rechargeAwardConfig);
            }
            if (taskAwardConfig!=null){
                configs.add(taskAwardConfig);
            }
            return configs;
        }
        return awardConfigs;
    }

    public void setAwardConfigs(ArrayList<AwardConfigBean> awardConfigs) {
        this.awardConfigs = awardConfigs;
    }
}
