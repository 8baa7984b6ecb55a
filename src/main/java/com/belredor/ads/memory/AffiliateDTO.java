package com.belredor.ads.memory;

/**
 * One interstitial ad, as the ad server sends it, e.g.
 * {"success":true,"id":5,"webdata":"&lt;html&gt;...","redirect_url":"http://..."}.
 * isView and cDate are not sent; they are kept in the local database.
 */
public class AffiliateDTO {
    private boolean success;
    private int id;
    /**
     * The ad's HTML page.
     */
    private String webdata;
    /**
     * Opened instead of a download the app cannot make.
     */
    private String redirect_url;
    /**
     * Not in the server's reply, so a freshly parsed ad reads false until the local database sets
     * it.
     */
    private boolean isView;
    /**
     * Time of the last showing, in AffiliateConstant.sdf's pattern.
     */
    private String cDate;

    public boolean isSuccess() {
        return success;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isView() {
        return isView;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }

    /**
     * The date is kept as text and must be parsed with the same pattern it was written in.
     */
    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public String getWebdata() {
        return webdata;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
