/*
 * A plain record with one getter and setter per field and no checks; numeric fields start at 0 and
 * strings at null until set.
 */
package cn.com.xy.sms.sdk.util;

/**
 * The version record of one data file (tb_version_info): current and new version and the last update.
 */
public class VersionInfo {
    /**
     * The id starts at 0, so this class alone can't tell an unset id from an id of 0.
     */
    private long id;
    private String name;
    private String folder;
    private String dataType;
    private int type;
    private String curVer;
    private String newVer;
    private long lastUpdateTime;
    private long lastUseTime;
    private int lastUpdateResult;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCurVer() {
        return curVer;
    }

    public void setCurVer(String curVer) {
        this.curVer = curVer;
    }

    /**
     * getVersion and setVersion are second names for curVer, so a value set through either pair is
     * read back through both.
     */
    public String getVersion() {
        return curVer;
    }

    public void setVersion(String curVer) {
        this.curVer = curVer;
    }

    public String getNewVer() {
        return newVer;
    }

    public void setNewVer(String newVer) {
        this.newVer = newVer;
    }

    /**
     * Likewise getNewVersion and setNewVersion read and write newVer, the same field as getNewVer
     * and setNewVer.
     */
    public String getNewVersion() {
        return newVer;
    }

    public void setNewVersion(String newVer) {
        this.newVer = newVer;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public int getLastUpdateResult() {
        return lastUpdateResult;
    }

    public void setLastUpdateResult(int lastUpdateResult) {
        this.lastUpdateResult = lastUpdateResult;
    }
}
