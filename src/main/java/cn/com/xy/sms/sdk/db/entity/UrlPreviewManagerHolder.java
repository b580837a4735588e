/*
 * Holds the one UrlPreviewManager, created when getInstance first loads this class.
 */
package cn.com.xy.sms.sdk.db.entity;

/**
 * 链接预览管理类的单例持有者
 *
 */
final class UrlPreviewManagerHolder {
	static UrlPreviewManager instance = new UrlPreviewManager();

	private UrlPreviewManagerHolder() {
	}
}
