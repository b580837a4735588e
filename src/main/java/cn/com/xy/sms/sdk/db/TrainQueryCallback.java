/*
 * Handles the reply to a train-number query. It checks the status and payload, adds the train
 * number and day to the parsed JSON, and turns it into a row saved in tb_train6. It then reports
 * to the wrapped callBack with the action. Failures report the action alone, and a status of -6
 * reports "time out". Success passes the record, trainCc, extraInfo and extraData.
 */
package cn.com.xy.sms.sdk.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.base.BaseManager;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.util.NetJsonUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

final class TrainQueryCallback implements XyCallBack {
	private XyCallBack callBack;
	private String action;
	private String checiType;
	private String requestUrl;
	private String trainCc;
	private String defaultDay;
	private String extraInfo;
	private String extraData;
	TrainQueryCallback(XyCallBack callBack, String action, String checiType, String requestUrl , String trainCc, String defaultDay, String extraInfo, String extraData){
		this.callBack = callBack;
		this.action = action;
		this.checiType = checiType;
		this.requestUrl = requestUrl;
		this.trainCc = trainCc;
		this.defaultDay = defaultDay;
		this.extraInfo = extraInfo;
		this.extraData = extraData;
	}

	@Override
	public final void execute(Object... params) {
		// The params are expected to be exactly an Integer status followed by the response body.
		if(params == null || params.length != 2) {
			XyUtil.doXycallBackResult(callBack, action);
			return;
		}
		int requestResult = (Integer) params[0];
		if (requestResult == -6) {
			XyUtil.doXycallBackResult(callBack, action, "time out");
			return;
		}
		if (requestResult != 0) {
			XyUtil.doXycallBackResult(callBack, action);
			return;
		}
		String response = params[1].toString();
		// A result of -1 means the response carries no token-failure code. Other codes, except
		// 990008, fall through to normal parsing.
		int errorCode = NetUtil.getTokenFailedRstCode(response);
		if (errorCode != -1) {
			if ("990008".equals(errorCode + "")) {
				// This passes this same object as the callback, so the re-posted request's reply
				// comes back through execute. The caller is still answered with an empty result
				// right away.
				NetUtil.requestNewTokenAndPostRequestAgain("990005", 0, 0, "", "checi", checiType, 300000L, true,
						false, false, null, requestUrl, this, 1);
				XyUtil.doXycallBackResult(callBack, action);
				return;
			}
		}
		SQLiteDatabase db = null;
		try {
				JSONObject dbObject = NetJsonUtil.parseJsonObject(response);
				if(dbObject == null || dbObject.length() <= 0) {
					XyUtil.doXycallBackResult(callBack, action);
					return;
				}
				// The train number is stripped of "次", so "G123次" becomes "G123". The stripped
				// form is stored as cc and used as the train_num key.
				String cc = trainCc.replace("次", "");
				dbObject.put("cc", cc);
				// The response's date wins; defaultDay is used only when it is empty. The chosen
				// value is both the stored day and part of the row key.
				String date = dbObject.optString("date");
				if (StringUtils.isNull(date)) {
					date = defaultDay;
				}
				dbObject.put("day", date);
				dbObject = TrainManager.getTrainData(dbObject);
				if(dbObject == null) {
					XyUtil.doXycallBackResult(callBack, action);
					return;
				}
				ContentValues values = TrainManager.getContentValues(dbObject);
				if(values == null) {
					XyUtil.doXycallBackResult(callBack, action);
					return;
				}
				
				db = DBManager.getSQLiteDatabase();
				if(db == null) {
					XyUtil.doXycallBackResult(callBack, action);
					return;
				}
				// The row is upserted on train_num plus day, so repeat queries for the same train
				// and date replace one row.
				BaseManager.saveOrUpdate(db, "tb_train6", values, "train_num = ? AND day = ? ", new String[] {cc,date});
				XyUtil.doXycallBackResult(callBack, action, dbObject, trainCc, extraInfo, extraData, true);
			} catch (Throwable e) {
				XyUtil.doXycallBackResult(callBack, action);
			} finally {
				// This runs on every exit from the try, including the early returns.
				DBManager.close(db);
			}
	}
}
