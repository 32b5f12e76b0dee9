/*
 * Pairs two int ids with two strings, all set by the single constructor; the class is
 * Serializable.
 */
package com.ixnoria.icsemathematics.c718.models;

import java.io.Serializable;

public class MatchingRecordModel implements Serializable {

    int Left_id,RightId;
    /**
     * The "l" and "r" initial values are replaced by whatever the constructor is given, since the
     * only constructor assigns both strings.
     */
    String Left_str="l",Right_str="r";

    public MatchingRecordModel(int left_id, int rightId, String left_str, String right_str) {
        Left_id = left_id;
        RightId = rightId;
        Left_str = left_str;
        Right_str = right_str;
    }

    /**
     * The getter names (getLeftId, getLeftStr, getRightStr) differ in form from the setter names
     * (setLeft_id, setLeft_str, setRight_str).
     */
    public int getLeftId() {
        return Left_id;
    }

    public void setLeft_id(int left_id) {
        Left_id = left_id;
    }

    public int getRightId() {
        return RightId;
    }

    public void setRightId(int rightId) {
        RightId = rightId;
    }

    public String getLeftStr() {
        return Left_str;
    }

    public void setLeft_str(String left_str) {
        Left_str = left_str;
    }

    public String getRightStr() {
        return Right_str;
    }

    public void setRight_str(String right_str) {
        Right_str = right_str;
    }
}
