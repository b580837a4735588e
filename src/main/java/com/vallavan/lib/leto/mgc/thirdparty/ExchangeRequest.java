/*
 * Carries a coin exchange request for one game between Android components as a Parcelable, adding
 * a coin count and game id to the user id, guid and token held by ThirdpartyRequest. Results go
 * back through notifyExchangeResult, which hands an ExchangeResult to MGCApiUtil for reporting.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

@Keep
public class ExchangeRequest extends ThirdpartyRequest implements Parcelable {

	/**
	 * Lets Android rebuild requests from a Parcel; each one is read through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ExchangeRequest> CREATOR = new Parcelable.Creator<ExchangeRequest>() {

		@Override
		public ExchangeRequest createFromParcel(Parcel in) {
			return new ExchangeRequest(in);
		}

		@Override
		public ExchangeRequest[] newArray(int size) {
			return new ExchangeRequest[size];
		}

	};

	private int _coin;
	private String _gameId;

	/**
	 * Leaves the game id null and the coin count at zero until the setters are called.
	 */
	public ExchangeRequest(Context context) {
		super(context);
	}

	public ExchangeRequest(Context context, String gameId, int coin) {
		super(context);
		this._gameId = gameId;
		this._coin = coin;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. User id, guid, token, coin
	 * and game id travel, so change both sides together.
	 */
	public ExchangeRequest(Parcel in) {
		_userId = in.readString();
		_guid = in.readString();
		_token = in.readString();
		_coin = in.readInt();
		_gameId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_userId);
		dest.writeString(_guid);
		dest.writeString(_token);
		dest.writeInt(_coin);
		dest.writeString(_gameId);
	}


	/**
	 * None of this request's own fields are passed here; only the given context and result reach
	 * the reporter.
	 */
	public void notifyExchangeResult(Context context, ExchangeResult result) {
		MGCApiUtil.reportThirdpartyExchange(context, result);
	}


	public int getCoin() {
		return _coin;
	}

	public void setCoin(int coin) {
		this._coin = coin;
	}

	public String getGameId() {
		return _gameId;
	}

	public void setGameId(String gameId) {
		this._gameId = gameId;
	}
	
}
