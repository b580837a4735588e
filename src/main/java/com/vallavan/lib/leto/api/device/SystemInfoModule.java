/*
 * Gathers device, screen and notch metrics once in onCreate, turning pixel sizes into
 * density-independent units. getSystemInfo then serialises those cached fields, plus a few values
 * read at call time, into one JSON reply. The screen logic runs in order: logical size from
 * DisplayMetrics, notch data, the real display size, a fallback of logical size plus notch, and
 * finally a safeArea object built from the real size and notch height. onCreate must run before
 * getSystemInfo, or the reply carries default zeros and nulls.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.AppUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.utils.notch.NotchCompat;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "getSystemInfo",
})
public class SystemInfoModule extends AbsModule {
    private String brand;
    private String model;
    // Display density factor that every pixel size is divided by.
    private float pixelRatio;
    private int screenWidth;
    private int screenHeight;
    private int windowWidth;
    private int windowHeight;
    private int statusBarHeight;
    private String language;
    private String version;
    private String system;
    private String platform;
    private String sdkVersion;
    private int fontSize;
    private int benchmarkLevel;
    private boolean albumAuthorized;
    private boolean cameraAuthorized;
    private boolean locationAuthorized;
    private boolean microphoneAuthorized;
    private boolean notificationAuthorized;
    private boolean notificationAlertAuthorized;
    private boolean notificationBadgeAuthorized;
    private boolean notificationSoundAuthorized;
    private boolean bluetoothEnabled;
    private boolean locationEnabled;
    private boolean wifiEnabled;
    private String imei;
    private boolean notchScreen;
    private int notchHeight;
    private boolean notchUsed;
    private int realScreenWidth;
    private int realScreenHeight;

    // Built in onCreate. It stays null, or partly filled, if building it throws.
    private JSONObject safeArea;

    public SystemInfoModule(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Resources r = getContext().getResources();
        // Looks up the platform's status bar height dimension by name. If it is absent (id 0),
        // statusBarHeight stays 0 and windowHeight is not reduced by it.
        int resourceId = r.getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = r.getDimensionPixelSize(resourceId);
        }

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.pixelRatio = displayMetrics.density;
        // Example: 1080x2340 px at density 3.0 gives screenWidth 360 and screenHeight 780; the int
        // cast truncates any fraction.
        this.screenWidth = (int) ((float) displayMetrics.widthPixels / displayMetrics.density);
        this.screenHeight = (int) ((float) displayMetrics.heightPixels / displayMetrics.density);
        this.windowWidth = (int) ((float) displayMetrics.widthPixels / displayMetrics.density);
        // Subtracts the status and navigation bars from the full height before scaling. With a 72
        // px status bar and a 126 px navigation bar, (2340 - 72 - 126) / 3 = 714. mContext must be
        // an Activity here, as the cast requires.
        this.windowHeight = (int) ((float) (displayMetrics.heightPixels - statusBarHeight - AppUtil.getNavigationBarHeight((Activity) mContext))
                / displayMetrics.density);
        this.language = Locale.getDefault().getLanguage();
        this.version = Build.VERSION.RELEASE;
        this.system = String.format("Android %s", Build.VERSION.RELEASE);
        this.platform = "android";
        // Reported as fontSizeSetting. It is a conversion of 14sp, not a setting read from the
        // system.
        this.fontSize = DensityUtil.sp2px(mContext, 14.0F);
        // Fixed values, not queried: benchmark level -1, and every authorisation and radio flag
        // true.
        this.benchmarkLevel = -1;
        this.albumAuthorized = true;
        this.cameraAuthorized = true;
        this.locationAuthorized = true;
        this.microphoneAuthorized = true;
        this.notificationAuthorized = true;
        this.notificationAlertAuthorized = true;
        this.notificationBadgeAuthorized = true;
        this.notificationSoundAuthorized = true;
        this.bluetoothEnabled = true;
        this.locationEnabled = true;
        this.wifiEnabled = true;
        // The framework version comes from the container, either directly or through a provider.
        // Otherwise a fixed string is used.
        if (mContext instanceof ILetoContainer) {
            this.sdkVersion = ((ILetoContainer) mContext).getFrameworkVersion();
        } else if (mContext instanceof ILetoContainerProvider) {
            this.sdkVersion = ((ILetoContainerProvider) mContext).getLetoContainer().getFrameworkVersion();
        } else {
            this.sdkVersion = "3.1.7";
        }
        this.imei = DeviceInfo.getIMEI(mContext);


        notchUsed = false;
        notchScreen = false;
        notchHeight = 0;
        // A null window leaves the notch fields at false and 0.
        Window window = ((Activity) mContext).getWindow();
        if (null != window) {
            NotchCompat notch = NotchCompat.getInstance();

            notchScreen = notch.hasNotch(window);

            // notchUsed is true when the notch area is not hidden for this window.
            notchUsed = !notch.isNotchHidden(window);

            notchHeight = notch.getNotchHeight(window);
            // Converted from pixels to dp so it matches the other sizes.
            notchHeight = DensityUtil.px2dip(mContext, notchHeight);
        }

        realScreenWidth = 0;
        realScreenHeight = 0;
        // getRealSize needs API 17. On older devices, or with no window, the real sizes stay 0 and
        // the fallback below applies.
        if (null != window && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = window.getWindowManager();
            if (null != windowManager) {
                Display display = windowManager.getDefaultDisplay();
                if (null != display) {
                    Point point = new Point();
                    display.getRealSize(point);
                    // The real size covers the whole panel, system bars included, scaled to dp
                    // like the logical size.
                    point.x = (int) (point.x / pixelRatio);
                    point.y = (int) (point.y / pixelRatio);
                    // 使真实尺寸与当前屏幕方向一致
                    boolean isLandscap = this.screenWidth > this.screenHeight;
                    boolean isRealSizeLandscape = point.x > point.y;
                    if (isLandscap != isRealSizeLandscape) {
                        int tempV = point.x;
                        point.x = point.y;
                        point.y = tempV;
                    }

                    // The real size is accepted only when it is at least the logical size on both
                    // axes. Otherwise it stays 0 and the fallback applies.
                    if (point.x >= this.screenWidth && point.y >= this.screenHeight) {
                        realScreenWidth = point.x;
                        realScreenHeight = point.y;
                    }
                }
            }
        }

        boolean isLandscap = this.screenWidth > this.screenHeight;
        // The fallback adds the notch along the axis it sits on. Portrait 360x780 with a 30 dp
        // notch gives 360x810; in landscape the notch is added to the width.
        if (realScreenWidth <= 0 || realScreenHeight <= 0) {
            if (isLandscap) {
                realScreenWidth = this.screenWidth + this.notchHeight;
                realScreenHeight = this.screenHeight;
            } else {
                realScreenWidth = this.screenWidth;
                realScreenHeight = this.screenHeight + this.notchHeight;
            }

        }

        try {
            safeArea = new JSONObject();
            // Continuing the portrait example: left 0, top 30, right 360, bottom 810, width 360
            // and height 780, so the notch band is kept out of the usable size.
            safeArea.put("left", isLandscap ? this.notchHeight : 0);
            safeArea.put("right", realScreenWidth);
            safeArea.put("top", isLandscap ? 0 : this.notchHeight);
            safeArea.put("bottom", realScreenHeight);

            safeArea.put("width", isLandscap ? realScreenWidth - notchHeight : realScreenWidth);
            safeArea.put("height", isLandscap ? realScreenHeight : realScreenHeight - notchHeight);
        } catch (Throwable e) {

        }
    }

    /**
     * 获取系统信息
     */
    public void getSystemInfo(String callId, String params, IApiCallback callback) {
        // Builds a fresh object on every call from the cached fields. inGameBox, LetoVersion and
        // deviceId are read at call time.
        JSONObject res = new JSONObject();
        try {
            res.put("brand", this.brand);
            res.put("model", this.model);
            res.put("pixelRatio", this.pixelRatio);
            res.put("devicePixelRatio", this.pixelRatio);
            res.put("screenWidth", this.screenWidth);
            res.put("screenHeight", this.screenHeight);
            res.put("windowWidth", this.windowWidth);
            res.put("windowHeight", this.windowHeight);
            res.put("statusBarHeight", this.statusBarHeight);
            res.put("language", this.language);
            res.put("version", this.version);
            res.put("system", this.system);
            res.put("platform", this.platform);
            res.put("fontSizeSetting", this.fontSize);
            res.put("SDKVersion", this.sdkVersion);
            res.put("benchmarkLevel", this.benchmarkLevel);
            res.put("albumAuthorized", this.albumAuthorized);
            res.put("cameraAuthorized", this.cameraAuthorized);
            res.put("locationAuthorized", this.locationAuthorized);
            res.put("microphoneAuthorized", this.microphoneAuthorized);
            res.put("notificationAuthorized", this.notificationAuthorized);
            res.put("notificationAlertAuthorized", this.notificationAlertAuthorized);
            res.put("notificationBadgeAuthorized", this.notificationBadgeAuthorized);
            res.put("notificationSoundAuthorized", this.notificationSoundAuthorized);
            res.put("bluetoothEnabled", this.bluetoothEnabled);
            res.put("locationEnabled", this.locationEnabled);
            res.put("wifiEnabled", this.wifiEnabled);
            res.put("inLeto", true);
            res.put("inGameBox", AppUtil.isInGameBox(mContext));
            res.put("LetoVersion", SdkConstant.SDK_VERSION);
            res.put("deviceId", SdkConstant.deviceMd5);
            res.put("IMEI", this.imei);
            res.put("safeArea", safeArea);
            res.put("realScreenWidth", realScreenWidth);
            res.put("realScreenHeight", realScreenHeight);
            res.put("isNotchScreen", notchScreen);
            res.put("notchHeight", notchHeight);
            res.put("isNotchUsed", notchUsed);
            callback.onResult(packageResultData(callId, 0, res));
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "systemInfo to json exception!");
            // The partly filled object is still returned, with status 1.
            callback.onResult(packageResultData(callId, 1, res));
        }
    }

}
