package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

/**
 * Serializable; every field is a String. Constructor order is id, name (the term's text), title,
 * then url (the image path).
 */
public class TermsModel implements Serializable {

    private String tId, tName, tTitle, tUrl;

    public TermsModel(String tId, String tName, String tTitle, String tUrl) {
        this.tId = tId;
        this.tName = tName;
        this.tTitle = tTitle;
        this.tUrl = tUrl;
    }

    public String gettName() {
        return tName;
    }

    public String gettUrl() {
        return tUrl;
    }
}
