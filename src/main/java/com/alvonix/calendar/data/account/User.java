/*
 * Holds the same user record as NewUser minus the AuthInfo field, and all its getters and setters
 * simply store or return the value. Only the sso token and the token type carry @SerializedName.
 * Every other field maps to a JSON key equal to its name, which matches NewUser's annotated keys,
 * so under Gson one record's JSON can fill either class for the fields they share. AccountStore
 * keeps this object, as JsonUtils.toString text, in the stored account row.
 */
package com.alvonix.calendar.data.account;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class User implements Serializable {

    private int status;
    private String name;
    private String mobile;
    /**
     * Ints default to 0 when their key is missing from the JSON; Strings and the list default to
     * null.
     */
    private int gender;
    private String lastModifyPwdTime;
    private String picture;
    private String safeStatus;
    private String isIdentify;
    private String registIp;
    private String username;
    private String birthday;
    private String safeScore;
    private String registTime;
    private String smsLoginSwitch;
    private String registCountry;
    private String registService;
    private String nickname;
    private String email;
    private String uid;

    /**
     * Unannotated int keyed isReg, left at 0 when absent.
     */
    private int isReg;
    /**
     * Has no annotation, so its key is connect, as in NewUser; getConnect returns this same list,
     * not a copy.
     */
    private List<ThirdParty> connect;

    public List<ThirdParty> getConnect() {
        return connect;
    }

    public void setConnect(List<ThirdParty> connect) {
        this.connect = connect;
    }


    /**
     * Annotated because sso_tk differs from the field name; without it the key would be ssoToken.
     */
    @SerializedName("sso_tk") private String ssoToken;

    /**
     * Mapped from token_type for the same reason.
     */
    @SerializedName("token_type") private int tokenType;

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

    /**
     * Lists the profile fields only; isReg, connect, the sso token and the token type are left
     * out, and lastModifyPwdTime and isIdentify appear without quotes.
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
