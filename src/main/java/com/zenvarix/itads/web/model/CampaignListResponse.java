/*
 * Gson wrapper pairing a numeric status with the CampaignItem list under "data"; the list is null
 * when that key is missing.
 */
package com.zenvarix.itads.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignListResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public List<CampaignItem> data;

    public int getStatus() {
        return status;
    }

    public List<CampaignItem> getData() {
        return data;
    }
}
