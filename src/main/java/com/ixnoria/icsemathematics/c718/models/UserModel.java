/*
 * Keeps user profile and selection strings in the private SharedPreferences file "Login_detailed",
 * with one key per value. Each setter updates its field and writes the key with a synchronous
 * commit. Each getter rereads the key, defaulting to an empty string, and overwrites the field
 * with the result, so the fields are only copies and the file holds the real values. Instances
 * built from contexts that open the same file see the same values.
 */
package com.ixnoria.icsemathematics.c718.models;

import android.content.Context;
import android.content.SharedPreferences;

public class UserModel {
    private String user_id, user_name,user_mail, sectionId, chapterName, otp;
    private String state, district, city, chapterTitle,School;
    String mobile;
    /**
     * Opened once in the constructor; every method reads or writes through it.
     */
    SharedPreferences sharedPreferences;
    Context context;

    /**
     * The context must not be null, because getSharedPreferences is called on it straight away.
     */
    public UserModel(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("Login_detailed", Context.MODE_PRIVATE);
    }

    public String getUser_name() {
        // The key is "Name", not the field name, and an absent key yields "".
        user_name = sharedPreferences.getString("Name", "");
        return user_name;
    }

    public void setUser_name(String name) {
        this.user_name = name;
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here and in the other setters.
        sharedPreferences.edit().putString("Name", user_name).commit();
    }

    public String getOtp() {
        otp = sharedPreferences.getString("otp", "");
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
        sharedPreferences.edit().putString("otp", this.otp).commit();
    }

    public String getSectionId() {
        sectionId = sharedPreferences.getString("sectionId", "");
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
        sharedPreferences.edit().putString("sectionId", sectionId).commit();
    }

    /**
     * Removes only sectionId, so later getSectionId calls return "".
     */
    public void removeSectionId() {
        sharedPreferences.edit().remove("sectionId").commit();
    }

    /**
     * Removes only the otp key; the user's other stored values stay.
     */
    public void removeOtp() {
        sharedPreferences.edit().remove("otp").commit();
    }

    /**
     * Clears every key in the file, including otp, sectionId, the chapter values and the profile,
     * so every getter then returns "".
     */
    public void removeuser() {
        sharedPreferences.edit().clear().commit();
    }

    public String getUser_id() {
        // Stored under the key "Id".
        user_id = sharedPreferences.getString("Id", "");
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
        sharedPreferences.edit().putString("Id", user_id).commit();
    }

    public String getMobile() {
        mobile = sharedPreferences.getString("mobile", "");
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        sharedPreferences.edit().putString("mobile", mobile).commit();
    }

    public String getState() {
        state = sharedPreferences.getString("state", "");
        return state;
    }

    public void setState(String state) {
        this.state = state;
        sharedPreferences.edit().putString("state", state).commit();
    }

    public String getDistrict() {
        district = sharedPreferences.getString("district", "");
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
        sharedPreferences.edit().putString("district", district).commit();
    }

    public String getCity() {
        city = sharedPreferences.getString("city", "");
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        sharedPreferences.edit().putString("city", city).commit();
    }

    /**
     * Reads and writes the key "School", with an empty default.
     */
    public String getSchcool() {
        School = sharedPreferences.getString("School", "");
        return School;
    }

    public void setSchcool(String schcool) {
        this.School = schcool;
        sharedPreferences.edit().putString("School", School).commit();
    }


    public String getChapterTitle() {
        chapterTitle = sharedPreferences.getString("chapterTitle", "");
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
        sharedPreferences.edit().putString("chapterTitle", chapterTitle).commit();
    }

    /**
     * Removes only chapterTitle; chapterName has its own removal method.
     */
    public void removeChapterTitle() {
        sharedPreferences.edit().remove("chapterTitle").commit();
    }

    public String getUser_mail() {
        // Stored under the key "mail".
        user_mail = sharedPreferences.getString("mail", "");
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
        sharedPreferences.edit().putString("mail", user_mail).commit();
    }

    public String getChapterName() {
        chapterName = sharedPreferences.getString("chapterName", "");
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
        sharedPreferences.edit().putString("chapterName", chapterName).commit();
    }

    public void removeChapterName() {
        sharedPreferences.edit().remove("chapterName").commit();
    }

}
