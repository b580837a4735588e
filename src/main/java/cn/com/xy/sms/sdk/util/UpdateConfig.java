/*
 * Answers feature and policy questions for the SDK, keyed on a channel string: usually the static
 * KeyManager.channel, sometimes a caller-supplied argument. Most checks follow one pattern: a
 * hardcoded set of channels returns a fixed answer at once. Otherwise the host is asked through
 * DuoquUtils.getSdkDoAction().getExtendValue with a numeric code of its own, and one key of the
 * returned JSON decides. A fixed default applies when the reply is null, lacks the key or a
 * Throwable is caught. Only isTypeAllowed, isUseHttps and getChannelType call
 * KeyManager.initAppKey first; the rest read KeyManager.channel as it stands. getDensity, the one
 * instance method, builds on getChannelType.
 */
package cn.com.xy.sms.sdk.util;

import org.json.JSONObject;

public final class UpdateConfig {
	/**
	 * Created on the first getInstance call and then reused; the instance holds no state of its
	 * own and its only instance method is getDensity.
	 */
	private static UpdateConfig sInstance = null;
	/**
	 * JSON key read from the host reply in isUseHttps.
	 */
	private static String USE_HTTPS_KEY = "isUseHttps";

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized UpdateConfig getInstance() {
		if (sInstance == null) {
			sInstance = new UpdateConfig();
		}
		return sInstance;
	}

	/**
	 * Returns whether the given type byte is permitted for the current channel, decided entirely
	 * from the hardcoded table below without asking the host. A channel that matches no branch
	 * allows every type. Example: channel "FEhNrwHTXL" with type 1 returns true and with type 3
	 * returns false, while an unlisted channel with type 1 returns true.
	 */
	public static boolean isTypeAllowed(byte type) {
		boolean allowed = false;
		try {
			// Loads the channel before it is read; a failure here is swallowed, so the check
			// carries on with whatever value KeyManager.channel already holds.
			KeyManager.initAppKey();
		}catch(Throwable ignored) {}
		// When StringUtils.isNull rejects the channel, no type is allowed and the table is never
		// consulted.
		if (StringUtils.isNull(KeyManager.channel)) {
			return false;
		}
		// This channel is the only whitelist here and allows only types 2 and 4. The FEhNrwHTXL
		// channel allows only type 1, and the Oq1QGcwIYUNOS one denies 1 and 2. Every other listed
		// channel denies only type 1.
		if ("XwIDAQABYUN".equals(KeyManager.channel)) {
			// Only this branch starts from false and opts types in; every other branch assigns
			// allowed outright.
			if (type == 2 || type == 4) {
				allowed = true;
			}
		} else if ("NQIDAQABCOOL".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("6QIDAQABSTARRYSKY".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("vwIDAQABLIANLUOOS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("FEhNrwHTXL".equals(KeyManager.channel)) {
			allowed = type == 1;
		}  else if ("1i1BDH2wONE+".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("Oq1QGcwIYUNOS".equals(KeyManager.channel)) {
			allowed = type != 1 && type != 2;
		} else if ("j3FIT5mwLETV".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("D6mKXM8MEIZU".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("3GdfMSKwHUAWEI".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("0GCSqGSITOS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("wupzCqnwGUAIWU".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("XRyvMvZwSMARTISAN".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("dToXA5JQDAKELE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("p5O4wKmwGIONEE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("z5N7W51wKINGSUN".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("Cko59T6wSUGAR".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("oWIH+3ZQLEIDIANOS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("al30zFgQTEST_T".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("gsjHPHwIKOOBEE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("QlTNSIgQWENTAI2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("JqyMtaHQNUBIA".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("15Du354QGIONEECARD".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("rahtBH7wTCL".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("xU6UT6pwTOS2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("5Gx84kmwYULONG_COOLPAD".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("tnjdWFeQKTOUCH".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("Uj2pznXQHCT".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("XkXZJmwIPPTV".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("PzqP0ONQTOSWATCH".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("VCTyBOSwSmartisan".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("HUAWEITMW".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("HUAWEIAND".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("5rLWVKgQMEITU_PHONE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("zcK2P6yQINNOS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("J2kSrxdQGigaset".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("RbWRsTYQdroi".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("5zZZdrFQIUNI".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("nZpg6u3wDOOV".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("RQIDAQABONEPLUSCARDNEW".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("i3GPvZLwASUS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("cNNrw5WQEBEN".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("cNNrw5WQEBEN".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("UdcqV6aQLANMO".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("PunKwZfwHISENSE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("gO0o2CXwVIVO".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("kpGIJXywSAMSUNGFLOW".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("DEaerxdwASUSCARD".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("d7tjnrkwCNSAMSUNG".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("NVbQx3QQMEIZUCENTER".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("K8wgPuIwFREEMEOS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("uDM3hYtwGIGASET".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("OmwdltCwONEPLUS2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("eOXJhLyQLINGHIT".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("mmNPM4cQVNEW_ZTE2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("ZkhM4GyQ360OS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("7N4EhHawHUAWEI2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("Hg9iPQ4wLIFENUM_A".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("vRICR8qQYULONG_COOLPAD2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("v22YJ3QwKINGSOFTMAIL".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("W5MmRZCwIMOO".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("XHpWJNFQTCLOS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("R1pU1XXwUNISCOPE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("gOLrCBhQMEIZU2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("MkekV0RQRAGENTEK".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("rNllyzbwLAKALA".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("YVmD5UkQ360OSBOX".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("MXUnXjvw360FLOW".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("sX7t39KQMEIZUDATA".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("2qqJKJbwZTE_TRIP".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("0LLy0INQWEHOME".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("n2zkSOdwZTE3".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("VrWc0QnQNUBIACARD".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("AINYCzUwMEIZUCENTER2".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("LLJ53XOw360CONTACTS".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("XHFBWgoQHUAWEI3".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("xvioMB1wDAMI".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("XHXXOaoQGOME".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("MRixv3TQXIAOLAJIAO".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("kELtTRLQGREECARD".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("Chzck7+wIVVI".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("HXNNOqcQDEBUG".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("h5aE3uBwM_DEMO".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("qV7LzWUQMEIZUMAP".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("nEsOniewGREE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("YEdFWwxwHALOVE".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("yG2Qg5GwRAGENTEKCARD".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("lwaGVY8wKINGSOFTCAL".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("DCK8TxiQSHARP".equals(KeyManager.channel)) {
			allowed = type != 1;
		} else if ("j3e5XjiQ360SECURITY".equals(KeyManager.channel)) {
			allowed = type != 1;
		}  else {
			allowed = true;
		}
		return allowed;
	}

	/**
	 * Returns true at once for the two listed channels, without asking the host. Otherwise it is
	 * true only when the reply for code 11 has "ischeckAccessNetWork" equal to "true", ignoring
	 * case.
	 */
	public static boolean isAccessNetWorkChecked(String channel) {
		boolean result = true;
		if("VMhlWdEwVNEW_LENOVO".equals(channel) || "1w36SBLwVNEW_ZTE".equals(channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(11, null);
			if(extendValue != null) {
				// optString yields an empty string for a missing key, so an absent setting falls
				// through to false.
				String value = extendValue.optString("ischeckAccessNetWork");
				// Only a case-insensitive "true" enables it; "TRUE" counts, but "1" or "yes" do
				// not.
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			// Because Throwable is caught, any failure in the host call, including errors, ends in
			// false.
			new StringBuilder("isEnhance: ").append(e);
		}

		return false;
	}

	/**
	 * Decides in two stages: a channel-specific filter on the service type computes candidate, and
	 * only a candidate is offered to the host, which can veto it. A non-candidate returns false
	 * without the host being contacted.
	 */
	public static boolean isServiceChooseAllowed(String channel, String type) {
		boolean allowed = false;
		// Channel-specific filtering of the service type before the host app is asked
		boolean candidate;
		if("15Du354QGIONEECARD".equals(channel)) {
			// For this channel every type except WEB_TRAFFIC_ORDER, compared ignoring case, is a
			// candidate.
			candidate = !"WEB_TRAFFIC_ORDER".equalsIgnoreCase(type);
		}else if("VMhlWdEwVNEW_LENOVO".equals(channel) || "1i1BDH2wONE+".equals(channel)) {
			// These two channels never offer any service type.
			candidate = false;
		}else if("gOLrCBhQMEIZU2".equals(channel) || "y0mltmrwMEIZU3".equals(channel)) {
			// Excludes three types, compared ignoring case; a null type matches none of them and
			// so stays a candidate.
			candidate = !"WEB_TRAFFIC_ORDER".equalsIgnoreCase(type) && !"RECHARGE".equalsIgnoreCase(type) && !"zfb_repayment".equalsIgnoreCase(type);
		}else if("D6mKXM8MEIZU".equals(channel)) {
			candidate = !"zfb_repayment".equalsIgnoreCase(type);
		}else {
			// Because && binds tighter than ||, this reads as: the channel is none of the five
			// listed, or the type is repayment or zfb_repayment ignoring case. Example: channel
			// "3GdfMSKwHUAWEI" with type "REPAYMENT" gives true and with "RECHARGE" gives false,
			// while an unlisted channel gives true for any type.
			candidate = !"3GdfMSKwHUAWEI".equals(channel) && !"7N4EhHawHUAWEI2".equals(channel) && !"XHFBWgoQHUAWEI3".equals(channel)
					&& !"cI3hx9CwHUAWEI4".equals(channel) && !"Hgq5qUJwSKYTONE".equals(channel)
					|| "repayment".equalsIgnoreCase(type) || "zfb_repayment".equalsIgnoreCase(type);
		}

		// The request carries both channel and type, so the host can answer each combination under
		// code 5. Only an explicit "false" for isServiceChoose vetoes. A null reply, a missing
		// key, or any Throwable from building the request or calling the host leaves the result
		// true.
		if(candidate) {
			JSONObject request = new JSONObject();
			try {
				request.put("channel",channel);
				request.put("type",type);
				JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(5, request);
				if(extendValue != null) {
					String value = extendValue.optString("isServiceChoose");
					if("false".equalsIgnoreCase(value)) {
						return allowed;
					}
				}
			}catch(Throwable ignored) {}

			// Reached whenever the host did not veto, including after a swallowed exception.
			allowed = true;
		}
		
		return allowed;
	}

	/**
	 * True for the six listed channels without asking the host; otherwise true only when the code
	 * 6 reply has isValidChannel equal to "true", ignoring case. Any Throwable yields false.
	 */
	public static boolean isValidChannel() {
		try {
			boolean valid = true;
			String[] channels = {"XHFBWgoQHUAWEI3", "7N4EhHawHUAWEI2", "3GdfMSKwHUAWEI", "5Mj22a4wHUAWEICARD",
					"cI3hx9CwHUAWEI4", "Hgq5qUJwSKYTONE"};
			for(int i = 0; i < channels.length; i++) {
				// The literal is the receiver, so a null KeyManager.channel simply fails to match
				// instead of throwing.
				if(channels[i].equals(KeyManager.channel)) {
					return valid;
				}
			}

			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(6, null);
			if(extendValue != null) {
				String value = extendValue.optString("isValidChannel");
				String trueString = "true";
				if(trueString.equalsIgnoreCase(value)) {
					return valid;
				}
			}
		}catch(Throwable ignored) {}
		
		return false;
	}

	/**
	 * Same shape as isAccessNetWorkChecked, with one short-circuit channel, host code 16 and key
	 * isUseDefaultAlgorithmVersion; anything but "true" gives false.
	 */
	public static boolean isUseDefaultAlgorithmVersion(String channel) {
		boolean result = true;
		if("VMhlWdEwVNEW_LENOVO".equals(channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(16, null);
			if(extendValue != null) {
				String value = extendValue.optString("isUseDefaultAlgorithmVersion");
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("isUseDefaultAlgorithmVersion: ").append(e);
		}

		return false;
	}

	/**
	 * True for the listed channels, or when the code 4 reply's isUseHttps value is "true" ignoring
	 * case; false otherwise.
	 */
	public static boolean isUseHttps() {
		try {
			boolean useHttps = true;
			// Sits inside the try, so if initialisation throws, the method returns false even for
			// a channel in the list below.
			KeyManager.initAppKey();
			String[] channels = {"XHFBWgoQHUAWEI3", "v22YJ3QwKINGSOFTMAIL", "7N4EhHawHUAWEI2", "3GdfMSKwHUAWEI",
					"5Mj22a4wHUAWEICARD", "J8KeTyOROASamsungReminder", "SAMBANKVwIDAQAB", "SAMCLASSFIYVwIDAQAB",
					"5xKI47wSAMALL", "XYTEST"};
			for(int i = 0; i < channels.length; i++) {
				if(channels[i].equals(KeyManager.channel)) {
					return useHttps;
				}
			}

			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(4, null);
			if(extendValue != null) {
				String value = extendValue.optString(USE_HTTPS_KEY);
				if("true".equalsIgnoreCase(value)) {
					return useHttps;
				}
			}
		}catch(Throwable ignored) {}

		return false;
	}

	/**
	 * Mirrors isUseDefaultAlgorithmVersion, with host code 17 and key isUseDefaultSceneVersion.
	 */
	public static boolean isUseDefaultSceneVersion(String channel) {
		boolean result = true;
		if("VMhlWdEwVNEW_LENOVO".equals(channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(17, null);
			if(extendValue != null) {
				String value = extendValue.optString("isUseDefaultSceneVersion");
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("isUseDefaultSceneVersion: ").append(e);
		}

		return false;
	}

	/**
	 * True for the two listed channels, or when the code 8 reply's isOnlySupRcs is "true";
	 * otherwise false. The channel loop sits outside the try, but with the literals as receivers
	 * it does not throw on a null channel.
	 */
	public static boolean isOnlySupRcs() {
		boolean onlyRcs = true;
		String[] channels = {"XHFBWgoQHUAWEI3", "cI3hx9CwHUAWEI4"};
		for(int i = 0; i < channels.length; i++) {
			if(channels[i].equals(KeyManager.channel)) {
				return onlyRcs;
			}
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(8, null);
			if(extendValue != null) {
				String value = extendValue.optString("isOnlySupRcs");
				if("true".equalsIgnoreCase(value)) {
					return onlyRcs;
				}
			}
		}catch(Throwable ignored) {}
		
		return false;
	}
	
	/**
	 * Maps the channel to an integer type by testing channels in order and returning on the first
	 * match; many channels share a value, such as 12. Example: "rahtBH7wTCL" returns 14 and
	 * "ZkhM4GyQ360OS" returns 25. An unlisted channel takes the host's getChannelType value for
	 * code 7. It gets 0 when the reply is null, lacks the key, or anything throws, including
	 * initAppKey. getDensity tests these exact numbers, so changing a mapping can change the
	 * density too.
	 */
	public static int getChannelType() {
		int channelType = 0;
		try {
			KeyManager.initAppKey();
			String channel = KeyManager.channel;
			if("NQIDAQABCOOL".equals(channel)) {
				return 1;
			}

			if("1w36SBLwVNEW_ZTE".equals(channel)) {
				return 2;
			}

			if("GwIDAQABZTE".equals(channel)) {
				return 4;
			}

			if("VMhlWdEwVNEW_LENOVO".equals(channel)) {
				return 3;
			}

			if("Oq3iD6UlMAGIC".equals(channel)) {
				return 5;
			}

			if("1i1BDH2wONE+".equals(channel) || "1i1BDH2wONE+CARD".equals(channel)) {
				return 6;
			}

			if("3GdfMSKwHUAWEI".equals(channel)) {
				return 7;
			}

			if("rq7Fyxl5DUOQU".equals(channel)) {
				return 8;
			}

			if("j3FIT5mwLETV".equals(channel)) {
				return 9;
			}

			if("0GCSqGSITOS".equals(channel)) {
				return 10;
			}

			if("D6mKXM8MEIZU".equals(channel)) {
				return 11;
			}

			if("XRyvMvZwSMARTISAN".equals(channel)) {
				return 2;
			}

			if("dToXA5JQDAKELE".equals(channel)) {
				return 2;
			}

			if("p5O4wKmwGIONEE".equals(channel)) {
				return 10;
			}

			if("z5N7W51wKINGSUN".equals(channel)) {
				return 1;
			}

			if("Cko59T6wSUGAR".equals(channel)) {
				return 12;
			}

			if("oWIH+3ZQLEIDIANOS".equals(channel)) {
				return 12;
			}

			if("al30zFgQTEST_T".equals(channel)) {
				return 10;
			}

			if("gsjHPHwIKOOBEE".equals(channel)) {
				return 12;
			}

			if("QlTNSIgQWENTAI2".equals(channel)) {
				return 12;
			}

			if("JqyMtaHQNUBIA".equals(channel)) {
				return 12;
			}

			if("15Du354QGIONEECARD".equals(channel)) {
				return 13;
			}

			if("rahtBH7wTCL".equals(channel)) {
				return 14;
			}

			if("xU6UT6pwTOS2".equals(channel)) {
				return 15;
			}

			if("5Gx84kmwYULONG_COOLPAD".equals(channel)) {
				return 16;
			}

			if("tnjdWFeQKTOUCH".equals(channel)) {
				return 19;
			}

			if("Uj2pznXQHCT".equals(channel)) {
				return 12;
			}

			if("XkXZJmwIPPTV".equals(channel)) {
				return 12;
			}

			if("dGxSiEbwTOSCARD".equals(channel)) {
				return 17;
			}

			if("PzqP0ONQTOSWATCH".equals(channel)) {
				return 18;
			}

			if("VCTyBOSwSmartisan".equals(channel)) {
				return 18;
			}

			if("5rLWVKgQMEITU_PHONE".equals(channel)) {
				return 12;
			}

			if("zcK2P6yQINNOS".equals(channel)) {
				return 12;
			}

			if("RbWRsTYQdroi".equals(channel)) {
				return 12;
			}

			if("J2kSrxdQGigaset".equals(channel)) {
				return 12;
			}

			if("5zZZdrFQIUNI".equals(channel)) {
				return 12;
			}

			if("nZpg6u3wDOOV".equals(channel)) {
				return 12;
			}

			if("NsJCCyFwPHILIPS".equals(channel)) {
				return 12;
			}

			if("UdcqV6aQLANMO".equals(channel)) {
				return 12;
			}

			if("PunKwZfwHISENSE".equals(channel)) {
				return 12;
			}

			if("gO0o2CXwVIVO".equals(channel)) {
				return 12;
			}

			if("K8wgPuIwFREEMEOS".equals(channel)) {
				return 12;
			}

			if("DAS9exiQQIKUBOX".equals(channel)) {
				return 20;
			}

			if("d7tjnrkwCNSAMSUNG".equals(channel)) {
				return 22;
			}

			if("uDM3hYtwGIGASET".equals(channel)) {
				return 12;
			}

			if("OmwdltCwONEPLUS2".equals(channel)) {
				return 23;
			}

			if("mmNPM4cQVNEW_ZTE2".equals(channel)) {
				return 24;
			}

			if("ZkhM4GyQ360OS".equals(channel)) {
				return 25;
			}

			if("7N4EhHawHUAWEI2".equals(channel)) {
				return 26;
			}

			if("vRICR8qQYULONG_COOLPAD2".equals(channel)) {
				return 27;
			}

			if("i3GPvZLwASUS".equals(channel)) {
				return 28;
			}

			if("cNNrw5WQEBEN".equals(channel)) {
				return 29;
			}

			if("XHpWJNFQTCLOS".equals(channel)) {
				return 12;
			}

			if("R1pU1XXwUNISCOPE".equals(channel)) {
				return 12;
			}

			if("gOLrCBhQMEIZU2".equals(channel)) {
				return 11;
			}

			if("MkekV0RQRAGENTEK".equals(channel)) {
				return 12;
			}

			if("YVmD5UkQ360OSBOX".equals(channel)) {
				return 20;
			}

			if("2qqJKJbwZTE_TRIP".equals(channel)) {
				return 20;
			}

			if("n2zkSOdwZTE3".equals(channel)) {
				return 24;
			}

			if("XHFBWgoQHUAWEI3".equals(channel)) {
				return 26;
			}

			if("cI3hx9CwHUAWEI4".equals(channel)) {
				return 26;
			}

			if("Hgq5qUJwSKYTONE".equals(channel)) {
				return 26;
			}

			if("xvioMB1wDAMI".equals(channel)) {
				return 12;
			}

			if("XHXXOaoQGOME".equals(channel)) {
				return 12;
			}

			if("Chzck7+wIVVI".equals(channel)) {
				return 27;
			}

			if("qV7LzWUQMEIZUMAP".equals(channel)) {
				return 11;
			}

			if("YEdFWwxwHALOVE".equals(channel)) {
				return 12;
			}

			if("yG2Qg5GwRAGENTEKCARD".equals(channel)) {
				return 20;
			}

			if("lwaGVY8wKINGSOFTCAL".equals(channel)) {
				return 20;
			}

			if("DCK8TxiQSHARP".equals(channel)) {
				return 12;
			}

			if("j3e5XjiQ360SECURITY".equals(channel)) {
				return 12;
			}

			// Reached only after every hardcoded comparison has failed.
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(7, null);
			if(extendValue != null) {
				channelType=extendValue.optInt("getChannelType", 0);
			}
		}catch(Throwable ignored) {}

		return channelType;
	}
	
	/**
	 * Defaults to true. It is false only for the one listed channel, or when the code 10 reply's
	 * isAccessFileUpdate is "false" ignoring case; a failed host call leaves it true.
	 */
	public static boolean isAccessFileUpdate() {
		boolean accessible = false;
		if("5Mj22a4wHUAWEICARD".equals(KeyManager.channel)) {
			// Returns before contacting the host, so the host cannot override this channel.
			return accessible;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(10, null);
			if(extendValue != null) {
				String value = extendValue.optString("isAccessFileUpdate");
				if("false".equalsIgnoreCase(value)) {
					return accessible;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("checkAccessFileUpdate: ").append(e);
		}

		return true;
	}

	/**
	 * True for the two listed channels, or when the code 12 reply says "true" for
	 * isAddViewVersion; otherwise false.
	 */
	public static boolean isAddViewVersion() {
		boolean result = true;
		if("GwIDAQABZTE".equals(KeyManager.channel) || "1w36SBLwVNEW_ZTE".equals(KeyManager.channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(12, null);
			if(extendValue != null) {
				String value = extendValue.optString("isAddViewVersion");
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("isAddViewVersion: ").append(e);
		}

		return false;
	}

	/**
	 * Returns 480 when getChannelType gives 1, 2, 5, 8, 20, 22, 26, 28 or 29. For any other type,
	 * the host reply for code 9 supplies getDensity, with 240 when the reply is null or lacks the
	 * key. Example: channel "d7tjnrkwCNSAMSUNG" maps to 22 and yields 480, while "rahtBH7wTCL"
	 * maps to 14 and yields the host value or 240. Unlike the static checks, there is no try here,
	 * so a Throwable from the host call reaches the caller.
	 */
	public final int getDensity() {
		int channelType = getChannelType();
		int density = 240;
		if(channelType != 1 && channelType != 2 && channelType != 5 && channelType != 8 && channelType != 20 && channelType != 22 && channelType != 26 && channelType != 28 && channelType != 29) {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(9, null);
			if(extendValue != null) {
				density = extendValue.optInt("getDensity", 240);
			}
		}else {
			density = 480;
		}

		return density;
	}

	/**
	 * Defaults to true. It is false for the one listed channel, or when the code 13 reply sets
	 * isCheckValidMd5 to "false" ignoring case; exceptions leave it true.
	 */
	public static boolean isCheckValidMd5() {
		boolean result = false;
		if("OmwdltCwONEPLUS2".equals(KeyManager.channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(13, null);
			if(extendValue != null) {
				String value = extendValue.optString("isCheckValidMd5");
				String falseString = "false";
				if(falseString.equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("checkValidMd5: ").append(e);
		}

		return true;
	}

	/**
	 * True for the one listed channel, or when the code 14 reply's isStatisticRichBubbleDataReady
	 * is "true"; otherwise false, including on exceptions.
	 */
	public static boolean isStatisticRichBubbleDataReady() {
		boolean result = true;
		if("XRyvMvZwSMARTISAN".equals(KeyManager.channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(14, null);
			if(extendValue != null) {
				String value = extendValue.optString("isStatisticRichBubbleDataReady");
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("isStatisticRichBubbleDataReady: ").append(e);
		}

		return false;
	}

	/**
	 * Same pattern with host code 15 and key isCheckAccessTestXml; it defaults to false.
	 */
	public static boolean isCheckAccessTestXml() {
		boolean result = true;
		if("NQIDAQABCOOL".equals(KeyManager.channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(15, null);
			if(extendValue != null) {
				String value = extendValue.optString("isCheckAccessTestXml");
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("checkAccessTestXml: ").append(e);
		}

		return false;
	}

	/**
	 * Same pattern with host code 18 and key isAddMenuName; it defaults to false.
	 */
	public static boolean isAddMenuName() {
		boolean result = true;
		if("3GdfMSKwHUAWEI".equals(KeyManager.channel)) {
			return result;
		}

		try {
			JSONObject extendValue = DuoquUtils.getSdkDoAction().getExtendValue(18, null);
			if(extendValue != null) {
				String value = extendValue.optString("isAddMenuName");
				if("true".equalsIgnoreCase(value)) {
					return result;
				}
			}
		}catch(Throwable e) {
			new StringBuilder("isAddMenuName: ").append(e);
		}

		return false;
	}

	
}
