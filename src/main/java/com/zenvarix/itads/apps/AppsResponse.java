/*
 * Gson envelope for the apps call; the list sits under the JSON key "data" and is null if that key
 * is absent.
 */
package com.zenvarix.itads.apps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppsResponse {
    @SerializedName("data")
    public ArrayList<AppInfo> apps;

    public ArrayList<AppInfo> getApps() {
        return apps;
    }
}
