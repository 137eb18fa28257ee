/*
 * Gson-mapped award group: a name plus its red packet list, read from the JSON key "list". The
 * getter hands back a reordered copy that puts received packets last.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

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

    // Red packets already received are moved to the end of the list
    public ArrayList<RedPacketConfig> getRedPacketConfigs() {
        // Stable split: statuses [2,1,0,2] come back as [1,0,2,2], with each part in its original
        // order. A null stored list throws NullPointerException.
        ArrayList<RedPacketConfig> redPackets = new ArrayList<>();
        ArrayList<RedPacketConfig> redPackets_got = new ArrayList<>();
        for (RedPacketConfig redPacketConfig : redPacketConfigs) {
            if (redPacketConfig.getStatus() == RedPacketConfig.STATUS_GOT)
                redPackets_got.add(redPacketConfig);
            else
                redPackets.add(redPacketConfig);
        }
        if (redPackets_got.size() > 0)
            redPackets.addAll(redPackets_got);
        return redPackets;
    }

    public void setRedPacketConfigs(ArrayList<RedPacketConfig> redPacketConfigs) {
        this.redPacketConfigs = redPacketConfigs;
    }


}
