/*
 * Holds one award group's name and its red packet list as mapped by Gson, and hands the list out
 * with already received packets moved to the end.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AwardConfigBean {
    private String name;
    @SerializedName("list")
    private ArrayList<RedPacketConfig> redPacketConfigs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stable partition into a new list: packets not yet received keep their order, then received
     * ones follow in theirs. For example, [A CAN, B GOT, C CAN_NOT] gives [A, C, B]. The stored
     * list is left unchanged.
     */
    public ArrayList<RedPacketConfig> getRedPacketConfigs() {
        ArrayList<RedPacketConfig> alreadyGetLevels=new ArrayList<>();
        ArrayList<RedPacketConfig> tempLevels=new ArrayList<>();
        for (RedPacketConfig config : redPacketConfigs) {
            if (config.getStatus()==RedPacketConfig.STATUS_GOT){
                alreadyGetLevels.add(config);
            }else{
                tempLevels.add(config);
            }
        }
        if (alreadyGetLevels.size()>0){
            tempLevels.addAll(alreadyGetLevels);
        }
        return tempLevels;
    }

    public void setRedPacketConfigs(ArrayList<RedPacketConfig> redPacketConfigs) {
        this.redPacketConfigs = redPacketConfigs;
    }
}
