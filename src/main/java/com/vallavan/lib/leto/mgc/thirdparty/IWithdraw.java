/*
 * Host hook: requestWithdraw receives a WithdrawRequest carrying the user's ids; there is no
 * answer callback.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * A host app with a withdraw screen of its own implements this and hands it to Leto.
 */
@Keep
public interface IWithdraw {
	void requestWithdraw(Context context, WithdrawRequest request);
}
