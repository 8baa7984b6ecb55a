/*
 * Gson model of one ad record, with each field mapped to a JSON key through @SerializedName. The
 * fields are public and also have getters and setters. Timestamps stay as the raw strings from the
 * JSON. getModifiedAt returns Constants.defaultDate in place of a missing value.
 */
package com.zenvarix.itads.web.model;

import com.google.gson.annotations.SerializedName;
import com.zenvarix.itads.Constants;

public class AdEntry {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    /**
     * Read from the JSON key "view_limit".
     */
    @SerializedName("view_limit")
    public int viewLimit;

    @SerializedName("description")
    public String description;

    @SerializedName("url")
    public String url;

    /**
     * Starts at 0 for objects built in code; Gson overwrites it when the JSON contains "visited".
     */
    @SerializedName("visited")
    public int visited = 0;

    /**
     * Read from "created_at" and stored unparsed, exactly as the server sent it.
     */
    @SerializedName("created_at")
    public String createdAt;

    /**
     * Read from "modified_at"; it may be null when that key is absent, which getModifiedAt
     * handles.
     */
    @SerializedName("modified_at")
    public String modifiedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewLimit() {
        return viewLimit;
    }

    public void setViewLimit(int viewLimit) {
        this.viewLimit = viewLimit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVisited() {
        return visited;
    }

    public void setVisited(int visited) {
        this.visited = visited;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Falls back to Constants.defaultDate when modified_at was absent or null, so callers get that
     * default string in place of null.
     */
    public String getModifiedAt() {

        if(modifiedAt == null)
            return Constants.defaultDate;
        return modifiedAt;
    }
}
