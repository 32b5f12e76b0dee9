package com.ixnoria.icsemathematics.c718.models;

/**
 * One chapter of the list: its name ("Chapter N"), id and title, all Strings. Constructor order
 * is name, id, then title.
 */
public class Chapter {

    private String cName, cId, chapteName;

    public Chapter(String cName, String cId, String chapteName) {
        this.cName = cName;
        this.cId = cId;
        this.chapteName = chapteName;
    }

    public String getcName() {
        return cName;
    }

    public String getcId() {
        return cId;
    }

    public String getChapteName() {
        return chapteName;
    }
}
