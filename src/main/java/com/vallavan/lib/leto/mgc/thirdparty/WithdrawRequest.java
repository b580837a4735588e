/*
 * Adds nothing to ThirdpartyRequest, so the host gets only the user id, guid and token.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Asks the host app to open its own withdraw screen.
 */
@Keep
public class WithdrawRequest extends ThirdpartyRequest {

	public WithdrawRequest(Context context) {
		super(context);
	}
}
