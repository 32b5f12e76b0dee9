package com.ixnoria.icsemathematics.c718.models;

/**
 * One entry of the type list as the server sent it: the type and its label.
 */
public class LabelModel {

    private String type, label;

    public LabelModel(String type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
