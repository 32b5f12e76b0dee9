package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

/**
 * Serializable; id, title and text are Strings. Also used for typing prompts, where the title is
 * the question and the text its answer.
 */
public class IntroModel implements Serializable {

    private String id, title, text;

    public IntroModel(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
