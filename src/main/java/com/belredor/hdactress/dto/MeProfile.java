package com.belredor.hdactress.dto;

/**
 * The signed-in user, stored as JSON under "meProfile". The server sends the id as a number;
 * Gson reads it into the String.
 */
public class MeProfile {
    /**
     * Null when the stored JSON has no "id".
     */
    private String id;

    public String getId() {
        return id;
    }
}
