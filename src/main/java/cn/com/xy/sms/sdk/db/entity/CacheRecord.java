/*
 * Plain holder for one cached file's metadata: where it lives, its display title, size, type,
 * priority and its modified, download and expiry timestamps. Every field is written through a
 * setter, but the id and the modified time have only private getters, so code outside this class
 * can set them and never read them back. Nothing is validated, and nothing in the class ties the
 * fields together.
 */
package cn.com.xy.sms.sdk.db.entity;

public final class CacheRecord {
	private long id;
    private String path;
    private String name;
    private String title;
    private long modifiedTime;
    private long downloadTime;
    private long expireTime;
    private long size;
    private int type;
    private int priority;

    private long getId() {
        return id;
    }

    private long getModifiedTime() {
        return modifiedTime;
    }

    public final String getName() {
        return name;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPath() {
        return  path;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getTitle() {
        return title;
    }

    public final void setModifiedTime(long lastModifiedTime) {
        this.modifiedTime = lastModifiedTime;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final long getSize() {
        return size;
    }
    
    public final void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public final int getType() {
        return type;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final long getDownloadTime() {
        return downloadTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final int getPriority() {
        return priority;
    }
}
