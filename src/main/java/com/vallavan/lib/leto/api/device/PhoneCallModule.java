/*
 * Handles makePhoneCall by opening the dialer with the phoneNumber parameter filled in. A missing
 * number or unparseable JSON gets a reply with code 1. If CALL_PHONE is granted, the dial intent
 * is started and the reply has code 0; otherwise a permission request goes to the container and no
 * reply is sent here.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.PermissionRequest;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = "makePhoneCall")
public class PhoneCallModule extends AbsModule {

	public PhoneCallModule(Context context) {
		super(context);
	}

	public void makePhoneCall(String methodName, String jsonParams, IApiCallback callback) {
		String phoneNumber = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonParams);
			// A missing key leaves phoneNumber empty, so it fails the check below the same way bad
			// JSON does.
			phoneNumber = jsonObject.optString("phoneNumber");

		} catch (Exception e) {
			LetoTrace.w("JsApi", "makePhoneCall, parse json params error!");
		}

		if(!TextUtils.isEmpty(phoneNumber)) {
			if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intent.setAction(Intent.ACTION_DIAL);
				// Uri.fromParts encodes the number as the scheme-specific part, so characters such
				// as # are escaped rather than read as a fragment.
				intent.setData(Uri.fromParts("tel", phoneNumber, null));
				getContext().startActivity(intent);
				callback.onResult(packageResultData(methodName, 0, null));
			} else {
				// The method name, the raw params and the callback travel with the request so the
				// container can answer this call after the prompt.
				PermissionRequest permissionRequest = new PermissionRequest();
				permissionRequest.callbackId = methodName;
				permissionRequest.params = jsonParams;
				permissionRequest.callback = callback;
				mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.CALL_PHONE}, permissionRequest);
			}

		} else {
			callback.onResult(packageResultData(methodName, 1, null));
		}
	}

}
