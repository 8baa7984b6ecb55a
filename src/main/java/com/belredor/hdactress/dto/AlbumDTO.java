/*
 * Holds one wallpaper as Gson reads it from an album reply and writes it into the dataWall list.
 * The no-argument constructor is there for Gson; the full constructor builds ad placeholder rows.
 * The two counts have getters only, so they are set only through the constructor or by Gson.
 */
package com.belredor.hdactress.dto;

/**
 * One wallpaper. An id of "0" marks a native ad placeholder in the album lists.
 */
public class AlbumDTO {
    private String id;
    private String img;
    private String description;
    private int totalLikes;
    private int totalDwnlds;

    public AlbumDTO() {
    }

    public AlbumDTO(String id, String img, String description, int totalLikes, int totalDwnlds) {
        this.id = id;
        this.img = img;
        this.description = description;
        this.totalLikes = totalLikes;
        this.totalDwnlds = totalDwnlds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalDwnlds() {
        return totalDwnlds;
    }
}
