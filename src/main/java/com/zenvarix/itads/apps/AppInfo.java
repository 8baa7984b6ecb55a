/*
 * Plain record for one promoted app, filled by Gson from the JSON keys named in the annotations
 * and read back from the local cache. The fields are public, so the accessors add no checks or
 * conversions. The icon path is relative and gets prefixed with the assets base URL before
 * loading.
 */
package com.zenvarix.itads.apps;

import com.google.gson.annotations.SerializedName;

public class AppInfo{

    @SerializedName("id") public int appId;
    @SerializedName("name") public String name;
    @SerializedName("img_icon") public String iconUrl;
    @SerializedName("redirect_url") public String redirectUrl;
    @SerializedName("description") public String description;
    /**
     * Builds the store links that open when a row is tapped.
     */
    @SerializedName("package") public String packageName;


    public int getId() {
        return appId;
    }

    public void setId(int appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
