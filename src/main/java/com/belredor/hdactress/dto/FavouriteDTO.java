package com.belredor.hdactress.dto;

/**
 * A favourite wallpaper: its id, title and image.
 */
public class FavouriteDTO {
    /**
     * An int here, while AlbumDTO keeps its id as a String.
     */
    private int id;
    private String title;
    private String img;

    public FavouriteDTO(int id, String title, String img) {
        this.id = id;
        this.title = title;
        this.img = img;
    }
}
