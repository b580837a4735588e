/*
 * Requests number classification rules over the network and merges identical requests that are in
 * flight at the same time. queryNewNumRules checks network access and builds a key from ver,
 * formatVer and isWhiteList. It then records the caller's callback in pendingCallbacks under that
 * key, and only a caller whose key is not yet pending sends a request. The reply comes back
 * through NumberRulesCallback into dispatchResult, which removes the key's list and sends the
 * status and a JSON object to every callback that is still reachable. Failures before sending are
 * reported through notifyStatus with a negative status.
 */
package cn.com.xy.sms.sdk.service.numberrules;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.NetRequester;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.util.SdkCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class NumberClassifyRules {
	private static final String DEFAULT_VALUE = "0";
	private static final int CALLBACK_ERROR_CODE = -999;
	/**
	 * 管理所有请求的回来数据 一个请求对应多个请求 依据key存储
	 */
	static Map<String, List<WeakReference>> pendingCallbacks = new HashMap<String, List<WeakReference>>();

	private static String createRepKey(String ver, int formatVer, int isWhiteList) {
		try {
			// Plain concatenation, e.g. ver "0", formatVer 2, isWhiteList 1 gives "021".
			return ver + formatVer + isWhiteList;
		} catch (Throwable e) {
			StringBuilder exception = new StringBuilder(
					"NumberClassifyRulesService getRepKey error: ");
			exception.append(e.getMessage());
		}
		return null;
	}

	public static void queryNewNumRules(String ver, int formatVer, int isWhiteList,
			Map<String, String> parasMap, SdkCallBack callBack) {
		if (callBack == null)
			return;
		try {
			// Both the enhance check and the network access check report status -13.
			if (!NetUtil.isEnhance()) {
				notifyStatus(callBack, -13);

				return;
			}
			if (!NetUtil.checkAccessNetWork(2)) {
				notifyStatus(callBack, -13);

				return;
			}
			// A null or empty ver becomes "0", so it shares a key with an explicit "0".
			ver = StringUtils.isNull(ver) ? DEFAULT_VALUE : ver;
			String repKey = createRepKey(ver, formatVer, isWhiteList);
			// True means the key was empty (status -3 already sent) or a request for this key is
			// already pending; either way the callback was handled or queued, so nothing is sent.
			if (checkRepRequest(repKey, callBack)) {
				return;
			}
			String content = createRequestContent(ver, formatVer, isWhiteList);
			if (StringUtils.isNull(content)) {
				notifyStatus(callBack, -14);
				return;
			}
			// The wrapper carries repKey so that the reply reaches every callback queued under it.
			SdkCallBack callback = new NumberRulesCallback(repKey, callBack);
			boolean isSmartNumPre = true;
			// isSmartNumPre stays true unless parasMap has callType equal to exactly "0".
			if (parasMap != null && !parasMap.isEmpty()) {
				if (parasMap.containsKey("callType")) {
					String callType = parasMap.get("callType");
					// callType 为 "0" 时关闭该标志
					if (!StringUtils.isNull(callType) && "0".equals(callType)) {
						isSmartNumPre = false;
					}
				}
			}
			NetRequester.request(isSmartNumPre, "data/number/config", content, callback);

		} catch (Throwable e) {
			// Any unexpected throw reports status -16 to the caller.
			notifyStatus(callBack, -16);
			StringBuilder exception = new StringBuilder(
					"NumberClassifyRulesService queryNewNumRules error: ");
			exception.append(e.getMessage());
		}

	}

	private static void notifyStatus(SdkCallBack callBack, int status) {
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("status", status);
			// The caller receives (-999, {"status": status}).
			callBack.execute(CALLBACK_ERROR_CODE, jSONObject);
		} catch (Throwable e) {
			StringBuilder exception = new StringBuilder(
					"NumberClassifyRulesService callBack error: ");
			exception.append(e.getMessage());
		}
	}

	/**
	 * 检查是否已经存在相同的请求 如果有就把请求放到等待列表 没有就返回false
	 */
	private static boolean checkRepRequest(String key, SdkCallBack callBack) {
		try {
			if (StringUtils.isNull(key)) {
				notifyStatus(callBack, -3);
				return true;
			}
			boolean contains = false;
			List<WeakReference> lws = null;
			// The check and the add happen under one lock, so two concurrent callers cannot both
			// see the key as absent and both send.
			synchronized (pendingCallbacks) {
				if (pendingCallbacks.containsKey(key)) {
					contains = true;
					lws = pendingCallbacks.get(key);
				} else {
					contains = false;
					lws = new ArrayList<WeakReference>();
				}
				// The first caller is also added to the list, so dispatchResult finds it there
				// together with any later callers.
				lws.add(new WeakReference(callBack));
				pendingCallbacks.put(key, lws);
			}
			return contains;
		} catch (Throwable e) {
			StringBuilder exception = new StringBuilder(
					"NumberClassifyRulesService checkRepRequest error: ");
			exception.append(e.getMessage());
		}
		return false;

	}

	static void dispatchResult(SdkCallBack callBack, String key, Object[] results) {
		List<WeakReference> lws = null;
		synchronized (pendingCallbacks) {
			// The list is removed before delivery, so a later query with the same key starts a new
			// request.
			lws = pendingCallbacks.remove(key);
		}
		// A result with fewer than two elements reports status -15 to callBack.
		if (results == null || results.length < 2) {
			notifyStatus(callBack, -15);
			return;
		}
		JSONObject resp;
		// A payload that is not a JSONObject is wrapped, e.g. "x" becomes {"data":"x"}.
		if (results[1] != null && results[1] instanceof JSONObject) {
			resp = (JSONObject) results[1];
		} else {
			resp = new JSONObject();
			try {
				resp.put("data", results[1]);
			} catch (Throwable e) {
			}
		}
		if (lws != null) {
			// Every live callback gets the same status (results[0] cast to Integer) and the same
			// resp object.
			for (WeakReference weakReference : lws) {
				if (weakReference != null) {
					SdkCallBack numCallback = (SdkCallBack) weakReference.get();
					if (numCallback != null) {
						numCallback.execute((Integer) results[0], resp);
					}
				}
			}
		} else {
			// With no list for the key, the reply goes straight to callBack.
			callBack.execute((Integer) results[0], resp);
		}

	}

	private static String createRequestContent(String ver, int formatVer, int isWhiteList) {
		try {
			JSONObject jSONObject = new JSONObject();
			// Produces, for example, {"ver":"0","formatVer":2,"isWhiteList":1}.
			jSONObject.put("ver", ver);
			jSONObject.put("formatVer", formatVer);
			jSONObject.put("isWhiteList", isWhiteList);
			return jSONObject.toString();
		} catch (Throwable e) {
			StringBuilder exception = new StringBuilder(
					"NumberClassifyRulesService createRequestContent error: ");
			exception.append(e.getMessage());
		}
		return null;
	}
}
