/*
 * Holds a question, its answer, an id and a user answer as strings. The user answer starts as the
 * literal "no" until it is set, and the class is Serializable.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class TrueFalseModel implements Serializable {

    private   String Question,Answer,id;
    private  String User_Answer="no";

    /**
     * Leaves Question, Answer and id null, while User_Answer keeps its "no" initial value.
     */
    public TrueFalseModel() {
    }

    /**
     * Arguments go question, answer, then id, and User_Answer is reset to "no".
     */
    public TrueFalseModel(String question, String answer,String id) {
        Question = question;
        Answer = answer;
        User_Answer="no";
        this.id=id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }


    public String getUser_Answer() {
        return User_Answer;
    }

    public void setUser_Answer(String user_Answer) {
        User_Answer = user_Answer;
    }
}
