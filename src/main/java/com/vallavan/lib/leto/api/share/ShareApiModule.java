/*
 * Bridge handlers for the share-related API names. Each takes a callback id and a JSON params
 * string and reports a status through the callback: 0 for success, 1 for failure. Most handlers
 * answer success at once, and updateShareMenu stores one flag in AppConfig. shareAppMessage merges
 * params with AppConfig overrides. It then either opens a share web page or, for share type 1,
 * checks manifest keys and share support, shows a platform picker and reports the outcome from the
 * share listener or the picker's cancel.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.ShareHelper;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.listener.ILetoShareListener;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.SHARE_PLATFORM;
import com.pelnefen.game.base.bean.SHARE_SUPPORT;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listed name matches a public method below with the (callbackId, params, callback)
 * signature.
 */
@LetoApi(names = {"updateShareMenu", "showShareMenu", "hideShareMenu", "getShareInfo", "shareAppMessage"})
public class ShareApiModule extends AbsModule {

    private AppConfig appConfig;
    // The last picker dialog; an open one is dismissed before a new picker is shown.
    Dialog shareDialog;

    private String sharePageUrl = "http://search.example:8711/agent.php/Front/Reg/gameSharePage";

    public ShareApiModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    public void updateShareMenu(final String callbackId, String paramsString, IApiCallback callback) {
        try {
            // A missing withShareTicket key reads as false; malformed JSON answers status 1.
            JSONObject jsonParam = new JSONObject(paramsString);
            appConfig.setWithShareTicket(jsonParam.optBoolean("withShareTicket"));
            callback.onResult(packageResultData(callbackId, 0, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            e.printStackTrace();
        }
    }

    // Answers success without changing any state.
    public void showShareMenu(final String callbackId, String paramsString, IApiCallback callback) {
        callback.onResult(packageResultData(callbackId, 0, null));
    }


    public void hideShareMenu(final String callbackId, String paramsString, IApiCallback callback) {
        callback.onResult(packageResultData(callbackId, 0, null));
    }


    public void getShareInfo(final String callbackId, String paramsString, IApiCallback callback) {
        callback.onResult(packageResultData(callbackId, 0, null));
    }

    public void shareAppMessage(final String callbackId, String paramsString, final IApiCallback callback) {
        // Defaults kept when params lack a field or fail to parse.
        String title = "";
        String imageUrl = "";
        String cardPath = "";
        String shareUrl = "http://mini.example";
        String appName = BaseAppUtil.getAppName(mContext, mContext.getPackageName());

        JSONObject jsonParam;
        try {
            jsonParam = new JSONObject(paramsString);
            if (jsonParam.has("title")) {
                title = jsonParam.optString("title");
            }
            if (jsonParam.has("imageUrl")) {
                imageUrl = jsonParam.optString("imageUrl");
                // A non-http image path is resolved to a local file; if that file is missing, the
                // app icon URL is used when set. An http or https imageUrl leaves cardPath empty.
                if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                    File file = appConfig.resolveRealFile(mContext, imageUrl);
                    if (file.exists()) {
                        cardPath = file.getPath();
                    } else {
                        if (!TextUtils.isEmpty(appConfig.getIconUrl())) {
                            cardPath = appConfig.getIconUrl();
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(appConfig.getIconUrl())) {
                    cardPath = appConfig.getIconUrl();
                }
            }
            // Config values win over params: a non-empty share title, message or URL in AppConfig
            // replaces title, appName and shareUrl.
            if (!TextUtils.isEmpty(appConfig.getShareTitle())) title = appConfig.getShareTitle();
            if (!TextUtils.isEmpty(appConfig.getShareMessage())) appName = appConfig.getShareMessage();
            if (!TextUtils.isEmpty(appConfig.getShareUrl())) shareUrl = appConfig.getShareUrl();


        } catch (Exception ex) {
            // Any parse error keeps the values set so far, and the share still goes ahead.
            LetoTrace.w("JsApi", "downloadFile parse params exception");
        }

        if (appConfig.getShareType() != 1) {  // other share types open the share page in a web view
            WebViewActivity.start(
                    mContext,
                    mContext.getString(MResource.getIdByName(mContext, "R.string.share")),
                    shareUrl,
                    4,
                    1,
                    "portrait",
                    appConfig.getAppId(),
                    appConfig.getSrcAppId(), false);
            // Success is reported as soon as the page opens, not after anything is shared.
            handlerCallBackResult(callback, callbackId, 0, null);
            return;
        }

        // Share type 1 needs both meta-data values from the app manifest; if either is empty, the
        // call fails with a localized errMsg.
        String appId = BaseAppUtil.getMetaStringValue(mContext, "MGC_WECHAT_APPID");
        String appKey = BaseAppUtil.getMetaStringValue(mContext, "MGC_WECHAT_APPSECRET");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            JSONObject res = new JSONObject();
            try {
                res.put("errMsg", mContext.getString(MResource.getIdByName(mContext, "R.string.leto_error_wx_share_key_null")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handlerCallBackResult(callback, callbackId, 1, res);
            return;
        }

        // A platform without share support also fails with status 1 and an errMsg.
        if (!ShareHelper.isShareSupported()) {
            JSONObject res = new JSONObject();
            try {
                res.put("errMsg", mContext.getString(MResource.getIdByName(mContext, "R.string.leto_error_unsupport_share")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handlerCallBackResult(callback, callbackId, 1, res);
            return;
        }

        String icon = appConfig.getIconUrl();

        // Each share ends in onResult (status 0), onError (a toast when a message exists, then
        // status 1) or onCancel (status 1); onStart does nothing.
        ILetoShareListener shareListener = new ILetoShareListener() {
            @Override
            public void onStart(SHARE_PLATFORM platform) {

            }

            @Override
            public void onResult(SHARE_PLATFORM platform) {
                handlerCallBackResult(callback, callbackId, 0, null);
            }

            @Override
            public void onError(SHARE_PLATFORM platform, Throwable error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.s(mContext, "share fail：" + error.getMessage());
                }
                handlerCallBackResult(callback, callbackId, 1, null);
            }

            @Override
            public void onCancel(SHARE_PLATFORM platform) {
                handlerCallBackResult(callback, callbackId, 1, null);
            }
        };

        // Registered with the Leto instance only when the supported platform is WEIXIN.
        if (ShareHelper.getShareSupport(mContext) == SHARE_SUPPORT.WEIXIN) {
            Leto.getInstance().setShareListener(shareListener);
        }


        if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        // Copied into finals because title, appName and shareUrl are reassigned above, and an
        // inner class may capture only final or effectively final locals.
        final String finalShareUrl = shareUrl;
        final String finalTitle = title;
        final String finalAppName = appName;
        // A new picker object is used for each call. Picking a platform passes the merged values
        // and the app icon to ShareHelper, and closing the picker reports status 1.
        shareDialog = new SharePlatformDialog().show(mContext, new SharePlatformDialog.PlatformCallback() {
            @Override
            public void onPlatformSelected(SHARE_PLATFORM platform) {
                ShareHelper.share(mContext, platform, shareListener, finalShareUrl, finalTitle, finalAppName, icon);
            }

            @Override
            public void onCancel() {
                handlerCallBackResult(callback, callbackId, 1, null);
            }
        });
    }
}
