/*
 * Mutable holder for one update file, set field by field with no validation. Strings default to
 * null, ints to 0 and updated to false, so an unset fileSize or patchSize reads as 0 and an unset
 * MD5 reads as null. No method derives one field from another. The whole file and its patch each
 * have their own name, file name, MD5 and size fields, and nothing here ties the two sets
 * together.
 */
package cn.com.xy.sms.sdk.util;

/**
 * One file of an update: where to fetch it, how to check it and how it is applied.
 */
public class UpdateItem {
    private String name;
    private String fileName;
    private String dataType;
    private String folder;
    private String url;
    private String filePath;
    private String fileContent;
    private String fileMd5;
    private int fileSize;
    private int fileType;
    private String patchName;
    private String patchFileName;
    private String patchMd5;
    private int patchSize;
    private int updateMethod;
    private int updateMode;
    private String updateVerNum;
    private String reqVerFileName;
    /**
     * downloadStatus, status and updated are separate fields, and nothing in this class keeps them
     * consistent.
     */
    private int downloadStatus;
    private int status;
    private boolean updated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public String getPatchFileName() {
        return patchFileName;
    }

    public void setPatchFileName(String patchFileName) {
        this.patchFileName = patchFileName;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public int getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(int patchSize) {
        this.patchSize = patchSize;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(int updateMethod) {
        this.updateMethod = updateMethod;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public String getUpdateVerNum() {
        return updateVerNum;
    }

    public void setUpdateVerNum(String updateVerNum) {
        this.updateVerNum = updateVerNum;
    }

    public String getReqVerFileName() {
        return reqVerFileName;
    }

    public void setReqVerFileName(String reqVerFileName) {
        this.reqVerFileName = reqVerFileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
