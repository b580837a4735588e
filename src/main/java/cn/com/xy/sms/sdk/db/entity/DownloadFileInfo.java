/*
 * Mutable description of one downloadable file: its URL, its type, the MD5 of the full file and of
 * any patch, the patch file name, a status flag, and JSON options and config. Note the field
 * pairing: the public name accessors store and read the field declared as folder. The private
 * folder accessors store and read the field declared as name. The accessors never cross-check or
 * validate any value.
 */
package cn.com.xy.sms.sdk.db.entity;

import org.json.JSONObject;

public final class DownloadFileInfo {
	
	private  String fileType;
	private  String name;
	private  String sourceName;
	private  String folder;
	private  String url;
	private  String patchMd5;
	private  String patchFileName;
	private  String fileMd5;
	private  int status;
	private  JSONObject options;
	private  JSONObject config;
	private  int retryCount;
    

	private void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	private void setFolder(String folder) {
		this.name = folder;
	}


	private void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	
	private String getFolder() {
		return this.name;
	}
	private String getSourceName() {
		return this.sourceName;
	}

	private int getRetryCount() {
		return retryCount;
	}

	/**
	 * Reads the same field that setName writes, so a name passed to setName round-trips through
	 * this getter.
	 */
	public final String getName() {
		return folder;
	}
	public final void setStatus(int flag) {
		this.status = 1;
	}
	
	public final void setName(String name) {
		this.folder = name;
	}
	
	/**
	 * Keeps the given JSONObject reference as is, so later changes the caller makes to that object
	 * show through getConfig.
	 */
	public final void setConfig(JSONObject jsonObject) {
		this.config = jsonObject;
	}
	
	public final int getStatus() {
		return status;
	}
	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setOptions(JSONObject jsonObject) {
		this.options = jsonObject;
	}
	
	public final String getUrl() {
		return url;
	}

	public final void setPatchMd5(String patchMd5) {
		this.patchMd5= patchMd5;
	}
	
	public final String getPatchMd5() {
		return patchMd5;
	}

	public final void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	
	public final String getFileMd5() {
		return fileMd5;
	}
	public final void setPatchFileName(String patchFileName) {
		this.patchFileName = patchFileName;
	}
	
	public final String getPatchFileName() {
		return patchFileName;
	}
	
	public final void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	public final String getFileType() {
		return fileType;
	}
	
	public final JSONObject getConfig() {
		return config;
	}

	public final JSONObject getOptions() {
		return options;
	}
	
}
