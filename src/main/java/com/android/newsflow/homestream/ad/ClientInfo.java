/*
 * Holds the client and device fields of an ad request. The constructor sets twelve values from the
 * caller, overriding the Build-based osVersion default. Brand and model come from
 * android.os.Build, and several fields start as the literal string "null". toString is inherited
 * behaviour from Object, so it prints the class name and a hash, not the field values.
 */
package com.android.newsflow.homestream.ad;

import android.os.Build;

public class ClientInfo {

	private String tag = "ALIST";
	private String sessionId;
	private int protocolVersion = 101;
	private int clientType;
	private int platformId;
	private String appId;
	private String deviceId;
	private String userId;
	private String channel;
	private String sdkVersion = "1";
	private String brand = Build.BRAND;
	private String model =  Build.MODEL;
	private String osName = "Android";
	private String osVersion = Build.VERSION.RELEASE;
	/**
	 * These defaults are the four-letter text "null", not a Java null reference.
	 */
	private String networkType = "null";
	private String carrier = "null";
	private String screenSize = "null";
	private String appVersion = "null";
	private String userAgent = "null";
	private String region;
	private String city;
	private String ipAddress;
	private String language = "null";
	private String timezone;
	private String locale;

	public ClientInfo(int clientType, int platformId, String appId, String deviceId,
					  String userId, String channel, String osVersion,
					  String region, String city, String ipAddress, String locale, String timezone) {

		this.clientType = clientType;
		this.platformId = platformId;
		/*请求度软件的ID*/
		this.appId = appId;
		/*请求设备的ID*/
		this.deviceId = deviceId;
		/*暂定，用户的ID*/
		this.userId = userId;
		/*表明该流程的渠道*/
		this.channel = channel;
		this.osVersion = osVersion;
		/*当前所在的地点*/
		this.region = region;
		/*当前设备所在的城市*/
		this.city = city;
		/*设备当前的Internetips*/
		this.ipAddress = ipAddress;
		this.locale = locale;
		this.timezone = timezone;
	}
	@Override
	public String toString() {
		return super.toString();
	}

}
