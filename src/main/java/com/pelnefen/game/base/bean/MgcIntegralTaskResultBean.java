/*
 * Describes one task of the integral wall with ten string fields: ids, texts, media links and a
 * button label. Accessors use a capital M after get or set.
 */
package com.pelnefen.game.base.bean;

/**
 * One task of the integral (install to earn) wall.
 */
public class MgcIntegralTaskResultBean {
    /**
     * Under the JavaBeans naming rules, getMUniqueKey names the property "MUniqueKey", not
     * "mUniqueKey". So bean-property tools and the field itself use different names, for this
     * field and for every other field here.
     */
    public String mUniqueKey;
    public String mAdType;
    public String mIconUrl;
    public String mMainTitle;
    public String mSubTitle;
    /**
     * This is named mPkgName, while IntegralWallInfo uses packagename for the same kind of value,
     * so copying between them takes an explicit assignment.
     */
    public String mPkgName;
    /**
     * The download, jump and video links are separate fields, and each may be null on its own.
     * Nothing here says which one applies to a given ad type.
     */
    public String mDownloadUrl;
    public String mJumpUrl;
    public String mVideoUrl;
    public String mBtnText;

    public String getMUniqueKey() {
        return mUniqueKey;
    }

    public void setMUniqueKey(String mUniqueKey) {
        this.mUniqueKey = mUniqueKey;
    }

    public String getMAdType() {
        return mAdType;
    }

    public void setMAdType(String mAdType) {
        this.mAdType = mAdType;
    }

    public String getMIconUrl() {
        return mIconUrl;
    }

    public void setMIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getMMainTitle() {
        return mMainTitle;
    }

    public void setMMainTitle(String mMainTitle) {
        this.mMainTitle = mMainTitle;
    }

    public String getMSubTitle() {
        return mSubTitle;
    }

    public void setMSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public String getMPkgName() {
        return mPkgName;
    }

    public void setMPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public String getMDownloadUrl() {
        return mDownloadUrl;
    }

    public void setMDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public String getMJumpUrl() {
        return mJumpUrl;
    }

    public void setMJumpUrl(String mJumpUrl) {
        this.mJumpUrl = mJumpUrl;
    }

    public String getMVideoUrl() {
        return mVideoUrl;
    }

    public void setMVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public String getMBtnText() {
        return mBtnText;
    }

    public void setMBtnText(String mBtnText) {
        this.mBtnText = mBtnText;
    }
}
