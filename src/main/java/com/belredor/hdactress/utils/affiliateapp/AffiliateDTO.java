package com.belredor.hdactress.utils.affiliateapp;

/**
 * One affiliate offer. Only id, isView and cDate are stored in the database; the rest comes from
 * the server's JSON each time.
 */
public class AffiliateDTO {
    /**
     * Key of the offer's row. AffiliateOfferTest shows that postponing offer 7 hides only id 7,
     * while id 8 still shows. So two offers must never share an id.
     */
    private int id;
    /**
     * True once the user has acted on the offer.
     */
    private boolean isView;
    private String title;
    private String desc;
    private String img;
    /**
     * A web address, or a package name for the store.
     */
    private String link;
    /**
     * Time of the last action, in AffiliateConstant.sdf's pattern.
     */
    private String cDate;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }
}
