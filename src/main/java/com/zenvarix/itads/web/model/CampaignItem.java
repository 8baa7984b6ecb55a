/*
 * Gson model of a campaign: an id, a description read from the "desc" key and an agent string.
 * Each field is reachable both as a public field and through its getter and setter.
 */
package com.zenvarix.itads.web.model;

import com.google.gson.annotations.SerializedName;

public class CampaignItem {
    
    @SerializedName("id")
    public int id;

    @SerializedName("desc")
    public String desc;

    /**
     * Kept exactly as the string found under the "agent" key.
     */
    @SerializedName("agent")
    public String agent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAgent() {
        return agent;
    }

}
