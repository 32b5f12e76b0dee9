/*
 * Holds one matching exercise of up to five rows, stored as four parallel groups of five string
 * slots (l, r, a and u) plus an int count. Each filled constructor takes the first N slots of the
 * l, r and a groups, passed group by group in that order. It sets every later slot to the literal
 * "no" and sets totalVal to N, so a reader can stop at totalVal or at the first "no". The u group
 * is filled only through its setters, and the class is Serializable.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class MatchingModel implements Serializable {

    /**
     * The same letter across the l, r, a and u groups marks the same position, because the
     * constructors fill them in step.
     */
    private String lOptionA,lOptionB,lOptionC,lOptionD,lOptionE;
    private String rOptionA,rOptionB,rOptionC,rOptionD,rOptionE;
    private String aOptionA,aOptionB,aOptionC,aOptionD,aOptionE;
    /**
     * No constructor assigns these, so they stay null until their setters run.
     */
    private String uOptionA,uOptionB,uOptionC,uOptionD,uOptionE;
    /**
     * Count of filled slots set by the constructor: 1 to 5, or 0 after the no-arg constructor.
     */
    private int totalVal;


    /**
     * One-row form: only slot A of l, r and a is filled. Slots B to E become "no" and totalVal is
     * 1.
     */
    public MatchingModel(String lOptionA,String rOptionA, String aOptionA) {
        this.lOptionA = lOptionA;
        this.lOptionB = "no";
        this.lOptionC = "no";
        this.lOptionD = "no";
        this.lOptionE = "no";
        this.rOptionA = rOptionA;
        this.rOptionB = "no";
        this.rOptionC = "no";
        this.rOptionD = "no";
        this.rOptionE = "no";
        this.aOptionA = aOptionA;
        this.aOptionB = "no";
        this.aOptionC = "no";
        this.aOptionD = "no";
        this.aOptionE = "no";
        this.totalVal=1;
    }

    /**
     * Two-row form, with arguments grouped as l A, l B, r A, r B, a A, a B. For example,
     * ("x","y","p","q","1","2") gives lOptionB "y", rOptionA "p" and aOptionB "2", slots C to E
     * set to "no", and totalVal 2.
     */
    public MatchingModel(String lOptionA,String lOptionB,String rOptionA,String rOptionB,String aOptionA,String aOptionB) {
        this.lOptionA = lOptionA;
        this.lOptionB = lOptionB;
        this.lOptionC = "no";
        this.lOptionD = "no";
        this.lOptionE = "no";
        this.rOptionA = rOptionA;
        this.rOptionB = rOptionB;
        this.rOptionC = "no";
        this.rOptionD = "no";
        this.rOptionE = "no";
        this.aOptionA = aOptionA;
        this.aOptionB = aOptionB;
        this. aOptionC= "no";
        this.aOptionD = "no";
        this.aOptionE = "no";
        this.totalVal=2;
    }

    /**
     * Three-row form, in the same grouped order with three arguments per group. Slots D and E
     * become "no" and totalVal is 3.
     */
    public MatchingModel(String lOptionA,String lOptionB,String lOptionC,String rOptionA,String rOptionB,String rOptionC,String aOptionA,String aOptionB,String aOptionC) {
        this.lOptionA = lOptionA;
        this.lOptionB = lOptionB;
        this.lOptionC = lOptionC;
        this.lOptionD = "no";
        this.lOptionE = "no";
        this.rOptionA = rOptionA;
        this.rOptionB = rOptionB;
        this.rOptionC = rOptionC;
        this.rOptionD = "no";
        this.rOptionE = "no";
        this.aOptionA = aOptionA;
        this.aOptionB = aOptionB;
        this. aOptionC= aOptionC;
        this.aOptionD = "no";
        this.aOptionE = "no";
        this.totalVal=3;
    }


    public int getTotalVal() {
        return totalVal;
    }

    /**
     * Changes only the count; the slot values stay as they are.
     */
    public void setTotalVal(int totalVal) {
        this.totalVal = totalVal;
    }

    /**
     * Four-row form, with twelve arguments grouped four per group. Only slot E is set to "no" and
     * totalVal is 4.
     */
    public MatchingModel(String lOptionA,String lOptionB,String lOptionC,String lOptionD,String rOptionA,String rOptionB,String rOptionC,String rOptionD,String aOptionA,String aOptionB,String aOptionC,String aOptionD) {
        this.lOptionA = lOptionA;
        this.lOptionB = lOptionB;
        this.lOptionC = lOptionC;
        this.lOptionD = lOptionD;
        this.lOptionE = "no";
        this.rOptionA = rOptionA;
        this.rOptionB = rOptionB;
        this.rOptionC = rOptionC;
        this.rOptionD = rOptionD;
        this.rOptionE = "no";
        this.aOptionA = aOptionA;
        this.aOptionB = aOptionB;
        this. aOptionC= aOptionC;
        this.aOptionD = aOptionD;
        this.aOptionE = "no";
        this.totalVal=4;
    }

    /**
     * Leaves every slot null rather than "no" and totalVal at 0, so the slots and the count must
     * be filled through setters.
     */
    public MatchingModel() {
    }

    /**
     * Five-row form: all fifteen l, r and a slots come from the arguments, none is set to "no",
     * and totalVal is 5.
     */
    public MatchingModel(String lOptionA, String lOptionB, String lOptionC, String lOptionD, String lOptionE, String rOptionA, String rOptionB, String rOptionC, String rOptionD, String rOptionE, String aOptionA, String aOptionB, String aOptionC, String aOptionD, String aOptionE) {
        this.lOptionA = lOptionA;
        this.lOptionB = lOptionB;
        this.lOptionC = lOptionC;
        this.lOptionD = lOptionD;
        this.lOptionE = lOptionE;
        this.rOptionA = rOptionA;
        this.rOptionB = rOptionB;
        this.rOptionC = rOptionC;
        this.rOptionD = rOptionD;
        this.rOptionE = rOptionE;
        this.aOptionA = aOptionA;
        this.aOptionB = aOptionB;
        this.aOptionC = aOptionC;
        this.aOptionD = aOptionD;
        this.aOptionE = aOptionE;
        this.totalVal=5;
    }

    public String getlOptionA() {
        return lOptionA;
    }

    public void setlOptionA(String lOptionA) {
        this.lOptionA = lOptionA;
    }

    public String getlOptionB() {
        return lOptionB;
    }

    public void setlOptionB(String lOptionB) {
        this.lOptionB = lOptionB;
    }

    public String getlOptionC() {
        return lOptionC;
    }

    public void setlOptionC(String lOptionC) {
        this.lOptionC = lOptionC;
    }

    public String getlOptionD() {
        return lOptionD;
    }

    public void setlOptionD(String lOptionD) {
        this.lOptionD = lOptionD;
    }

    public String getlOptionE() {
        return lOptionE;
    }

    public void setlOptionE(String lOptionE) {
        this.lOptionE = lOptionE;
    }

    public String getrOptionA() {
        return rOptionA;
    }

    public void setrOptionA(String rOptionA) {
        this.rOptionA = rOptionA;
    }

    public String getrOptionB() {
        return rOptionB;
    }

    public void setrOptionB(String rOptionB) {
        this.rOptionB = rOptionB;
    }

    public String getrOptionC() {
        return rOptionC;
    }

    public void setrOptionC(String rOptionC) {
        this.rOptionC = rOptionC;
    }

    public String getrOptionD() {
        return rOptionD;
    }

    public void setrOptionD(String rOptionD) {
        this.rOptionD = rOptionD;
    }

    public String getrOptionE() {
        return rOptionE;
    }

    public void setrOptionE(String rOptionE) {
        this.rOptionE = rOptionE;
    }

    public String getaOptionA() {
        return aOptionA;
    }

    public void setaOptionA(String aOptionA) {
        this.aOptionA = aOptionA;
    }

    public String getaOptionB() {
        return aOptionB;
    }

    public void setaOptionB(String aOptionB) {
        this.aOptionB = aOptionB;
    }

    public String getaOptionC() {
        return aOptionC;
    }

    public void setaOptionC(String aOptionC) {
        this.aOptionC = aOptionC;
    }

    public String getaOptionD() {
        return aOptionD;
    }

    public void setaOptionD(String aOptionD) {
        this.aOptionD = aOptionD;
    }

    public String getaOptionE() {
        return aOptionE;
    }

    public void setaOptionE(String aOptionE) {
        this.aOptionE = aOptionE;
    }

    /**
     * The u getters return null unless the matching setter has run, because no constructor fills
     * this group.
     */
    public String getuOptionA() {
        return uOptionA;
    }

    public void setuOptionA(String uOptionA) {
        this.uOptionA = uOptionA;
    }

    public String getuOptionB() {
        return uOptionB;
    }

    public void setuOptionB(String uOptionB) {
        this.uOptionB = uOptionB;
    }

    public String getuOptionC() {
        return uOptionC;
    }

    public void setuOptionC(String uOptionC) {
        this.uOptionC = uOptionC;
    }

    public String getuOptionD() {
        return uOptionD;
    }

    public void setuOptionD(String uOptionD) {
        this.uOptionD = uOptionD;
    }

    public String getuOptionE() {
        return uOptionE;
    }

    public void setuOptionE(String uOptionE) {
        this.uOptionE = uOptionE;
    }
}
