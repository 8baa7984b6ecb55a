/*
 * Gson wrapper for an ad list response: a numeric status plus the AdEntry list under "data", which
 * stays null if the key is absent.
 */
package com.zenvarix.itads.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdListResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public List<AdEntry> data;

    public int getStatus() {
        return status;
    }

    public List<AdEntry> getData() {
        return data;
    }
}
