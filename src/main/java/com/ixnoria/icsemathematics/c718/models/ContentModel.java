/*
 * Holds a name string and two ints, a color and an image, all set together by the only
 * constructor. Unlike most models in this package it is not Serializable and has no no-arg
 * constructor.
 */
package com.ixnoria.icsemathematics.c718.models;

public class ContentModel {
    String contentName;
    int contentColor,contentImage;

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getContentImage() {
        return contentImage;
    }

    public void setContentImage(int contentImage) {
        this.contentImage = contentImage;
    }

    /**
     * Arguments go name, color, image, and both ints are stored as given with no checks.
     */
    public ContentModel(String contentName, int contentColor, int contentImage) {
        this.contentName = contentName;
        this.contentColor = contentColor;
        this.contentImage = contentImage;
    }
}
