/*
 * Holds the outcome of a coin exchange, from amounts and coin count to order id, payout account
 * details and a status, and moves it between Android components as a Parcelable. Every field has a
 * default, so an object built with the no-argument constructor and only partly filled by setters
 * can still be written whole. writeToParcel and the Parcel constructor must list the eleven fields
 * in the same order and with the same int or string types, or values shift into the wrong fields.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ExchangeResult extends ThirdpartyResult implements Parcelable {

	public static final Parcelable.Creator<ExchangeResult> CREATOR = new Parcelable.Creator<ExchangeResult>() {

		@Override
		public ExchangeResult createFromParcel(Parcel in) {
			return new ExchangeResult(in);
		}

		@Override
		public ExchangeResult[] newArray(int size) {
			return new ExchangeResult[size];
		}

	};

	/**
	 * String fields start empty rather than null, and type and status start at 3 and 1; a string
	 * set to null is written as null and comes back null, not empty.
	 */
	private int _amount = 0;
	private int _receivedAmount = 0;
	private int _coin = 0;
	private String _symbol = "";
	private String _orderId = "";
	private int _type =  3;
	private String _account = "";
	private String _realName = "";
	private String _bankCode = "";
	private String _paymentNo = "";
	private int _status = 1;

	public ExchangeResult() {

	}

	/**
	 * Reads in exactly writeToParcel's order: three ints, two strings, one int, four strings, then
	 * the status int.
	 */
	public ExchangeResult(Parcel in) {
		_amount = in.readInt();
		_receivedAmount = in.readInt();
		_coin = in.readInt();
		_symbol = in.readString();
		_orderId = in.readString();
		_type = in.readInt();
		_account = in.readString();
		_realName = in.readString();
		_bankCode = in.readString();
		_paymentNo = in.readString();
		_status = in.readInt();
	}
	
	public int getAmount() {
		return _amount;
	}

	public void setAmount(int _amount) {
		this._amount = _amount;
	}

	public int getReceivedAmount() {
		return _receivedAmount;
	}

	public void setReceivedAmount(int _receivedAmount) {
		this._receivedAmount = _receivedAmount;
	}

	public int getCoin() {
		return _coin;
	}

	public void setCoin(int _coin) {
		this._coin = _coin;
	}

	public String getSymbol() {
		return _symbol;
	}

	public void setSymbol(String _symbol) {
		this._symbol = _symbol;
	}

	public String getOrderId() {
		return _orderId;
	}

	public void setOrderId(String _orderId) {
		this._orderId = _orderId;
	}

	public int getType() {
		return _type;
	}

	public void setType(int _type) {
		this._type = _type;
	}

	public String getAccount() {
		return _account;
	}

	public void setAccount(String _account) {
		this._account = _account;
	}

	public String getRealName() {
		return _realName;
	}

	public void setRealName(String _realName) {
		this._realName = _realName;
	}

	public String getBankCode() {
		return _bankCode;
	}

	public void setBankCode(String _bankCode) {
		this._bankCode = _bankCode;
	}

	public String getPaymentNo() {
		return _paymentNo;
	}

	public void setPaymentNo(String _paymentNo) {
		this._paymentNo = _paymentNo;
	}

	public int getStatus() {
		return _status;
	}

	public void setStatus(int _status) {
		this._status = _status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags are ignored; every field is written on each call.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_amount);
		dest.writeInt(_receivedAmount);
		dest.writeInt(_coin);
		dest.writeString(_symbol);
		dest.writeString(_orderId);
		dest.writeInt(_type);
		dest.writeString(_account);
		dest.writeString(_realName);
		dest.writeString(_bankCode);
		dest.writeString(_paymentNo);
		dest.writeInt(_status);
	}
}
