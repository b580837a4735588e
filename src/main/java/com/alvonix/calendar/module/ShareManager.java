/*
 * Shares web pages, images and text to a WeChat chat or to Moments through the WeChat open SDK,
 * using one lazily created instance. init or registerWechat must run first to create wxApi. Each
 * public share method returns silently while wxApi is null, shows a toast when WeChat is not
 * installed, and otherwise builds a SendMessageToWX.Req. An image source string is handled in one
 * of three ways: empty means no picture, a base64 string is decoded in place, and anything else is
 * fetched with Glide and compressed by ImageUtils2. Private send helpers fill in the message,
 * transaction id and scene, then call sendReq.
 */
package com.alvonix.calendar.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageUtils2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述:
 * 微信分享管理器(支持传入分享信息)
 */

public class ShareManager {
    /**
     * Null until registerWechat runs, and null again after release; every share method tests it
     * first.
     */
    private IWXAPI wxApi;
    private static String TAG = ShareManager.class.getSimpleName();

    private ShareManager() {
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call.
     */
    private static class ShareHelperHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return ShareHelperHolder.INSTANCE;
    }

    /**
     * 分享网页：到微信会话
     *
     * @param activity
     * @param title
     * @param webPageUrl
     * @param imgSource
     * @param desc
     */
    public void shareWebPage(final Activity activity, final String title, final String webPageUrl, String imgSource, final String desc) {
        // With no wxApi the call ends with no toast and no callback, so a share requested before
        // init does nothing visible.
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // TextUtils.isEmpty treats null and "" alike, so both send the page at once without
            // thumbData.
            if (TextUtils.isEmpty(imgSource)) {
                sendWebPage(activity, title, webPageUrl, null, SendMessageToWX.Req.WXSceneSession, desc);
            } else if (ImageUtils2.isBase64Image(imgSource)) {
                // Keeps the segment after the first comma and drops the header before it. For a
                // string like "data:image/png;base64,AAAA" this yields "AAAA", which
                // Base64.DEFAULT decodes to raw bytes. Those bytes become the thumbnail as they
                // are, without compression.
                String base64String = imgSource.split(",")[1];
                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                sendWebPage(activity, title, webPageUrl, bytes, SendMessageToWX.Req.WXSceneSession, desc);
            } else {
                // Glide loads off the main thread and delivers its callbacks on the main thread.
                // The page is sent in either callback, so a failed image still shares the link,
                // just without a thumbnail.
                Glide.with(activity)
                        .asBitmap()
                        .load(imgSource)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                //compress
                                byte[] bytes = ImageUtils2.compressBitmapToLimit(bitmap);

                                // A null result from compressBitmapToLimit also falls back to no
                                // thumbnail rather than skipping the share.
                                if (bytes == null) {
                                    sendWebPage(activity, title, webPageUrl, null, SendMessageToWX.Req.WXSceneSession, desc);
                                } else {
                                    sendWebPage(activity, title, webPageUrl, bytes, SendMessageToWX.Req.WXSceneSession, desc);
                                }

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                sendWebPage(activity, title, webPageUrl, null, SendMessageToWX.Req.WXSceneSession, desc);
                            }
                        });
            }
        }
    }

    /**
     * 分享网页：到微信朋友圈
     *
     * @param activity
     * @param title
     * @param webPageUrl
     * @param imgSource
     * @param desc
     */
    public void shareWebPageToTimeline(final Activity activity, final String title, final String webPageUrl, String imgSource, final String desc) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // Same three-way handling of imgSource as shareWebPage, but every branch ends in
            // sendWebPageTimeline, so the scene is Moments.
            if (TextUtils.isEmpty(imgSource)) {
                sendWebPageTimeline(activity, title, webPageUrl, (byte[]) null, desc);
            } else if (ImageUtils2.isBase64Image(imgSource)) {
                String base64String = imgSource.split(",")[1];
                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                sendWebPageTimeline(activity, title, webPageUrl, bytes, desc);
            } else {
                Glide.with(activity)
                        .asBitmap()
                        .load(imgSource)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                //compress
                                byte[] bytes = ImageUtils2.compressBitmapToLimit(bitmap);
                                if (bytes == null) {
                                    sendWebPageTimeline(activity, title, webPageUrl, (byte[])null, desc);
                                } else {
                                    sendWebPageTimeline(activity, title, webPageUrl, bytes, desc);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                sendWebPageTimeline(activity, title, webPageUrl,(byte[])  null, desc);
                            }
                        });
            }
        }
    }

    /**
     * 分享图片：到微信会话
     *
     * @param activity
     * @param title
     * @param imageUrl
     * @param imgSource
     * @param description
     */
    public void shareImageSession(final Activity activity, final String title, final String imageUrl,
                           String imgSource, final String description) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // With no picture, the share becomes a web-page message whose link is imageUrl, titled
            // and described by the other arguments.
            if (TextUtils.isEmpty(imgSource)) {
                sendWebPageSession(activity, title, imageUrl, null, description);
            } else if (ImageUtils2.isBase64Image(imgSource)) {
                String base64String = imgSource.split(",")[1];
                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                // Unlike shareWebPage, the decoded base64 bytes go through Glide to become a
                // Bitmap, because sendImageSession sends a full WXImageObject built from a Bitmap
                // rather than raw thumbnail bytes.
                Glide.with(activity)
                        .asBitmap()
                        .load(bytes)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // The image is sent with thumbData null, so no separate thumbnail
                                // is attached.
                                sendImageSession(bitmap, null);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // If the bytes cannot be decoded into a bitmap, imageUrl is shared
                                // as a web page instead, the same as in the empty case.
                                sendWebPageSession(activity, title, imageUrl, null, description);
                            }
                        });
            } else {
                Glide.with(activity)
                        .asBitmap()
                        .load(imgSource)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                sendImageSession(bitmap, null);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                sendWebPageSession(activity, title, imageUrl, null, description);
                            }
                        });
            }
        }
    }

    /**
     * 分享图片: 到微信朋友圈
     *
     * @param activity
     * @param title
     * @param imageUrl
     * @param imgSource
     * @param description
     */
    public void shareImageTimeline(final Activity activity, final String title, final String imageUrl,
                                    String imgSource, final String description) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // Mirrors shareImageSession with Moments as the scene: an image message on success,
            // and a web-page message linking imageUrl when there is no picture or the load fails.
            if (TextUtils.isEmpty(imgSource)) {
                sendWebPageTimeline(activity, title, imageUrl, (byte[]) null, description);
            } else if (ImageUtils2.isBase64Image(imgSource)) {
                String base64String = imgSource.split(",")[1];
                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                Glide.with(activity)
                        .asBitmap()
                        .load(bytes)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                sendImageTimeline(bitmap, null);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                sendWebPageTimeline(activity, title, imageUrl, (byte[]) null, description);
                            }
                        });
            } else {
                Glide.with(activity)
                        .asBitmap()
                        .load(imgSource)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                sendImageTimeline(bitmap, null);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                sendWebPageTimeline(activity, title, imageUrl, (byte[]) null, description);
                            }
                        });
            }
        }
    }

    /**
     * 分享网页
     *
     * @param activity
     * @param title
     * @param webPageUrl
     * @param bitmapData
     * @param scene
     */
    private void sendWebPage(Activity activity, String title, String webPageUrl, byte[] bitmapData, int scene, String desc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // thumbData is set only for non-null bytes, so callers pass null to get a link card with
        // no picture.
        if(bitmapData != null) {
            msg.thumbData = bitmapData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is "webPage" followed by System.currentTimeMillis(), so its prefix shows what
        // kind of message it belongs to.
        req.transaction = buildTransaction("webPage");
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);
    }

    /**
     * 分享网页到微信会话
     *
     * @param activity
     * @param title
     * @param imageUrl
     * @param bitmapData
     */
    private void sendWebPageSession(Activity activity, String title, String imageUrl, byte[] bitmapData, String desc) {
        // Here imageUrl is used as the page link; this wrapper and the Moments one only fix the
        // scene.
        sendWebPage(activity, title, imageUrl, bitmapData, SendMessageToWX.Req.WXSceneSession, desc);
    }

    /**
     * 分享网页到微信朋友圈
     *
     * @param activity
     * @param title
     * @param imageUrl
     * @param bitmapData
     */
    private void sendWebPageTimeline(Activity activity, String title, String imageUrl, byte[] bitmapData, String desc) {
        sendWebPage(activity, title, imageUrl, bitmapData, SendMessageToWX.Req.WXSceneTimeline, desc);
    }

    /**
     * 分享图片
     * @param bitmap
     * @param scene
     */
    private void sendImage(Bitmap bitmap, byte[] thumbData, int scene) {
        // WXImageObject(bitmap) carries the full image. A thumbnail can only come separately
        // through thumbData, and every caller shown here passes null for it.
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        if ( thumbData != null) {
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Same scheme as the web-page ids, with an "img" prefix.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);
    }

    private void sendImageSession(Bitmap bitmap, byte[] thumbData) {
        sendImage(bitmap, thumbData, SendMessageToWX.Req.WXSceneSession);
    }

    private void sendImageTimeline(Bitmap bitmap, byte[] thumbData) {
        sendImage(bitmap, thumbData, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享图片：到微信会话
     *
     * @param activity
     * @param bitmap
     */
    public void shareBitmapSession(Activity activity, Bitmap bitmap) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // The bitmap is shared exactly as given, with no compression and no thumbnail.
            sendImage(bitmap, null, SendMessageToWX.Req.WXSceneSession);
        }
    }

    /**
     * 分享图片：到微信朋友圈
     *
     * @param activity
     * @param bitmap
     */
    public void shareBitmapTimeline(Activity activity, Bitmap bitmap) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            sendImage(bitmap, null, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    /**
     * 分享文本：到微信会话
     *
     * @param activity
     * @param textContent
     */
    public void shareTextSession(Activity activity, String textContent) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // Text shares skip image handling entirely and go straight to sendText.
            sendText(activity, textContent, SendMessageToWX.Req.WXSceneSession);
        }
    }

    /**
     * 分享文本：到微信朋友圈
     *
     * @param activity
     * @param textContent
     */
    public void shareTextTimeline(Activity activity, String textContent) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            sendText(activity, textContent, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    /**
     * 分享文字
     *
     * @param activity
     * @param textContent
     * @param scene
     */
    private void sendText(Activity activity, String textContent, int scene) {
        // The text fills both the text object and the description. Unlike the other send helpers,
        // this one does not set req.transaction.
        WXTextObject textObject = new WXTextObject();
        textObject.text = textContent;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = textContent;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Builds an IWXAPI tied to this activity and registers the app id; the log records whether
     * registerApp returned true. Calling it again replaces wxApi.
     */
    public void registerWechat(final Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.WechatKeys.wechatAppId, true);
        boolean regToWeChatResult = wxApi.registerApp(AppConstants.WechatKeys.wechatAppId);
        Log.i(TAG, "regToWeChatResult=" + regToWeChatResult);

    }

    /**
     * init only forwards to registerWechat.
     */
    public void init(Activity activity) {
        registerWechat(activity);
    }

    /**
     * Forwards to the default-icon variant, where defaultIconResId -1 means no fallback icon.
     */
    public void shareToWeChatFriend(Activity activity, String title, String webPageUrl, String imgSource,
                                    String desc, int defaultIconResId) {
        shareWebPageWithDefaultIcon(activity, title, webPageUrl, imgSource, desc, defaultIconResId);
    }

    public void shareToWeChatMoments(Activity activity, String title, String webPageUrl, String imgSource,
                                     String desc, int defaultIconResId) {
        shareWebPageToTimelineWithDefaultIcon(activity, title, webPageUrl, imgSource, desc, defaultIconResId);
    }

    /**
     * After release, every share method returns early until registerWechat runs again.
     */
    public void release() {
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }

    /**
     * Unlike the share methods, this reads wxApi without a null check, so init has to run first.
     */
    public boolean isWXAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    private String buildTransaction(final String type) {
        // Appends System.currentTimeMillis() to type, and a null type yields the digits alone. Two
        // calls with the same type in the same millisecond produce equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享网页到微信会话，带默认图标支持
     * @param activity 上下文
     * @param title 标题
     * @param webPageUrl 网页URL
     * @param imgSource 图片源
     * @param desc 描述
     * @param defaultIconResId 默认图标 ID (-1表示无默认图标)
     */
    public void shareWebPageWithDefaultIcon(final Activity activity, final String title, final String webPageUrl,
                                   String imgSource, final String desc, int defaultIconResId) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
            return;
        }

        // The page goes out without a thumbnail only when the source is empty and no icon is given
        // (-1). An empty source with an icon id falls through to the Glide load below.
        if (TextUtils.isEmpty(imgSource) && defaultIconResId == -1) {
            sendWebPage(activity, title, webPageUrl, null, SendMessageToWX.Req.WXSceneSession, desc);
            return;
        }

        // A base64 source is decoded and sent as the thumbnail without compression, just as in
        // shareWebPage.
        if (ImageUtils2.isBase64Image(imgSource)) {
            String base64String = imgSource.split(",")[1];
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            sendWebPage(activity, title, webPageUrl, bytes, SendMessageToWX.Req.WXSceneSession, desc);
            return;
        }

        // Chooses what Glide loads: the resource id, boxed as an Integer, when imgSource is empty,
        // otherwise the string. Example: imgSource "" with a drawable id loads that drawable,
        // while a URL in imgSource is loaded and the id is ignored.
        Object loadSource = TextUtils.isEmpty(imgSource) ? defaultIconResId : imgSource;
        Glide.with(activity)
                .asBitmap()
                .load(loadSource)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // compressBitmapToLimit decides the thumbnail size; this code only checks
                        // whether it returned bytes.
                        byte[] bytes = ImageUtils2.compressBitmapToLimit(bitmap);
                        // A null compression result and a load failure both still send the page,
                        // only without thumbData.
                        if (bytes == null) {
                            sendWebPage(activity, title, webPageUrl, null, SendMessageToWX.Req.WXSceneSession, desc);
                        } else {
                            sendWebPage(activity, title, webPageUrl, bytes, SendMessageToWX.Req.WXSceneSession, desc);
                        }
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        sendWebPage(activity, title, webPageUrl, null, SendMessageToWX.Req.WXSceneSession, desc);
                    }
                });
    }

    /**
     * 分享网页到朋友圈，带默认图标支持
     */
    public void shareWebPageToTimelineWithDefaultIcon(final Activity activity, final String title, final String webPageUrl,
                                              String imgSource, final String desc, int defaultIconResId) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
            return;
        }

        // Same decision order as shareWebPageWithDefaultIcon, but ending in the Moments scene.
        if (TextUtils.isEmpty(imgSource) && defaultIconResId == -1) {
            sendWebPageTimeline(activity, title, webPageUrl, (byte[]) null, desc);
            return;
        }

        if (ImageUtils2.isBase64Image(imgSource)) {
            String base64String = imgSource.split(",")[1];
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            sendWebPageTimeline(activity, title, webPageUrl, bytes, desc);
            return;
        }

        Object loadSource = TextUtils.isEmpty(imgSource) ? defaultIconResId : imgSource;
        Glide.with(activity)
                .asBitmap()
                .load(loadSource)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        byte[] bytes = ImageUtils2.compressBitmapToLimit(bitmap);
                        if (bytes == null) {
                            sendWebPageTimeline(activity, title, webPageUrl, (byte[]) null, desc);
                        } else {
                            sendWebPageTimeline(activity, title, webPageUrl, bytes, desc);
                        }
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        sendWebPageTimeline(activity, title, webPageUrl, (byte[]) null, desc);
                    }
                });
    }

    /**
     * 分享本地图片（支持本地路径/Bitmap），到微信会话
     *
     * @param activity 调用分享的 Activity
     * @param bitmap 本地图片 Bitmap 对象（路径为空时作为图片内容，并用于生成缩略图）
     * @param filePath 本地图片路径（非空时优先使用）
     */
    public void shareLocalImageSession(final Activity activity, Bitmap bitmap, String filePath) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            // Passing true selects the chat scene in sendImageFile; shareLocalImageTimeline passes
            // false for Moments.
            sendImageFile(activity, true, bitmap, filePath);
        }
    }

    /**
     * 分享本地图片（支持本地路径/Bitmap），到微信朋友圈
     *
     * @param activity 调用分享的 Activity
     * @param bitmap 本地图片 Bitmap 对象（路径为空时作为图片内容，并用于生成缩略图）
     * @param filePath 本地图片路径（非空时优先使用）
     */
    public void shareLocalImageTimeline(final Activity activity, Bitmap bitmap, String filePath) {
        if (wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
        } else {
            sendImageFile(activity, false, bitmap, filePath);
        }
    }

    private void sendImageFile(Activity activity, boolean isSession, Bitmap bitmap, String filePath) {
        WXImageObject imageObject;
        // A non-empty filePath takes priority: the image is taken from that path and bitmap serves
        // only for the thumbnail. Otherwise bitmap is the image itself.
        if (!TextUtils.isEmpty(filePath)) {
            imageObject = new WXImageObject();
            imageObject.setImagePath(filePath);
        } else {
            imageObject = new WXImageObject(bitmap);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 生成 200x200 缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        // bitmap must be non-null in both branches, because the thumbnail is scaled from it to a
        // fixed 200x200 whatever its aspect ratio. thumbData is set only when compression returns
        // bytes.
        if(ImageUtils2.compressBitmapToLimit(thumbBmp) != null) {
            msg.thumbData = ImageUtils2.compressBitmapToLimit(thumbBmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // true maps to WXSceneSession and false to WXSceneTimeline.
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }
}
