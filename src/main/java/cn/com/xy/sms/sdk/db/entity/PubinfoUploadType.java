/*
 * Upload kinds whose toString yields numeric code strings, which do not follow declaration order.
 */
package cn.com.xy.sms.sdk.db.entity;

/**
 * 公共号上传类型
 */
public enum PubinfoUploadType {
	UPDATE_PUBINFO,
	UPLOAD_PUBINFO_SIGN_NEW,
	UPLOAD_PUBINFO_SIGN,
	UPLOAD_PUBINFO_CMD,
	UPLOAD_SHARD;
	
	@Override
	public final String toString() {
		// UPLOAD_PUBINFO_SIGN_NEW, though declared second, maps to 5, and the other four map to 1
		// through 4.
		switch (this) {
		case UPDATE_PUBINFO:			
			return "1";
			
		case UPLOAD_PUBINFO_SIGN_NEW:
			return "5";
			
		case UPLOAD_PUBINFO_SIGN:
			return "2";
		case UPLOAD_PUBINFO_CMD:
			return "3";
		case UPLOAD_SHARD:
			return "4";
		default:
			return "UNKNOWN";
		}
	}
}
