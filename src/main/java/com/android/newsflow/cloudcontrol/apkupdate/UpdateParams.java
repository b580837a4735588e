/*
 * Holds upgrade details as plain string properties, each with accessors that store and return the
 * value unchanged, with no parsing or validation.
 */
package com.android.newsflow.cloudcontrol.apkupdate;

/**
 * Every field starts as an empty string, so getters return "" rather than null until a setter
 * stores something else, including null.
 */
public class UpdateParams {

	// 服务器给与的版本号
    private String versionCode = "";
    

    // 服务器给与的最新版本号    
    private String latestVersion = "";

    // 版本更新说明
    private String versionDescription = "";

    // 应用程序更新说明
    private String appDescription = "";

    // 应用程序版本号规则
    private String versionRule = "";

    // 服务器给与的versiontype参数
    private String versionType = "";

    // 服务器给与的更新方式
    private String updateMode = "";
    
    // 服务器给与的apk下载地址 
    private String downloadUrl = "";

	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * Version values are kept as text; any numeric comparison is left to callers.
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getVersionDescription() {
		return versionDescription;
	}

	public void setVersionDescription(String versionDescription) {
		this.versionDescription = versionDescription;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public String getVersionRule() {
		return versionRule;
	}

	public void setVersionRule(String versionRule) {
		this.versionRule = versionRule;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getUpdateMode() {
		return updateMode;
	}

	public void setUpdateMode(String updateMode) {
		this.updateMode = updateMode;
	}

	/**
	 * downloadUrl and fileUrl are separate fields, so setting one leaves the other unchanged, and
	 * readers must know which one was filled.
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
    // 服务器给与的apk版本号
    private String apkVersion = "";
    // 升级方式
    private String upgradeType = "";
    // apk下载地址
    private String fileUrl = "";
    // 更新说明
    private String description = "";
    // 包名
    private String packageName = "";
    // apk文件的md5
    private String fileMd5 = "";
    // apk大小
    private String packageSize = "";
    // 其他数据
    private String otherData = "";
	public String getApkVersion() {
		return apkVersion;
	}
	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}
	public String getUpgradeType() {
		return upgradeType;
	}
	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	/**
	 * description is independent of versionDescription and appDescription; each setter touches
	 * only its own field.
	 */
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * fileMd5 is stored as given; nothing here checks its format or length.
	 */
	public String getFileMd5() {
		return fileMd5;
	}
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}
	public void setOtherData(String otherData) {
		this.otherData = otherData;
	}
}
