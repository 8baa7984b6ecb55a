package com.belredor.hdactress.utils.update;

/**
 * Update popup data read from the server's updateApp JSON.
 */
class UpdateAppDTO {
    /**
     * True when the user may not postpone the update.
     */
    public boolean isForceUpgrade;
    private String title;
    private String desc;
    private int liveVersion;

    /**
     * Sets the public isForceUpgrade field. The class has no getter for it, so callers read the
     * field directly.
     */
    public void setForceUpgrade(boolean forceUpgrade) {
        this.isForceUpgrade = forceUpgrade;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The version code of the release on the store.
     */
    public void setLiveVersion(int liveVersion) {
        this.liveVersion = liveVersion;
    }
}
