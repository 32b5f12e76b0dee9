/*
 * Every value is set once by the constructor and only read back by the getters afterwards.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

/**
 * Serializable; title, url and image (the thumbnail path) are Strings.
 */
public class VideoModel implements Serializable {

    private String title, url, image;

    /**
     * All three arguments are Strings, so swapped arguments still compile; the order is title,
     * url, then image.
     */
    public VideoModel(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
