/*
 * Fetches a game's info from the SDK game-info endpoint and hands the decoded GameModel to a
 * GetGameInfoListener. Both overloads build the same GET URL from the channel ID, package name and
 * game id. They send it with RxVolley without caching and tag the request with the context. The
 * long overload can show a progress dialog and resends on failure by calling itself with a smaller
 * remainCount, while the short overload leaves retrying to RxVolley's own retry policy. A null
 * model or a thrown exception also reaches the listener, through onFail.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

@Keep
public class GetGameInfoInteract {
	/**
	 * Retry budget that callers pass as the first remainCount; the retry number sent to the server
	 * is max_try minus the current remainCount.
	 */
	public static final int max_try = 2;
	
	public static void getGameInfo(final Context context, final String gameId, final boolean showDialog, final boolean needRetry, final int remainCount, final GetGameInfoListener listener) {
		try {
			String url = SdkApi.getGameInfo() +"?open_token=YOUR_OPEN_TOKEN&app_id="+ BaseAppUtil.getChannelID(context) +"&packagename="+ context.getPackageName()+"&game_id="+gameId;
			if(showDialog) {
				if (!DialogUtil.isShowing()) {
					// The isShowing check stops a resend, which reuses the dialog left open by the
					// failed attempt, from opening a second one.
					DialogUtil.showDialog(context, "");
				}
			} 
			// Example with remainCount starting at 2: the first request has no retry parameter,
			// the next sends retry=1 and the last sends retry=2. Only the parameter depends on
			// needRetry; the resend in onFailure happens whether or not needRetry is set.
			if(needRetry && max_try-remainCount > 0) {
				int currCount = max_try-remainCount;
				url += "&retry="+currCount;
			}
			
			HttpCallbackDecode<GameModel> internalCallback = new HttpCallbackDecode<GameModel>(context, null) {
				@Override
				public void onDataSuccess(GameModel model) {
					// A null model is reported to the listener as a failure.
					if (model != null) {
						if(listener != null) {
							listener.onSuccess(model);
						}
					}else {
						if(listener != null) {
							listener.onFail("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_error_get_game_info")));
						}
					}
					if (showDialog && DialogUtil.isShowing()) {
						DialogUtil.dismissDialog(context);
					}
				}
				
				@Override
				public void onFailure(String t, String strMsg) {
					// The dialog stays open across resends and is dismissed, with a toast of the
					// message, only once remainCount reaches 0.
					if(remainCount > 0) {
						getGameInfo(context, gameId, showDialog, needRetry, remainCount-1, listener);
					} else {
						if(showDialog) {
							if (DialogUtil.isShowing()) {
								DialogUtil.dismissDialog(context);
							}
							ToastUtil.s(context, strMsg);
						}
						if(listener != null) {
							listener.onFail(t, strMsg);
						}
					}
				}
				
				@Override
				public void onFinish() {
				}
			};
			internalCallback.setShowTs(false);
			internalCallback.setLoadingCancel(false);
			internalCallback.setShowLoading(false);
			internalCallback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
			// A 10-second timeout with zero library retries, so resending happens only through the
			// recursion in onFailure.
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000,0,1.0f);
			new RxVolley.Builder().retryPolicy(retryPolicy).shouldCache(false).url(url).callback(internalCallback).setTag(context).doTask();
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null) {
				// e.getMessage() can be null, so listeners must accept a null message.
				listener.onFail("-1", e.getMessage());
			}
		}
	}
	
	/**
	 * Same request without a dialog or retry parameter; every failure goes straight to the
	 * listener.
	 */
	public static void getGameInfo(final Context context, final String gameId, final GetGameInfoListener listener) {
		try {
			String url = SdkApi.getGameInfo() +"?open_token=YOUR_OPEN_TOKEN&app_id="+ BaseAppUtil.getChannelID(context) +"&packagename="+ context.getPackageName()+"&game_id="+gameId;
			HttpCallbackDecode<GameModel> internalCallback = new HttpCallbackDecode<GameModel>(context, null) {
				@Override
				public void onDataSuccess(GameModel model) {
					if (model != null) {
						if(listener != null) {
							listener.onSuccess(model);
						}
					}else {
						if(listener != null) {
							listener.onFail("-1", context.getResources().getString(MResource.getIdByName(context, "R.string.leto_error_get_game_info")));
						}
					}
				}
				
				@Override
				public void onFailure(String t, String strMsg) {
					if(listener != null) {
						listener.onFail(t, strMsg);
					}
				}
				
				@Override
				public void onFinish() {
					// This overload never shows a dialog, yet it dismisses any that DialogUtil
					// reports as showing, and any error from doing so is ignored.
					try {
						if (DialogUtil.isShowing()) {
							DialogUtil.dismissDialog();
						}
					}catch (Exception e){

					}
				}
			};
			internalCallback.setShowTs(false);
			internalCallback.setLoadingCancel(false);
			internalCallback.setShowLoading(false);
			internalCallback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
			// Unlike the long overload, RxVolley itself retries here, up to 2 times, with a
			// 10-second timeout.
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000,2,1.0f);
			new RxVolley.Builder().retryPolicy(retryPolicy).shouldCache(false).url(url).callback(internalCallback).setTag(context).doTask();
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null) {
				listener.onFail("-1", e.getMessage());
			}
		}
	}
	
	@Keep
	public interface GetGameInfoListener{
		
		public void onSuccess(GameModel model);
		
		public void onFail(String t, String strMsg);
	}
}
