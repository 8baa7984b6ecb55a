package com.belredor.hdactress.dto;

/**
 * One category. An id of "0" marks a native ad placeholder in the category list.
 */
public class CategoryDTO {
    private String id;
    private String name;
    private String img;
    /**
     * Kept as the text the server sends; never parsed as a number here.
     */
    private String total;
    private String date;

    public CategoryDTO(String id, String name, String img, String total, String date) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.total = total;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * Number of wallpapers in the category, as the server sends it.
     */
    public String getTotal() {
        return total;
    }
}
