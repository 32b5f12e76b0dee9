/*
 * Holds one question item as strings: two question parts, four options, the answer, an id, two
 * further question texts and the user's answer. userAns starts as the literal "no" on both
 * construction paths, through its field initializer and again in the full constructor, and it
 * changes only through setUserAns. The class is Serializable and every field has a plain getter
 * and setter.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class FillInTheBlanksModel implements Serializable {
    private String id,Qpart1, Qpart2, optA, optB,optC,optD, Answer,quetion,fill_Question,userAns="no";

    /**
     * Leaves every field null except userAns, which keeps its "no" initial value.
     */
    public FillInTheBlanksModel() {
    }

    /**
     * Arguments are positional: qpart1, qpart2, optA to optD, answer, id, quetion, fill_Question.
     * The id comes after the answer, not first.
     */
    public FillInTheBlanksModel(String qpart1, String qpart2, String optA, String optB,String optC,String optD, String answer,String id,String quetion,String fill_Question) {
        Qpart1 = qpart1;
        Qpart2 = qpart2;
        this.optA = optA;
        this.optB = optB;
        this.optC = optC;
        this.optD = optD;
        Answer = answer;
        this.id=id;
        this.userAns="no";
        this.quetion=quetion;
        this.fill_Question=fill_Question;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQpart1() {
        return Qpart1;
    }

    public void setQpart1(String qpart1) {
        Qpart1 = qpart1;
    }

    public String getQpart2() {
        return Qpart2;
    }

    public void setQpart2(String qpart2) {
        Qpart2 = qpart2;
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

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    /**
     * Returns "no" until setUserAns stores another value.
     */
    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public String getQuetion() {
        return quetion;
    }

    public void setQuetion(String quetion) {
        this.quetion = quetion;
    }

    public String getFill_Question() {
        return fill_Question;
    }

    public void setFill_Question(String fill_Question) {
        this.fill_Question = fill_Question;
    }
}
