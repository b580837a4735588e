/*
 * Stays at 0 coins and error code 0 until the host sets them.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.support.annotation.Keep;

/**
 * The host app's answer to a MintageRequest: the coins given.
 */
@Keep
public class MintageResult extends ThirdpartyResult {
	private int _coin;

	public int getCoin() {
		return _coin;
	}

	public void setCoin(int coin) {
		this._coin = coin;
	}
}
