/*
 * Carries the game id, the coin amount and the scene to the host, along with the user ids that the
 * ThirdpartyRequest constructor reads. The caller subclasses it to receive notifyMintageResult.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Asks the host app to give the user coins of its own; the host answers through
 * notifyMintageResult.
 */
@Keep
public abstract class MintageRequest extends ThirdpartyRequest {
	private String _gameId;
	private int _coin;
	private int _scene;

	public MintageRequest(Context context, String gameId, int coin) {
		// The scene defaults to 0 when the caller gives none.
		this(context, 0, gameId, coin);
	}

	public MintageRequest(Context context, int scene, String gameId, int coin) {
		super(context);
		this._scene = scene;
		this._gameId = gameId;
		this._coin = coin;
	}

	public String getGameId() {
		return _gameId;
	}

	public int getCoin() {
		return _coin;
	}

	public int getScene() {
		return _scene;
	}

	public abstract void notifyMintageResult(MintageResult result);
}
