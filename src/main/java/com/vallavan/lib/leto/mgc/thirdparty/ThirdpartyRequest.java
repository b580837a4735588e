/*
 * Reads the user ids once, at construction: the user id from LoginManager, and the guid and token
 * when GameUtil has host user info. The getters return those stored values and never re-read them.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

/**
 * A request Leto hands to the host app (mintage, sign-in, withdraw): who the user is, in Leto
 * (user id) and in the host app (guid and token).
 */
@Keep
public class ThirdpartyRequest {
	protected String _userId;
	protected String _guid;
	protected String _token;

	/**
	 * Leaves all three ids null.
	 */
	public ThirdpartyRequest() {
	}

	public ThirdpartyRequest(Context context) {
		_userId = LoginManager.getUserId(context);
		ThirdUser user = GameUtil.getThirdUserInfo(context);
		// Without host user info, the guid and token stay null.
		if (user != null) {
			_guid = user.getGuid();
			_token = user.getToken();
		}
	}

	public String getUserId() {
		return _userId;
	}

	public String getGuid() {
		return _guid;
	}

	public String getToken() {
		return _token;
	}
}
