/*
 * Holds one question as strings: its text, four options, the answer, an id, the user's answer and
 * a URL. The class is Serializable.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class QuestionModeldata implements Serializable {

    private String Question;
    private String opta,optb,optc,optd;
    private String q_ans,question_id;
    /**
     * Both fields default to the literal "no". The no-arg constructor keeps these defaults and
     * leaves every other field null.
     */
    private String user_Answer="no",url="no";

    public QuestionModeldata() {
    }

    /**
     * Arguments are positional in this order: Question, opta, optb, optd, question_id, optc,
     * q_ans, url. Note that optd comes before question_id and optc after it. user_Answer is reset
     * to "no".
     */
    public QuestionModeldata( String Question,String opta, String optb, String optd,String question_id,String optc, String q_ans, String url) {
        this.Question=Question;
        this.opta = opta;
        this.optb = optb;
        this.optc = optc;
        this.optd = optd;
        this.question_id = question_id;
        this.q_ans = q_ans;
        this.user_Answer="no";
        this.url=url;
    }

    /**
     * The Img_url accessors read and write the url field.
     */
    public String getImg_url() {
        return url;
    }

    public void setImg_url(String url) {
        this.url = url;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getOpta() {
        return opta;
    }

    public void setOpta(String opta) {
        this.opta = opta;
    }

    public String getOptb() {
        return optb;
    }

    public void setOptb(String optb) {
        this.optb = optb;
    }

    public String getOptc() {
        return optc;
    }

    public void setOptc(String optc) {
        this.optc = optc;
    }

    public String getOptd() {
        return optd;
    }

    public void setOptd(String optd) {
        this.optd = optd;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQ_ans() {
        return q_ans;
    }

    public void setQ_ans(String q_ans) {
        this.q_ans = q_ans;
    }

    public String getUser_Answer() {
        return user_Answer;
    }

    public void setUser_Answer(String user_Answer) {
        this.user_Answer = user_Answer;
    }
}
