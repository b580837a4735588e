/*
 * Shares a web page to WeChat and tells whether sharing is offered. Both getShareSupport and share
 * read the same app id from manifest meta-data. share builds a webpage message from the url, title
 * and description, picks chat or timeline by platform, and sends it. The listener hears onError
 * when WeChat is missing or refuses the request, and onStart just before the send. Nothing here
 * reports the share's final outcome.
 */
package com.vallavan.lib.leto;

import android.content.Context;

import com.pelnefen.game.base.bean.SHARE_PLATFORM;
import com.pelnefen.game.base.bean.SHARE_SUPPORT;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallavan.lib.leto.listener.ILetoShareListener;

/**
 * Shares a game page to WeChat through the WeChat SDK, with the app id from the manifest
 * meta-data MGC_WECHAT_APPID. WeChat answers the host app's WXEntryActivity, which hands the
 * answer to Leto's share listener.
 */
public class ShareHelper {

    /**
     * WEIXIN when the meta-data holds a non-empty app id, NONE otherwise.
     */
    public static SHARE_SUPPORT getShareSupport(Context context) {
        String appId = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPID");
        return appId.length() > 0 ? SHARE_SUPPORT.WEIXIN : SHARE_SUPPORT.NONE;
    }

    public static boolean isShareSupported() {
        return true;
    }

    public static void share(Context context, SHARE_PLATFORM platform, ILetoShareListener listener,
                             String url, String title, String description, String iconUrl) {
        String appId = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPID");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            if (listener != null) listener.onError(platform, new IllegalStateException("WeChat is not installed"));
            return;
        }
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag carries the send time in milliseconds, so shares sent in different
        // milliseconds get different tags.
        req.transaction = "leto" + System.currentTimeMillis();
        req.message = msg;
        // Only WEIXIN_CIRCLE goes to the timeline; every other platform goes to a chat.
        req.scene = platform == SHARE_PLATFORM.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (listener != null) listener.onStart(platform);
        if (!api.sendReq(req) && listener != null) {
            listener.onError(platform, new IllegalStateException("WeChat refused the share"));
        }
    }
}
