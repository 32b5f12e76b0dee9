package com.ixnoria.icsemathematics.c718.models;

/**
 * One exercise tile of a section. type is the fixed spelling ("mcq", "fib", ...) the tile is
 * matched by; label is the server's text and may be the literal "null".
 */
public class NavigationModel {

    private String series, chapter, sectionId, stuClass, type, chapName, chapTitle, label;

    public NavigationModel(String series, String chapter, String sectionId, String stuClass, String type, String chapName, String chapTitle, String label) {
        this.series = series;
        this.chapter = chapter;
        this.sectionId = sectionId;
        this.stuClass = stuClass;
        this.type = type;
        this.chapName = chapName;
        this.chapTitle = chapTitle;
        this.label = label;
    }

    public String getSeries() {
        return series;
    }

    public String getChapter() {
        return chapter;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStuClass() {
        return stuClass;
    }

    public String getType() {
        return type;
    }

    public String getChapName() {
        return chapName;
    }

    public String getChapTitle() {
        return chapTitle;
    }

    public String getLabel() {
        return label;
    }
}
