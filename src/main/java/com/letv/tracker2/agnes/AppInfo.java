/*
 * Holds an app's id, run id and version, which are fixed at construction. It stamps them onto
 * every VideoPlay it creates, so play records share one identity.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker2.msg.bean.Version;

public final class AppInfo {
	private String appId;

	private String appRunId;

	private Version appVer;

	AppInfo(String appId, String appRunId, Version appVer) {
		this.appId = appId;
		this.appRunId = appRunId;
		this.appVer = appVer;
	}

	public String getAppId() {
		return appId;
	}

	public Version getAppVer() {
		return appVer;
	}

	public String getAppRunId() {
		return appRunId;
	}

	/**
	 * Each call builds a fresh VideoPlay whose caller is then set to play_sdk.
	 */
	public VideoPlay createVideoPlay() {
		VideoPlay videoPlay = new VideoPlay(appId, appRunId, appVer);
		videoPlay.setCaller("play_sdk");
		return videoPlay;
	}

	public VideoPlay createVideoPlayFor(String caller) {
		VideoPlay videoPlay = new VideoPlay(appId, appRunId, appVer, caller);
		videoPlay.setCaller("play_sdk");
		return videoPlay;
	}
}
