/*
 * Holds one audio entry as three strings: an id, a URL and a type, set in that order by the
 * constructor. It is Serializable and has plain accessors.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class AudioModel implements Serializable {

    /**
     * Package-private, so code in the same package can reach these fields without the getters.
     */
    String Url_id,Url,type;

    public AudioModel(String url_id, String url,String type) {
        Url_id = url_id;
        Url = url;
        this.type=type;
    }

    public String getUrl_id() {
        return Url_id;
    }

    public void setUrl_id(String url_id) {
        Url_id = url_id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
