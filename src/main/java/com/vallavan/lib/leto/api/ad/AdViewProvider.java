/*
 * Turns the ad held in adBean into a tappable image and follows it through exposure, click,
 * download, install and launch, sending tracking URLs at each stage. loadAdView binds the picture
 * and a touch handler. A short tap goes to openClickUrl, which opens an app link, a browser page
 * or, for action type 2, handleDownload. handleDownload reuses a stored APK whose size matches or
 * starts a download; the download-complete broadcast leads to installation, and a package
 * broadcast then reports the install and opens the app. Each report fires once until
 * resetReportState clears its flag, and replaceMacros fills URLs with the coordinates of the last
 * tap.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.LocationUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;
import java.util.List;

public class AdViewProvider implements View.OnTouchListener, AdDotCallback {
    protected Context context = null;
    protected MgcAdBean adBean = null;
    /**
     * Also serves as the request code of the settings screen started for a result:
     * getRequestingCode and setRequestingCode read and write this same field.
     */
    protected int adType;
    protected AbsModule module;

    protected  int installStep;

    private WindowManager windowManager = null;
    private View adView = null;


    /**
     * The module must not be null, because its context is read at once; the window manager comes
     * from the application context, not the module's own context.
     */
    public AdViewProvider(AbsModule pModule) {
        context = pModule.getContext();
        this.module = pModule;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }


    /**
     * A value of 4 makes every install-funnel report also call AdManager, in addition to the
     * bean's own URLs.
     */
    public void setSourceType(int sourceType){
        this.sourceType = sourceType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return this.adType;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    /**
     * Returns without binding anything when there is no bean or no picture URL, though adView is
     * still replaced first. The view must hold an ImageView under the id looked up below, and
     * context must be an Activity because of the cast before loading; any exception, including a
     * failed cast, is caught and printed.
     */
    public void loadAdView(final Context context, View view, final IAdListener adListener){
        try {
            adView= view;
            if(adBean == null || adBean.adPictureUrls == null || adBean.adPictureUrls.size() == 0){
                return;
            }

            LetoTrace.d("AdViewOwnProvder", "url:" + adBean.adPictureUrls);
            final ImageView imageView = (ImageView) view.findViewById(99980);

            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consumed = false;
                    int eventaction = event.getAction();
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    switch(eventaction){
                        case MotionEvent.ACTION_DOWN:
                            // The integer copies feed the coordinate macros in replaceMacros, and
                            // the float copies feed the distance test on ACTION_UP.
                            intDownX = (int) event.getRawX();
                            intDownY = (int) event.getRawY();

                            downX = event.getRawX();
                            downY = event.getRawY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            break;

                        case MotionEvent.ACTION_OUTSIDE:
                            break;

                        case MotionEvent.ACTION_UP:

                            upX = event.getRawX();
                            upY = event.getRawY();
                            LetoTrace.d("i",downX+",,,"+downY+",,,"+upX+",,,"+upY);
                            intUpX = (int) event.getRawX();
                            intUpY = (int) event.getRawY();

                            // Straight-line distance between press and release in raw screen
                            // pixels. Example: down (100,200) and up (103,204) give dx 3 and dy 4,
                            // so distance 5 and a click; up (109,212) gives dx 9 and dy 12, so
                            // distance 15, which is not below 15 and is treated as a swipe.
                            double distance = Math.sqrt(Math.abs(downX - upX) * Math.abs(downX - upX) + Math.abs(downY - upY) * Math.abs(downY - upY));
                            LetoTrace.d("i", "distance>>>>>>"+distance);
                            // The listener is told first, then the link opens, then clicks are
                            // reported. The release coordinates are already stored at this point,
                            // so coordinate macros in the click URLs see this tap; a tap returns
                            // false and is not consumed.
                            if(distance < 15){
                                if(adListener !=null) adListener.onClick(adBean!=null ? adBean.platform : "");
                                openClickUrl(context);
                                reportClick();
                            }else{
                                consumed = true;
                            }
                            break;


                    }

                    return consumed;
                }
            });

            // The image loads only while the activity is alive, and the context is cast to
            // Activity here.
            if (!((Activity) context).isDestroyed()) {
                GlideUtil.loadImageResource(context, adBean.adPictureUrls.get(0), new IGlideLoadListener() {
                    @Override
                    public void onResourceReady(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                        // Exposure is reported only once the drawable is ready, so an image that
                        // fails to load never counts as shown.
                        reportExpose();
                        if(adListener !=null) adListener.onAdLoaded(adBean!=null ? adBean.platform : "",1);
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set after the first exposure report so that a second image load does not report again;
     * cleared by resetReportState.
     */
    boolean exposeReported;

    public void reportExpose() {
        if (adBean == null || exposeReported) {
            return;
        }

        // Every URL in every list of the map goes through replaceMacros and is sent with this
        // provider as callback, whose onSuccess and onFailure do nothing. The platform URL below
        // is sent without macro replacement and without a callback.
        for (List<String> list : adBean.exposeReportUrls.values()) {
            for (int i = 0; i < list.size(); i++) {
                AdDotReporter.sendDotUrl(replaceMacros(list.get(i)), this);
            }
        }

        if (!TextUtils.isEmpty(adBean.mgcExposeReportUrl)) {
            AdDotReporter.sendDotUrl(adBean.mgcExposeReportUrl,null);
        }

        // The flag is set even when no URL was sent, so later calls for the same bean return at
        // once.
        exposeReported = true;
    }

    boolean clickReported;

    public void reportClick() {
        if (adBean == null || clickReported) {
            return;
        }

        // Click URLs are expanded with the coordinates stored by the latest ACTION_DOWN and
        // ACTION_UP.
        List<String> clickReportUrls = adBean.clickReportUrls;
        for (int i = 0; i < clickReportUrls.size(); i++) {
            AdDotReporter.sendDotUrl(replaceMacros(clickReportUrls.get(i)), this);
        }

        if (!TextUtils.isEmpty(adBean.mgcClickReportUrl)) {
            AdDotReporter.sendDotUrl(adBean.mgcClickReportUrl,null);
        }


        clickReported = true;
    }

    @Override
    public void onAdPause() {

    }

    @Override
    public void onAdResume() {

    }

    /**
     * Raw screen coordinates of the last tap in whole pixels; they stay 0 until the first touch
     * and are not cleared by resetReportState.
     */
    private int intDownX;
    private int intDownY;
    private int intUpX;
    private int intUpY;

    float downX,downY,upX,upY;

    /**
     * The provider's own touch listener never consumes events; the handler that matters is the one
     * set on the image in loadAdView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * String.replace swaps every occurrence of a placeholder. ABSOLUTE_COORD becomes a JSON object
     * such as {"down_x":100,"down_y":200,"up_x":103,"up_y":204}. url must not be null.
     */
    public String replaceMacros(String url) {
        if (url.contains("{ABSOLUTE_COORD}")) {
            JsonObject jo = new JsonObject();
            jo.addProperty("down_x", intDownX);
            jo.addProperty("down_y", intDownY);
            jo.addProperty("up_x", intUpX);
            jo.addProperty("up_y", intUpY);

            url = url.replace("{ABSOLUTE_COORD}", jo.toString());
        }

        if (url.contains("{RELATIVE_COORD}")) {
            // Per-mille of the ad's width and height using integer division. Example: width 720
            // and down x 360 give 360*1000/720 = 500.
            int rDownX = intDownX * 1000 / adBean.width;
            int rDownY = intDownY * 1000 / adBean.height;
            int rUpX = intUpX * 1000 / adBean.width;
            int rUpY = intUpY * 1000 / adBean.height;

            JsonObject jo = new JsonObject();
            jo.addProperty("down_x", rDownX);
            jo.addProperty("down_y", rDownY);
            jo.addProperty("up_x", rUpX);
            jo.addProperty("up_y", rUpY);

            url = url.replace("{RELATIVE_COORD}", jo.toString());
        }

        if (url.contains("{UUID}")) {
            // The UUID placeholder is filled with the value from DeviceInfo.getBaseIMEI for this
            // context.
            url = url.replace("{UUID}", DeviceInfo.getBaseIMEI(context));
        }

        if (url.contains("{LATITUDE}")) {
            try {
                // The location string is split on a comma, with longitude at index 0 and latitude
                // at index 1. LONGITUDE is only replaced inside this branch, so it stays in URLs
                // without LATITUDE. A null string or a missing comma throws, is printed, and
                // leaves the remaining placeholders in place.
                String lngAndLat = LocationUtil.getLngAndLat(context);
                String[] split = lngAndLat.split(",");

                url = url.replace("{LATITUDE}", split[1]);


                url = url.replace("{LONGITUDE}", split[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }
    /**
     * Picks one action in order: the clickUrl as an intent URI, then a download when adActionType
     * is 2, and otherwise alternateClickUrl in a browser. A missing bean does nothing.
     */
    public void openClickUrl(Context ctx) {

        if (adBean == null) {
            return;
        }

        // 有AppLink链接 优先打开AppLink
        if (!TextUtils.isEmpty(adBean.clickUrl)) {
             try{
                 // The parsed intent may name a component or selector, so both are cleared and
                 // BROWSABLE is added. That way only activities that accept browsable links can
                 // resolve it.
                 Intent intent = Intent.parseUri(adBean.clickUrl, 0);
                 intent.addCategory(Intent.CATEGORY_BROWSABLE);
                 intent.setComponent(null);
                 intent.setSelector(null);
                 if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                     // NEW_TASK is set only for the app link; the browser fallbacks below start
                     // without it.
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     ctx.startActivity(intent);
                 } else{
                     // When no activity accepts the app link, alternateClickUrl is tried in a
                     // browser instead. Any parsing or start failure returns without trying
                     // anything else.
                     Uri uri = Uri.parse(adBean.alternateClickUrl);
                     Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
                     if (intentBrowser.resolveActivity(ctx.getPackageManager()) != null) {
                         // 通过Intent唤起浏览器
                         ctx.startActivity(intentBrowser);
                     }
                 }
             }catch (Exception e){
                 return;
            }

        } else if (adBean.adActionType == 2) {
            // Step 0 marks a download started from a click; in the no-package branches of
            // handleDownload and in the download receiver it selects request code 96 when install
            // permission is missing.
            handleDownload(ctx,0);
        } else {
            // 打开浏览器
            // 构建Uri对象
            Uri uri = Uri.parse(adBean.alternateClickUrl);
            // 构建Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Nothing is started when no activity can view the URI.
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                // 以降级模式唤起浏览器
                ctx.startActivity(intent);
            }

        }

    }

    /**
     * The APK is looked up under the MD5 of alternateClickUrl plus ".apk" in the app's external
     * Downloads folder, the same name handleDownload uses. If it exists it is installed straight
     * away, with no size or permission check, and the package receiver is registered. installStep1
     * plays no part in the body.
     */
    public void installDownloadedApk(Context context,int installStep1) {
        if (adBean == null || TextUtils.isEmpty(adBean.alternateClickUrl)) {
            return;
        }
        String fileName = MD5.md5(adBean.alternateClickUrl) + ".apk";
        // 如果包已经存在本地，则弹出安装框
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

        if (file.exists()) {
            BaseAppUtil.installApk(context, file);
            registerPackageReceiver(adBean.dappPkgName);
        }
    }

    /**
     * 0 means no download has been started by this provider. It stops a second download when a
     * stored file has the wrong size, and resetReportState sets it back to 0.
     */
    long downloadId;

    /**
     * With a package name: an installed app is opened and reported. Otherwise a stored file of
     * matching size is installed, a file of the wrong size starts a download only if none is
     * running, and a missing file always starts one. Without a package name the same file steps
     * apply, and step decides which request code the permission screen uses.
     */
    public void handleDownload(Context context,  int step) {
        if (context == null || adBean == null || TextUtils.isEmpty(adBean.alternateClickUrl)) {
            return;
        }

        String fileName = MD5.md5(adBean.alternateClickUrl) + ".apk";

        if (!TextUtils.isEmpty(adBean.dappPkgName)) {
            if(!BaseAppUtil.isInstallApp(context,adBean.dappPkgName)){
                // 如果包已经存在本地，则弹出安装框
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                if (file.exists()) {
                    // The size check catches partial or stale files. Example: dappSize 1000 with a
                    // stored 600-byte file counts as a mismatch, so the file is downloaded again
                    // instead of installed.
                    if(adBean.dappSize == file.length()){
                        // On API 26 and up without install permission, nothing is installed now. A
                        // toast is shown, and the unknown-sources settings screen is started for
                        // result with code 96. The code is stored in the module and in adType so
                        // the returned result can be matched.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallUnknownApps(context)){
                            ToastUtil.s(context,"请开启安装应用权限");
                            if(context != null && context  instanceof Activity){
                                Intent intentinstalls = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                ((Activity) context).startActivityForResult(intentinstalls, 96);
                                module.setRequestingCode(96);
                                setAdType(96);

                            }
                        }else {
                            BaseAppUtil.installApk(context, file);
                            registerPackageReceiver(adBean.dappPkgName);
                        }

                    }else if (downloadId == 0) {
                        downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, fileName);

                        // The start report goes out before the receiver is registered, and it
                        // fires only once per reset.
                        reportDownloadStart();

                        registerDownloadReceiver(downloadId, fileName, adBean.dappPkgName,step);
                    }
                } else {
                    // 启动下载
                    downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, fileName);

                    reportDownloadStart();

                    registerDownloadReceiver(downloadId, fileName, adBean.dappPkgName,step);
                }
            } else {
                // 如果包已经安装，直接打开
                BaseAppUtil.openAppByPackageName(context, adBean.dappPkgName);

                reportAppOpened();
            }
        } else {
            // 如果包已经存在本地，则弹出安装框
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

            if (file.exists()) {
                if(adBean.dappSize == file.length()){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallUnknownApps(context)){
                        ToastUtil.s(context,"请开启安装应用权限");
                        if(context != null && context  instanceof Activity){
                            // Step 0 uses request code 96, steps 5 and 11 use 80, and any other
                            // step shows only the toast.
                            if(step==0){
                                Intent intentinstalls = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                ((Activity) context).startActivityForResult(intentinstalls, 96);
                                module.setRequestingCode(96);
                                setAdType(96);
                            }else if(step==5 || step==11){
                                Intent intentinstalls = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                ((Activity) context).startActivityForResult(intentinstalls, 80);
                                module.setRequestingCode(80);
                                setAdType(80);
                            }

                        }
                    }else {
                        BaseAppUtil.installApk(context, file);
                        registerPackageReceiver(adBean.dappPkgName);
                    }

                }else {
                    if (downloadId == 0) {
                        downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, fileName);

                        reportDownloadStart();

                        registerDownloadReceiver(downloadId, fileName, adBean.dappPkgName,step);
                    }
                }

            } else {
                // 启动下载
                downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, fileName);

                reportDownloadStart();

                registerDownloadReceiver(downloadId, fileName, adBean.dappPkgName,step);
            }
        }
    }

    public void setAdBean(MgcAdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * Like the other report flags below, it is only set when the bean has URLs for that stage.
     * With an empty list the AdManager call for sourceType 4 can run again on a later call.
     */
    boolean downloadedReported = false;

    BroadcastReceiver downloadReceiver;
    BroadcastReceiver packageReceiver;

    public int sourceType = 0;

    /**
     * path is the downloaded file's location, passed on only to AdManager for sourceType 4.
     */
    public void reportDownloaded(String path) {

        if(!downloadedReported)
        {
            if (adBean != null && (adBean.dappDownloadedReportUrls != null && adBean.dappDownloadedReportUrls.size() > 0)) {
                for (String url : adBean.dappDownloadedReportUrls) {
                     AdDotReporter.sendDotUrl(replaceMacros(url),null);
                }
                downloadedReported = true;
            }

            if(sourceType == 4 && AdManager.getInstance()!=null)
            {
                AdManager.getInstance().reportTmAdAppDownloadSucceed(context,path);
            }
        }
    }

    boolean startDownloadReported = false;

    public void reportDownloadStart() {
        if(!startDownloadReported)
        {
            if (adBean != null && (adBean.dappStartDownloadReportUrls != null && adBean.dappStartDownloadReportUrls.size() > 0)) {
                for (String url : adBean.dappStartDownloadReportUrls) {
                     AdDotReporter.sendDotUrl(replaceMacros(url),null);
                }
                startDownloadReported = true;
            }
            if(sourceType == 4 && AdManager.getInstance()!=null)
            {
                AdManager.getInstance().reportTmAdAppDownloadStart(context);
            }
        }

    }

    boolean installedReported = false;

    public void reportInstalled() {
        if(!installedReported)
        {
            if (adBean != null && (adBean.dappInstalledReportUrls != null && adBean.dappInstalledReportUrls.size() > 0)) {
                for (String url : adBean.dappInstalledReportUrls) {
                     AdDotReporter.sendDotUrl(replaceMacros(url),null);
                }

                installedReported = true;
            }

            if(sourceType == 4 && AdManager.getInstance()!=null)
            {
                AdManager.getInstance().reportTmAdAppInstallSucceed(context);
            }
        }
    }

    boolean openedReported = false;

    public void reportAppOpened() {

        if(!openedReported)
        {
            if (adBean != null && (adBean.dappOpenedReportUrls != null && adBean.dappOpenedReportUrls.size() > 0)) {
                for (String url : adBean.dappOpenedReportUrls) {
                     AdDotReporter.sendDotUrl(replaceMacros(url),null);
                }

                openedReported = true;
            }


            if(sourceType == 4 && AdManager.getInstance()!=null)
            {
                AdManager.getInstance().reportTmAdAppActive(context);
            }

        }

    }

    /**
     * Lets the same provider report a new ad from scratch by clearing downloadId and every
     * once-only flag. It does not unregister receivers or clear the tap coordinates.
     */
    public void resetReportState() {
        downloadId = 0;
        clickReported = false;
        exposeReported = false;
        downloadedReported = false;
        startDownloadReported = false;
        installedReported = false;
        openedReported = false;
    }

    /**
     * Both receivers are unregistered from the provider's context. An exception from the first
     * call skips the second, and the fields keep their references.
     */
    public void unregisterReceivers() {
        try {
            if (downloadReceiver != null) {
                context.unregisterReceiver(downloadReceiver);
            }

            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
            }
        }catch (Exception e){
             return;}
    }

    public void setInstallStep(int installStep){
        this.installStep = installStep;
    }

    /**
     * Listens for every download-complete broadcast and acts only on the one whose id matches. The
     * new receiver replaces the previous downloadReceiver reference.
     */
    public void registerDownloadReceiver(final long downloadId, String storageFileName, final String packageName,final int step) {
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // 注册广播接收器，接收下载完成/添加的广播
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The receiver removes itself on the first completion broadcast it gets,
                    // before comparing ids.
                    AdViewProvider.this.context.unregisterReceiver(downloadReceiver);
                }catch (Throwable e){}

                try {

                    long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

                    if (id == downloadId) {
                        // Default path in public Downloads storage. It is kept when the query
                        // gives no row or the status is not successful, and the file-exists check
                        // below decides whether to go on.
                        String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + storageFileName;

                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor c = downloadManager.query(query);
                        if (c != null && c.moveToFirst()) {
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            //失败下载
                            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            switch (status) {
                                case DownloadManager.STATUS_PAUSED:
                                case DownloadManager.STATUS_PENDING:
                                case DownloadManager.STATUS_RUNNING:
                                    break;
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    String address = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    // Above API 23 the path comes from the local URI column; on
                                    // older versions from the local filename column.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                        if (address != null) {
                                            Uri filesUrl = Uri.parse(address);
                                            filename = filesUrl.getPath();
                                        }
                                    } else {
                                        filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                    }
                                    break;
                                case DownloadManager.STATUS_FAILED:

                                    break;

                            }
                        }

                        File file = new File(filename);

                        // Only a file that exists leads to the downloaded report and then to
                        // installation, or to the permission screen chosen by step as in
                        // handleDownload.
                        if (file != null && file.exists()) {


                            reportDownloaded(filename);

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallUnknownApps(context)){
                                ToastUtil.s(context,"请开启安装应用权限");
                                if(context != null && context  instanceof Activity){
                                    if(step==0){
                                        Intent intentinstalls = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                        ((Activity) context).startActivityForResult(intentinstalls, 96);
                                        module.setRequestingCode(96);
                                        setAdType(96);
                                    }else if(step==5 || step==11){
                                        Intent intentinstalls = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                        ((Activity) context).startActivityForResult(intentinstalls, 80);
                                        module.setRequestingCode(80);
                                        setAdType(80);
                                    }
                                }
                            }else {

                                // Installs with the provider's context, not the broadcast context,
                                // and then waits for the package broadcast.
                                BaseAppUtil.installApk(AdViewProvider.this.context, file);
                                registerPackageReceiver(packageName);
                            }

                        }
                    }

                }catch (Throwable e){

                }

            }
        };

        try {
            context.registerReceiver(downloadReceiver, downloadFilter);
        }catch (Exception e){
            return;
        }

    }

    /**
     * Listens for added and replaced packages. When packageName is non-empty, other packages are
     * ignored; an empty name accepts the first package event of any app. On a match it unregisters
     * itself, reports the install and opens the app.
     */
    public void registerPackageReceiver(final String packageName) {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");

        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                if (!TextUtils.isEmpty(packageName) && (data == null || !packageName.equals(data.getSchemeSpecificPart()))) {
                    return;
                }
                try {
                    AdViewProvider.this.context.unregisterReceiver(packageReceiver);
                }catch (Throwable e){}

                try {
                    reportInstalled();

                    BaseAppUtil.openAppByPackageName(AdViewProvider.this.context, packageName);

                }catch (Throwable e){}
            }
        };

        try {
            context.registerReceiver(packageReceiver, packageFilter);
        }catch (Exception e){ return;}
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean canInstallUnknownApps(Context context) {
        // Returns false for a null context; callers reach it only on API 26 and up.
        return context != null ? context.getPackageManager().canRequestPackageInstalls():false;
    }

    /** The request code of the screen the provider started for a result (kept as adType). */
    public int getRequestingCode() {
        return adType;
    }

    public void setRequestingCode(int code) {
        this.adType = code;
    }

    /**
     * Result of each tracking request sent with this provider as callback; both outcomes are
     * ignored and nothing is retried.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
