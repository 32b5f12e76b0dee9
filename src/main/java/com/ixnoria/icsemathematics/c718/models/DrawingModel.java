/*
 * Holds an id string and a question string, both set by the constructor, with plain accessors; the
 * class is Serializable.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class DrawingModel implements Serializable {
    private String dId,question;

    public DrawingModel(String dId, String question) {
        this.dId = dId;
        this.question = question;
    }

    /**
     * The accessors for dId are named getdId and setdId, with a lower-case d.
     */
    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
