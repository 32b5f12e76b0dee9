package com.ixnoria.icsemathematics.c718.models;

/**
 * One category of a chapter. It also carries the chapter's id (chap_no), name (chapterNumber) and
 * title, so they can be passed on with it.
 */
public class Section {

    private String sectionName, sectionId, chap_no, chapterNumber, chapterTitle;

    public Section(String sectionName, String sectionId, String chap_no, String chapterNumber, String chapterTitle) {
        this.sectionName = sectionName;
        this.sectionId = sectionId;
        this.chap_no = chap_no;
        this.chapterNumber = chapterNumber;
        this.chapterTitle = chapterTitle;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getChap_no() {
        return chap_no;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }
}
