/*
 * Fetches WeChat payment parameters from the server and hands them to the WeChat app as a PayReq,
 * keeping order requests at least two seconds apart. A single lazily created instance holds the
 * WeChat API handle, a Handler for delayed requests, a CompositeDisposable for calls in flight,
 * and lastRequestTime, which both pay and the success handler update. registerWechat has to run
 * before pay, because pay calls wxApi without a null check. release detaches the handle and clears
 * pending calls; registerWechat is then needed again before the next payment.
 */
package com.alvonix.calendar.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.WechatPayInfo;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 微信支付管理器（单例模式）
 * <p>
 * 两次下单请求之间至少间隔 2 秒，不足时延迟发起请求。
 */
public class PayDialogManager {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private IWXAPI wxApi;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first calls
     * getInstance and builds the instance.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays zero until the first payment request is issued. It is set when a request is sent or
     * scheduled, and refreshed after sendReq.
     */
    private long lastRequestTime;
    private static final long minRequestIntervalMillis = 2000;
    private static final String TAG = PayDialogManager.class.getSimpleName();

    private PayDialogManager() {
    }

    /**
     * 微信支付回调接口
     */
    public interface PayDialogCallback {

        /**
         * 获取支付信息失败时回调
         */
        void onPayError();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, with no
     * explicit locking.
     */
    private static class PayManagerHolder {
        private static final PayDialogManager INSTANCE = new PayDialogManager();
    }

    public static PayDialogManager getInstance() {
        return PayManagerHolder.INSTANCE;
    }

    /**
     * 注册应用到微信
     *
     * @param activity
     */
    public void registerWechat(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.WechatKeys.wechatAppId, true);
        boolean regToWeChatResult = wxApi.registerApp(AppConstants.WechatKeys.wechatAppId);
        AppLog.logDebugWithTag(TAG, "regToWeChatResult=" + regToWeChatResult);
    }

    /**
     * 执行微信支付
     *
     * @param orderInfo    订单信息
     * @param annualAmount 数量
     * @param type         类型
     * @param callback     失败回调
     */
    public void pay(Context context, String orderInfo, int annualAmount, int type, PayDialogCallback callback) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToastRes(R.string.wechat_not_install);
            return;
        }
        long requestTime = System.currentTimeMillis();
        ToastUtils.showToast("获取订单中...");
        // Zero means no request has been made yet, so the first call goes out at once; after that,
        // the gap since lastRequestTime decides. Example: last request at 1000 ms and now at 2500
        // ms gives a gap of 1500, which is under 2000, so the else branch runs.
        if (lastRequestTime == 0 || requestTime - lastRequestTime >= minRequestIntervalMillis) {
            lastRequestTime = requestTime;
            requestWechatPayInfo(orderInfo, annualAmount, type, callback);
        } else {
            // Continuing the example, delay is 2000 - 1500 = 500, and lastRequestTime becomes
            // 3000, the planned send time. Another call at 2800 then sees a gap of -200, waits
            // 2200 ms and is planned for 5000. Each scheduled request therefore lands 2000 ms
            // after the previous one.
            long delay = minRequestIntervalMillis - (requestTime - lastRequestTime);
            lastRequestTime = requestTime + delay;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestWechatPayInfo(orderInfo, annualAmount, type, callback);
                }
            }, delay);
        }
    }

    /**
     * 请求微信支付信息并调起微信支付
     *
     * @param orderInfo
     * @param amount
     * @param payType
     * @param callback
     */
    private void requestWechatPayInfo(String orderInfo, int amount, int payType, PayDialogCallback callback) {
        // The request runs on an io thread, but observeOn comes before map, so reading the body,
        // parsing the JSON and showing toasts all happen on the main thread.
        Disposable mDisposable = ApiClient.createRecommendApi().getWechatPayInfo(orderInfo, amount, payType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, WechatPayInfo>() {
                    @Override
                    public WechatPayInfo apply(ResponseBody responseBody) throws Exception {
                        String json = responseBody.string();
                        // The body is parsed as a Result wrapper. The anonymous TypeToken keeps
                        // the WechatPayInfo type argument, which a plain Class-based parse would
                        // lose to erasure.
                        Result<WechatPayInfo> result = new Gson()
                                .fromJson(json, new TypeToken<Result<WechatPayInfo>>() {
                                }.getType());
                        WechatPayInfo info = null;
                        // A not-ok result shows the server's errmsg and leaves info null. In
                        // RxJava 2 a null returned from map is signalled as an error, so that path
                        // ends in the error consumer and onPayError.
                        if (!result.isOk()) {
                            ToastUtils.showToast(result.getErrmsg());
                        } else {
                            info = result.getData();
                            if (info == null) {
                                info = null;
                            }
                        }
                        return info;
                    }
                })
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo info) throws Exception {
                        PayReq request = new PayReq();
                        // Every payment field, including sign, is copied from the server response;
                        // the client computes none of them.
                        request.appId = info.getAppid();
                        request.partnerId = info.getMerchantId();
                        request.prepayId = info.getPrepay_id();
                        request.nonceStr = info.getNonce_str();
                        request.timeStamp = info.getTimestamp();
                        request.packageValue = info.getPackage_ext();
                        request.sign = info.getSign();
                        request.extData = "app data"; // optional
                        wxApi.sendReq(request);
                        // Refreshed once the request is handed to WeChat, never moved back
                        // before a request already scheduled.
                        lastRequestTime = Math.max(lastRequestTime, System.currentTimeMillis());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // callback may be null, in which case the failure is only printed.
                        if (callback != null) {
                            callback.onPayError();
                        }
                        throwable.printStackTrace();
                    }
                });
        // Tracked so release can clear it. clear disposes the current calls while the composite
        // stays usable for later pay calls.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The null checks let release run more than once, or before registerWechat has run.
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
