/*
 * Holds one worksheet entry as four strings: id, type, PDF URL and title, taken in that order by
 * the constructor. The class is Serializable and has plain accessors.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class WorkSheetModel implements Serializable {

    /**
     * Package-private, so code in the same package can read and write these fields without the
     * accessors.
     */
    String str_id, str_type, str_pdf_url, str_title;

    public WorkSheetModel(String str_id, String str_type, String str_pdf_url, String str_title) {
        this.str_id = str_id;
        this.str_type = str_type;
        this.str_pdf_url = str_pdf_url;
        this.str_title = str_title;
    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getStr_type() {
        return str_type;
    }

    public void setStr_type(String str_type) {
        this.str_type = str_type;
    }

    public String getStr_pdf_url() {
        return str_pdf_url;
    }

    public void setStr_pdf_url(String str_pdf_url) {
        this.str_pdf_url = str_pdf_url;
    }

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }
}
