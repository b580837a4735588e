/*
 * Host hook: requestSignin receives a SigninRequest and answers through its notifySigninResult.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * A host app with a sign-in of its own implements this and hands it to Leto.
 */
@Keep
public interface ISignin {
	void requestSignin(Context context, SigninRequest request);
}
