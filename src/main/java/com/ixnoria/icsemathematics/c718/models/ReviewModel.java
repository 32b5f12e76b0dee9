/*
 * Holds one review entry as strings: a question title, the question, an answer title and the
 * answer, plus four optional options. The class is Serializable and every field has a plain
 * accessor.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class ReviewModel implements Serializable {

    private String QuestionTitle;
    private String Question, AnsTitle, Ans, optA, optB, optC, optD;

    /**
     * Full form, taking all eight strings in field order.
     */
    public ReviewModel(String questionTitle, String question, String ansTitle, String ans, String optA, String optB, String optC, String optD) {
        QuestionTitle = questionTitle;
        Question = question;
        AnsTitle = ansTitle;
        Ans = ans;
        this.optA = optA;
        this.optB = optB;
        this.optC = optC;
        this.optD = optD;
    }

    /**
     * Short form: optA to optD are left null, so code that reads the options after this
     * constructor must allow for null.
     */
    public ReviewModel(String questionTitle, String question, String ansTitle, String ans) {
        QuestionTitle = questionTitle;
        Question = question;
        AnsTitle = ansTitle;
        Ans = ans;
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnsTitle() {
        return AnsTitle;
    }

    public void setAnsTitle(String ansTitle) {
        AnsTitle = ansTitle;
    }

    public String getAns() {
        return Ans;
    }

    public void setAns(String ans) {
        Ans = ans;
    }

    public String getOptA() {
        return optA;
    }

    public void setOptA(String optA) {
        this.optA = optA;
    }

    public String getOptB() {
        return optB;
    }

    public void setOptB(String optB) {
        this.optB = optB;
    }

    public String getOptC() {
        return optC;
    }

    public void setOptC(String optC) {
        this.optC = optC;
    }

    public String getOptD() {
        return optD;
    }

    public void setOptD(String optD) {
        this.optD = optD;
    }
}
