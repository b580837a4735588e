/*
 * Holds one user record as mapped from JSON by Gson. @SerializedName on most fields fixes their
 * JSON keys, and apart from toString every member is a getter or setter that stores or returns the
 * value with no checks. Next to the profile fields it carries an sso token, a token type, a
 * ThirdParty list and an AuthInfo. Because it implements Serializable, every non-transient field
 * it holds must have a serializable type for Java serialization to succeed.
 */
package com.alvonix.calendar.data.account;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class NewUser implements Serializable {

    /**
     * Each annotation fixes the JSON key separately from the Java field name, so a field can be
     * renamed without changing the keys that are read or written.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    /**
     * Numeric fields stay 0 when the JSON lacks their key, while String and object fields stay
     * null.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("lastModifyPwdTime")
    private String lastModifyPwdTime;
    @SerializedName("picture")
    private String picture;
    @SerializedName("safeStatus")
    private String safeStatus;
    @SerializedName("isIdentify")
    private String isIdentify;
    @SerializedName("registIp")
    private String registIp;
    @SerializedName("username")
    private String username;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("safeScore")
    private String safeScore;
    @SerializedName("registTime")
    private String registTime;
    @SerializedName("smsLoginSwitch")
    private String smsLoginSwitch;
    @SerializedName("registCountry")
    private String registCountry;
    @SerializedName("registService")
    private String registService;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("email")
    private String email;
    @SerializedName("uid")
    private String uid;

    private int isReg;

    public List<ThirdParty> getConnect() {
        return connect;
    }

    /**
     * Stores the given list as is, with no copy, so later changes the caller makes to it show up
     * here.
     */
    public void setConnect(List<ThirdParty> connect) {
        this.connect = connect;
    }

    /**
     * Null when the JSON has no connect key; getConnect hands out this same list instance, so
     * callers that change it change this object.
     */
    @SerializedName("connect")
    private List<ThirdParty> connect;



    /**
     * The JSON key sso_tk differs from the field name, so only the annotation links the two.
     */
    @SerializedName("sso_tk") private String ssoToken;

    /**
     * Has no annotation, so it is read and written under the key authInfoExt. AuthInfo being
     * Serializable is what lets this object go through Java serialization while this field is set.
     */
    private AuthInfo authInfoExt;

    /**
     * Read from token_type; as an int, it stays 0 when that key is missing.
     */
    @SerializedName("token_type")
    private  int tokenType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLastModifyPwdTime() {
        return lastModifyPwdTime;
    }

    public void setLastModifyPwdTime(String lastModifyPwdTime) {
        this.lastModifyPwdTime = lastModifyPwdTime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSafeStatus() {
        return safeStatus;
    }

    public void setSafeStatus(String safeStatus) {
        this.safeStatus = safeStatus;
    }

    public String getIsIdentify() {
        return isIdentify;
    }

    public void setIsIdentify(String isIdentify) {
        this.isIdentify = isIdentify;
    }

    public String getRegistIp() {
        return registIp;
    }

    public void setRegistIp(String registIp) {
        this.registIp = registIp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSafeScore() {
        return safeScore;
    }

    public void setSafeScore(String safeScore) {
        this.safeScore = safeScore;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public String getSmsLoginSwitch() {
        return smsLoginSwitch;
    }

    public void setSmsLoginSwitch(String smsLoginSwitch) {
        this.smsLoginSwitch = smsLoginSwitch;
    }

    public String getRegistCountry() {
        return registCountry;
    }

    public void setRegistCountry(String registCountry) {
        this.registCountry = registCountry;
    }

    public String getRegistService() {
        return registService;
    }

    public void setRegistService(String registService) {
        this.registService = registService;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsReg() {
        return isReg;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }


    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public AuthInfo getAuthInfoExt() {
        return authInfoExt;
    }

    public void setAuthInfoExt(AuthInfo authInfoExt) {
        this.authInfoExt = authInfoExt;
    }

    /**
     * Prints only the profile fields, under the label User, and leaves out isReg, connect, the sso
     * token, the token type and the auth info; lastModifyPwdTime and isIdentify print without
     * quotes.
     */
    @Override
    public String toString() {
        return "User{" +
                "status=" + status +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", gender=" + gender +
                ", lastModifyPwdTime=" + lastModifyPwdTime +
                ", picture='" + picture + '\'' +
                ", safeStatus='" + safeStatus + '\'' +
                ", isIdentify=" + isIdentify +
                ", registIp='" + registIp + '\'' +
                ", username='" + username + '\'' +
                ", birthday='" + birthday + '\'' +
                ", safeScore='" + safeScore + '\'' +
                ", registTime='" + registTime + '\'' +
                ", smsLoginSwitch='" + smsLoginSwitch + '\'' +
                ", registCountry='" + registCountry + '\'' +
                ", registService='" + registService + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
