/*
 * Only the user ids from ThirdpartyRequest go to the host. The caller subclasses it to receive
 * notifySigninResult.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Asks the host app to sign the user in for the day; the host answers through
 * notifySigninResult.
 */
@Keep
public abstract class SigninRequest extends ThirdpartyRequest {

	public SigninRequest(Context context) {
		super(context);
	}

	public abstract void notifySigninResult(SigninResult result);
}
