/*
 * Starts as success, with error code 0 and an empty message, so a host that sets nothing reports
 * success.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.support.annotation.Keep;

/**
 * What the host app answers to a ThirdpartyRequest; error code 0 is success.
 */
@Keep
public class ThirdpartyResult {
	protected int _errCode = 0;
	protected String _errMsg = "";

	public int getErrCode() {
		return _errCode;
	}

	public void setErrCode(int errCode) {
		this._errCode = errCode;
	}

	public String getErrMsg() {
		return _errMsg;
	}

	public void setErrMsg(String errMsg) {
		this._errMsg = errMsg;
	}
}
