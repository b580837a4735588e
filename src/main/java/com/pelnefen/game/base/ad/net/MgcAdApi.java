/*
 * Fetches ads from the endpoints given by SdkApi and adapts them to the MgcAdBean lists handed to
 * IAdCallback. requestDefaultVideo posts a JSON body tagged with the channel and converts the
 * decoded AdViewAdResult through AdViewRequestBuilder. requestIntegralWallAds fetches a task list
 * by GET and maps each task with toMgcAd. Both check connectivity first, decode through
 * HttpCallbackDecode with its loading feedback turned off, and report failures as -1 with a
 * localized no-data string or an exception message. selectUninstalledAd then picks one ad from
 * such a list.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.bean.mgc.VideoBean;
import com.pelnefen.game.base.ad.bean.mgc.VideoExt;
import com.pelnefen.game.base.ad.util.AdViewRequestBuilder;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.MgcIntegralTaskResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class MgcAdApi {

    public static void requestDefaultVideo(Context ctx, final IAdCallback callback) {
        try {
            // Fails fast with -1 when offline, before any request is built.
            if (!NetUtil.isConnected(ctx)) {
                LetoTrace.e("MGC_AD_DEFAULT", "Unable to connect to the network");
                if (callback != null) {
                    callback.onFail(-1, "Unable to connect to the network");
                }
                return;
            }
            BaseRequestBean requestBean = new BaseRequestBean();
            // The request body carries the channel ID in its app_id field.
            requestBean.setApp_id(BaseAppUtil.getChannelID(ctx));
            Gson gson = new Gson();
            String json = gson.toJson(requestBean);
            HttpParamsBuild build = new HttpParamsBuild(json);
            // The callback is a raw HttpCallbackDecode, so it is given the data type and the decoded
            // data, arriving as Object, is cast here.
            HttpCallbackDecode<AdViewAdResult> mgcAdBeanHttpCallback = new HttpCallbackDecode(ctx, null, AdViewAdResult.class) {
                @Override
                public void onDataSuccess(Object data) {
                    handleResult((AdViewAdResult) data);
                }

                @Override
                public void onFailure(String t, String strMsg) {
                    if (callback != null) {
                        callback.onFail(-1, ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.ad_no_data")));
                    }
                }

                @Override
                public void onFinish() {
                }

                public void handleResult(AdViewAdResult mgcAdBeanResult) {
                    try {
                        if (mgcAdBeanResult != null) {
                            // Whatever list the conversion returns is passed on. Unlike AdViewApi,
                            // no res or emptiness check is made here.
                            List<MgcAdBean> mgcAdBeans = AdViewRequestBuilder.toMgcAdBeanList(mgcAdBeanResult);
                            if (callback != null) {
                                callback.onSuccess(mgcAdBeans);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(-1, ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.ad_no_data")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                }
            };
            // Turns off the toast and loading-dialog options of the decoder. The loading text is
            // still looked up from resources, so that string resource must exist.
            mgcAdBeanHttpCallback.setShowTs(false);
            mgcAdBeanHttpCallback.setLoadingCancel(false);
            mgcAdBeanHttpCallback.setShowLoading(false);
            mgcAdBeanHttpCallback.setLoadMsg(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.loading")));
            new RxVolley.Builder().url(SdkApi.getDefaultVideo())
                    .params(build.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(mgcAdBeanHttpCallback)
                    .setTag(ctx)
                    .doTask();
        } catch (Exception e) {
            // Exceptions while building the request are only printed, and the callback is not
            // called.
            e.printStackTrace();
        }
    }

    /**
     * 请求积分墙
     */
    public static void requestIntegralWallAds(Context ctx, final IAdCallback callback) {
        try {
            if (!NetUtil.isConnected(ctx)) {
                LetoTrace.e("MGC_AD_DEFAULT", "Unable to connect to the network");
                if (callback != null) {
                    callback.onFail(-1, "Unable to connect to the network");
                }
                return;
            }

            String finalUrl = SdkApi.getIntegralWallTaskList();

            // The query string is built by hand starting with '?', so the endpoint URL must not
            // already contain a query. Values are appended exactly as given.
            finalUrl += "?open_token=YOUR_OPEN_TOKEN";
            finalUrl += "&channel_id=" + BaseAppUtil.getChannelID(ctx);
            finalUrl += "&packagename=" + ctx.getPackageName();
            // A TypeToken gives the decoder the generic list type, which a plain Class object
            // cannot express.
            HttpCallbackDecode<List<MgcIntegralTaskResultBean>> mgcAdBeanHttpCallback = new HttpCallbackDecode(ctx, null, new TypeToken<List<MgcIntegralTaskResultBean>>() {
            }.getType()) {
                @Override
                public void onDataSuccess(Object data) {
                    handleIntegralList((List<MgcIntegralTaskResultBean>) data);
                }

                @Override
                public void onFailure(String t, String strMsg) {
                    if (callback != null) {
                        callback.onFail(-1, ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.ad_no_data")));
                    }

                }

                @Override
                public void onFinish() {
                }

                public void handleIntegralList(List<MgcIntegralTaskResultBean> integralTaskResultBeans) {
                    try {
                        if (integralTaskResultBeans != null) {
                            List<MgcAdBean> mgcAdBeans = new ArrayList<>();
                            for (MgcIntegralTaskResultBean adBean : integralTaskResultBeans) {
                                // Each task becomes an ad through toMgcAd. An empty task list
                                // still leads to onSuccess, with an empty list.
                                mgcAdBeans.add(toMgcAd(adBean));
                            }
                            if (callback != null) {
                                callback.onSuccess(mgcAdBeans);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(-1, ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.ad_no_data")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                }
            };
            mgcAdBeanHttpCallback.setShowTs(false);
            mgcAdBeanHttpCallback.setLoadingCancel(false);
            mgcAdBeanHttpCallback.setShowLoading(false);
            mgcAdBeanHttpCallback.setLoadMsg(ctx.getResources().getString(MResource.getIdByName(ctx, "R.string.loading")));
            RxVolley.get(finalUrl, mgcAdBeanHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MgcAdBean toMgcAd(MgcIntegralTaskResultBean bean) {
        MgcAdBean mgcAdBean = new MgcAdBean();

        mgcAdBean.adIcon = bean.mIconUrl;
        mgcAdBean.adIconUrl = bean.mIconUrl;
        mgcAdBean.adId = bean.mUniqueKey;
        mgcAdBean.adTitle = bean.mMainTitle;
        mgcAdBean.adSubtitle = bean.mSubTitle;
        // Every converted task gets adType 5, whatever its own type.
        mgcAdBean.adType = 5;
        // mAdType must be non-null. If it equals "APP" in any case, the result is an app ad with
        // action type 2, the package name, the download URL as the alternate click URL and an
        // empty primary click URL. Every other type uses the jump URL for both click URLs.
        if (bean.mAdType.equalsIgnoreCase("APP")) {
            mgcAdBean.adActionType = 2;
            mgcAdBean.dappPkgName = bean.mPkgName;
            mgcAdBean.clickUrl = "";
            mgcAdBean.alternateClickUrl = bean.mDownloadUrl;
            mgcAdBean.dappName = bean.mSubTitle;
        } else {
            mgcAdBean.clickUrl = bean.mJumpUrl;
            mgcAdBean.alternateClickUrl = bean.mJumpUrl;
        }
        // The video part fills only the video and icon URLs. The VAST XML, title and description
        // are left empty, and duration, width and height are zero.
        mgcAdBean.video = new VideoBean();
        mgcAdBean.video.xmltype = 2;
        mgcAdBean.video.vastxml = "";
        mgcAdBean.video.videourl = bean.mVideoUrl;
        mgcAdBean.video.iconurl = bean.mIconUrl;
        mgcAdBean.video.title = "";
        mgcAdBean.video.desc = "";
        mgcAdBean.video.duration = 0L;
        mgcAdBean.video.width = 0;
        mgcAdBean.video.height = 0;
        mgcAdBean.video.ext = new VideoExt();
        mgcAdBean.video.ext.preimgurl = "";
        mgcAdBean.video.ext.endhtml = "";
        mgcAdBean.video.ext.endimgurl = "";
        mgcAdBean.video.ext.endiconurl = bean.mIconUrl;
        mgcAdBean.video.ext.endtitle = bean.mMainTitle;
        mgcAdBean.video.ext.enddesc = bean.mSubTitle;
        // This copies alternateClickUrl, so it must come after the branch above that sets it: the
        // download URL for app tasks, the jump URL otherwise.
        mgcAdBean.video.ext.endbuttonurl = mgcAdBean.alternateClickUrl;
        mgcAdBean.video.ext.endbutton = bean.mBtnText;

        double rand = Math.random();
        rand = rand % 10000;
        mgcAdBean.video.ext.endcomments = (long) (rand + 5000);
        mgcAdBean.video.ext.endrating = 5;
        return mgcAdBean;
    }

    /**
     * 选第一个非应用类或应用未安装的广告, 没有则取第一个
     */
    public static MgcAdBean selectUninstalledAd(Context ctx, List<MgcAdBean> adInfo) {
        // Null or empty input returns null.
        if (adInfo == null || adInfo.size() == 0) {
            return null;
        }
        MgcAdBean selectedAd = null;

        for (MgcAdBean ad : adInfo) {
            // Non-app ads are taken at once. An app ad qualifies only if it has a non-empty
            // package name that is not installed. Example: [installed app, uninstalled app, link]
            // selects the second entry. [installed app, app with empty package] matches nothing,
            // so the first entry is returned.
            if (ad.adActionType != 2 || (!TextUtils.isEmpty(ad.dappPkgName) && !BaseAppUtil.isInstallApp(ctx, ad.dappPkgName))) {
                selectedAd = ad;
                break;
            }
        }
        if (selectedAd == null) {
            selectedAd = adInfo.get(0);
        }
        return selectedAd;
    }

}
