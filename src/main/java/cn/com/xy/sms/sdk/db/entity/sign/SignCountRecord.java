/*
 * Plain mutable holder for one counted signature-group row: a number, data-group and sign-group
 * keys, parse date, two parse counts, timestamps, status, and a sign with its count. Each field is
 * set and read on its own, and no method checks or derives any value. The parse count is kept
 * twice. setTotalCount fills the long field, which is read back only through the private
 * getTotalCount. setParseCount fills the separate int field exposed by getParseCountInt.
 */
package cn.com.xy.sms.sdk.db.entity.sign;

public final class SignCountRecord {
	/**
	 * Settable through setId but read only by the private getId, so callers outside the class
	 * cannot get it back.
	 */
	private long id;
	private String num;
	private long signGroupId;
	private String dataGroup;
	private String signGroupKey;
	private String parseDate;
	/**
	 * Long total that is separate from parseCountInt. The two are never synced, so setting one
	 * leaves the other at its previous value (0 on a new object).
	 */
	private long parseCount;
	private int parseCountInt;
	private long createTime;
	private long updateTime;
	private long expireTime;
	private int status;
	private String sign;
	private int signCount;

	private long getId() {
		return id;
	}

	public final String getNum() {
		return num;
	}

	private long getTotalCount() {
		return parseCount;
	}

	public final String getDataGroup() {
		return dataGroup;
	}

	public final String getSignGroupKey() {
		return signGroupKey;
	}

	public final String getParseDate() {
		return parseDate;
	}

	public final int getStatus() {
		return status;
	}

	public final int getParseCountInt() {
		return parseCountInt;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final long getExpireTime() {
		return expireTime;
	}

	public final long getSignGroupId() {
		return signGroupId;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final String getSign() {
		return sign;
	}

	public final int getSignCount() {
		return signCount;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setNum(String num) {
		this.num = num;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setParseCount(int parseCount) {
		this.parseCountInt = parseCount;
	}

	public final void setTotalCount(long totalCount) {
		this.parseCount = totalCount;
	}

	public final void setDataGroup(String dataGroup) {
		this.dataGroup = dataGroup;
	}

	public final void setSignGroupKey(String signGroupKey) {
		this.signGroupKey = signGroupKey;
	}

	public final void setParseDate(String parseDate) {
		this.parseDate = parseDate;
	}

	public final void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public final void setSignGroupId(long signGroupId) {
		this.signGroupId = signGroupId;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

}
