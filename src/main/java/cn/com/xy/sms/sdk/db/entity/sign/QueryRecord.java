/*
 * Data holder for one record with a name, url, path, timestamp, state and retry count. Every
 * accessor is private, so the fields can be read or set only from inside this class.
 */
package cn.com.xy.sms.sdk.db.entity.sign;

public final class QueryRecord {
	/**
	 * This starts at zero explicitly; the other fields keep their Java defaults (null or 0) until
	 * a setter runs.
	 */
	private int retryCount = 0;
	private String name;
	private String url;
	private String path;
	private long timestamp;
	private int state;

	private int getState() {
		return this.state;
	}

	private void setState(int state) {
		this.state = state;
	}

	private void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	private void setName(String name) {
		this.name = name;
	}

	private String getName() {
		return this.name;
	}

	private void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	private String getUrl() {
		return this.url;
	}

	private void setPath(String path) {
		this.path = path;
	}

	private String getPath() {
		return this.path;
	}

	private int getRetryCount() {
		return this.retryCount;
	}

	private long getTimestamp() {
		return this.timestamp;
	}
}
