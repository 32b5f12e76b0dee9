package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

/**
 * Serializable; id, title and text are Strings. The text is the expected answer.
 */
public class ShortAnswerModel implements Serializable {

    private String id, title, text;

    public ShortAnswerModel(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
