/*
 * Host hook: requestMintage receives a MintageRequest and answers through its notifyMintageResult.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * A host app that pays coins of its own implements this and hands it to Leto.
 */
@Keep
public interface IMintage {
	void requestMintage(Context context, MintageRequest request);
}
