/*
 * Keeps a newest-first list of downloaded web ringtones, loaded once from the LitePal database,
 * and downloads new ones on request. select skips rings that are already saved or still
 * downloading. It then either downloads straight away on Wi-Fi or asks the presenter to confirm
 * over other networks. downloadRing fetches the body through Retrofit, and saveRingResponse writes
 * it to a file on a worker thread. It then returns to the main thread to add the ring to the list,
 * apply it through the presenter and save it to the database. init must run before select so the
 * toast texts exist, and setPresenter must be called before confirmations or downloads can reach
 * the UI.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.config.ShareConfig;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.NetworkUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 管理电子铃声, 单例模式
 */
public class RingManager {
    /**
     * Created lazily by getInstance with double-checked locking on the class object.
     */
    private static RingManager instance;

    /**
     * Receives list refreshes, download confirmations and the applied ringtone; several paths
     * dereference it without a null check.
     */
    private RingtonePresenter presenter;

    /**
     * Finished rings, newest first; addRing inserts at index 0 to keep that order.
     */
    private List<RingEntity> ringList = new ArrayList<>();
    /**
     * Rings whose download has started but not ended, created on first download; select consults
     * it so a second tap on the same ring only shows the in-progress toast.
     */
    private List<RingEntity> pendingRings;

    /**
     * Toast texts filled by init from app resources; they stay null until init has run.
     */
    private static String selected;
    private static String selectFailText;
    private static String selectingText;

    /**
     * Static, so the database is read only once per process even if init is called repeatedly.
     */
    private static boolean isInit = false;

    private RingManager() {
    }

    /**
     * Loads and orders the list only the first time, but asks the presenter to refresh on every
     * call, so calling init again is a cheap way to redraw.
     */
    public void init() {
        if (!isInit) {
            //读取数据库数据
            ringList = LitePal.findAll(RingEntity.class);
            // Sort by RingEntity's natural ordering, then reverse, giving descending order.
            Collections.sort(ringList);
            Collections.reverse(ringList);
            isInit = true;
            selected = App.instance.getResources().getString(R.string.selected);
            selectFailText = App.instance.getResources().getString(R.string.select_fail);
            selectingText = App.instance.getResources().getString(R.string.selecting);
        }

        if (presenter != null) {
            presenter.refreshRingList();
        }
    }

    public static RingManager getInstance() {
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Page prefixes that buildRingUrl joins with a ring id; only the first one also gets
     * loginSuffix.
     */
    private static final String diyRingUrl = "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=";
    private static final String ringBoxUrl = "https://m.ringbox.cn/partner/le/waiting&YOUR_PARTNER_ID.html?ringid=";
    private static final String loginSuffix = "#login";

    /**
     * An empty url, name or ringId makes the call a silent no-op, with no toast.
     */
    public void select(final String url, final String name, final String ringId, final int ringType) {
        //铃声不完整，直接返回
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(ringId)) {
            return;
        }
        //如果已经完成下载，提示已选择
        //否则，如果正在下载中，提示
        //否则，根据网络情况，弹窗提示，或者直接开始下载
        if (isInRingList(ringId)) {
            ToastUtils.showToast(selected);
        } else if (isPendingRing(ringId)) {
            ToastUtils.showToast(selectingText);
        } else {
            checkNetworkThenDownload(url, name, ringId, ringType);
        }
    }

    /**
     * On Wi-Fi the download starts at once; on another connection the presenter is asked to
     * confirm, and with no network only a toast is shown.
     */
    private void checkNetworkThenDownload(String url, String name, String ringId, int ringType) {
        boolean networkAvailable = NetworkUtil2.isNetworkAvailable();
        if (networkAvailable) {
            boolean wifiConnected = NetworkUtil2.isWifiConnected(App.instance);
            if (wifiConnected) {
                downloadRing(url, name, ringId, ringType);
            } else if (NetworkUtil2.isNetworkAvailable()) {
                presenter.confirmDownload(url, name, ringId, ringType);
            }
        } else {
            ToastUtils.showToastRes(R.string.net_not_connected);
        }
    }

    /**
     * Registers the ring as pending before any network work, so a repeated select during the
     * download is caught by isPendingRing.
     */
    public void downloadRing(final String url, final String name, final String ringId, int ringType) {
        if (pendingRings == null) {
            pendingRings = new ArrayList<>();
        }
        final RingEntity entity = new RingEntity();
        entity.setRingId(ringId);
        entity.setUrl(url);
        entity.setName(name);
        entity.setRingType(ringType);
        pendingRings.add(entity);

        String baseUrl = ShareConfig.getInstance().getBaseUrl(ringType);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(baseUrl) && url.contains(baseUrl)) {
            String wno = url.substring(baseUrl.length() + 1);
            Call<ResponseBody> call = ApiClient.createResourceApi(ringType).downloadStream(wno);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        pendingRings.remove(entity);
                        ToastUtils.showToast(selectFailText);
                        return;
                    }
                    AppLog.logDebugWithTag("RingManager", "onResponse() -->>" +
                            " msg = " + response.message() +
                            " length = " + response.body().contentLength() +
                            " type = " + response.body().contentType());
                    // The body is still open here; saveRingResponse either closes it or hands it
                    // to writeResponseToFile, which closes it.
                    saveRingResponse(response, ringId, entity);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failure: drop the pending marker so the user can retry.
                    pendingRings.remove(entity);
                    ToastUtils.showToast(selectFailText);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Resolves the target file on the calling thread, then copies the body on a new thread,
     * because reading the stream blocks. On failure the pending marker is dropped so the ring can
     * be selected again.
     */
    private void saveRingResponse(final Response<ResponseBody> response, final String ringId, final RingEntity entity) {
        final File file = getRingFile(ringId, getFileExtension(response));
        // A null file means the ring id resolved outside the ring directory; the unread body is
        // closed and the selection fails.
        if (file == null) {
            pendingRings.remove(entity);
            response.body().close();
            ToastUtils.showToast(selectFailText);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                writeResponseToFile(response, file, new DownloadCallback() {
                    @Override
                    public void onDownloaded(final boolean status) {
                        // The result is posted back to the main looper so ringList, pendingRings
                        // and the presenter are only touched from the UI thread after the copy.
                        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Path and time are set on both outcomes, but the entity is only
                                // listed and saved when the write succeeded.
                                entity.setLocalPath(file.getAbsolutePath());
                                entity.setTime(System.currentTimeMillis());
                                pendingRings.remove(entity);
                                if (status) {
                                    addRing(entity);
                                    applyDownloadedRing(entity);
                                    // Saved after it is already in ringList, so the UI sees the
                                    // new ring before the database write finishes.
                                    entity.saveAsync().listen(new SaveCallback() {
                                        @Override
                                        public void onFinish(boolean success) {
                                        }
                                    });
                                } else {
                                    ToastUtils.showToast(selectFailText);
                                }
                            }
                        });
                    }
                });
            }
        };
        final Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Builds the ringtone with its own name as the selected name, so isSelected comes out true,
     * and marks it as coming from the web before handing it to the presenter.
     */
    private void applyDownloadedRing(RingEntity entity) {
        ToastUtils.showToast(selected);
        AlarmRingtone ringtone = toAlarmRingtone(entity, entity.getName());
        ringtone.setFromWeb(true);
        presenter.applyRingtone(ringtone);
    }

    /**
     * Takes the text after the last dot of the request URL, e.g. ".../files/42.m4a" gives "m4a".
     * The "mp3" default survives only when the response is null or parsing throws.
     */
    private String getFileExtension(Response<ResponseBody> response) {
        String fileExt = "mp3";
        try {
            if (response != null) {
                Request req = response.raw().request();
                String surl = req.url().toString();
                int doti = surl.lastIndexOf(".");
                fileExt = surl.substring(doti + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileExt;
    }

    /**
     * Linear scan by ring id; an empty id is never found.
     */
    private boolean isInRingList(String ringId) {
        if (ringList != null && ringList.size() > 0 && !TextUtils.isEmpty(ringId)) {
            for (RingEntity item : ringList) {
                if (ringId.equals(item.getRingId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPendingRing(String ringId) {
        if (pendingRings != null && pendingRings.size() > 0 && !TextUtils.isEmpty(ringId)) {
            for (RingEntity item : pendingRings) {
                if (ringId.equals(item.getRingId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts files under the app's external files dir when external storage is mounted, otherwise
     * under the internal cache dir. In both cases it uses a "ring" subfolder that mkdir creates
     * one level deep.
     */
    private File getRingFile(String ringId, String fileExt) {
        File ringDir;
        String sdState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {
            String dirName = App.instance.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator
                    + "ring";
            ringDir = new File(dirName);
            if (!ringDir.exists()) {
                ringDir.mkdir();
            }
        } else {
            String dirName = App.instance.getCacheDir().getAbsolutePath()
                    + File.separator
                    + "ring";
            ringDir = new File(dirName);
            if (!ringDir.exists()) {
                ringDir.mkdir();
            }
        }

        // File name is the ring id plus extension, e.g. "42.mp3".
        File fileRing = new File(ringDir.getAbsolutePath()
                + File.separator
                + ringId + "."
                + fileExt);
        try {
            // Compares canonical paths with a trailing separator, so an id such as "../x" that
            // resolves outside the ring directory yields null. A sibling folder like "ring2" also
            // fails the prefix test.
            String dirPath = ringDir.getCanonicalPath() + File.separator;
            if (!fileRing.getCanonicalPath().startsWith(dirPath)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return fileRing;
    }

    /**
     * Copies the body in 1 KB chunks and reports exactly once through the callback: true after a
     * full flush, false on any exception. Other throwables also report false and are then
     * rethrown. Both streams are closed in finally whatever the outcome.
     */
    private void writeResponseToFile(Response<ResponseBody> response, File file, DownloadCallback callback) {
        InputStream input = new BufferedInputStream(response.body().byteStream());
        long fileLen = response.body().contentLength();

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        OutputStream output = null;
        try {
            // FileOutputStream truncates any existing file, so a re-download overwrites rather
            // than appends.
            output = new BufferedOutputStream(new FileOutputStream(file));

            byte data[] = new byte[1024];
            int count = 0;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            if (callback != null) {
                callback.onDownloaded(true);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onDownloaded(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onDownloaded(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onDownloaded(false);
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onDownloaded(false);
            }
            throw t;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setPresenter(RingtonePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns clones so callers can edit entries without changing ringList. A ringType of 0 is
     * shown as TYPE_JIUTIAN on the copy only, and any entry whose clone fails is left out.
     */
    public List<RingEntity> copyRingList() {
        List<RingEntity> result = new ArrayList<>();
        for (RingEntity item : ringList) {
            try {
                RingEntity clone = (RingEntity) item.clone();
                if (clone.getRingType() == 0) {
                    clone.setRingType(DefaultRingtones.TYPE_JIUTIAN);
                }
                result.add(clone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public List<AlarmRingtone> toAlarmRingtones(List<RingEntity> ringList, String selectedRingtoneName) {
        List<AlarmRingtone> ringtones = new ArrayList<>();
        for (RingEntity item : ringList) {
            AlarmRingtone ringtone = toAlarmRingtone(item, selectedRingtoneName);
            ringtones.add(ringtone);
        }
        return ringtones;
    }

    /**
     * Turns the stored path into a file URI, e.g. "/data/ring/42.mp3" becomes
     * "file:/data/ring/42.mp3". The ringtone is selected when its name equals
     * selectedRingtoneName.
     */
    public AlarmRingtone toAlarmRingtone(RingEntity item, String selectedRingtoneName) {
        String name = item.getName();
        String localPath = item.getLocalPath();
        String qRingtonePath = new File(localPath).toURI().toString();
        boolean isSelected = TextUtils.equals(selectedRingtoneName, name);
        AlarmRingtone ringtone = new AlarmRingtone(name, qRingtonePath, isSelected);
        // Only ringFrom 100 sets fromWeb; toRingEntity writes 101, so the two markers are distinct
        // values.
        ringtone.setFromWeb(item.getRingFrom() == 100);
        ringtone.setRingType(item.getRingType());
        return ringtone;
    }

    /**
     * The new entity has no ring id or url; only name, path, time, type and, when fromWeb is set,
     * ringFrom 101 are filled.
     */
    public RingEntity toRingEntity(AlarmRingtone ringtone, boolean fromWeb) {
        RingEntity entity = new RingEntity();
        entity.setName(ringtone.getName());
        entity.setLocalPath(ringtone.getLocalPath());
        entity.setTime(System.currentTimeMillis());
        entity.setRingType(ringtone.getRingType());
        if (fromWeb) {
            entity.setRingFrom(101);
        }
        return entity;
    }

    /**
     * Ignores null and duplicates; the new ring goes to the front.
     */
    public void addRing(RingEntity ringEntity) {
        if (ringEntity != null && !containsRing(ringEntity)) {
            ringList.add(0, ringEntity);
        }
    }

    /**
     * With ringFrom 101 a duplicate has the same name and local path; otherwise it has the same
     * name and url.
     */
    private boolean containsRing(RingEntity ringEntity) {
        boolean result = false;
        for (RingEntity item : ringList) {
            if (ringEntity.getRingFrom() == 101) {
                if (TextUtils.equals(item.getName(), ringEntity.getName())
                        && TextUtils.equals(item.getLocalPath(), ringEntity.getLocalPath())) {
                    result = true;
                    break;
                }
            } else {
                if (TextUtils.equals(item.getName(), ringEntity.getName())
                        && TextUtils.equals(item.getUrl(), ringEntity.getUrl())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Scans from the end and removes only the first name match found there, then deletes that row
     * asynchronously. Any other entries with the same name stay.
     */
    public void removeRing(AlarmRingtone ringtone) {
        for (int i = ringList.size() - 1; i >= 0; i--) {
            RingEntity item = ringList.get(i);
            if (TextUtils.equals(ringtone.getName(), item.getName())) {
                RingEntity entity = ringList.remove(i);
                entity.deleteAsync().listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                    }
                });
                break;
            }
        }
    }

    /**
     * Matches by name, returning the first hit's ring id, or an empty string when nothing matches.
     */
    public String findRingId(AlarmRingtone ringtone) {
        for (RingEntity item : ringList) {
            if (TextUtils.equals(item.getName(), ringtone.getName())) {
                return item.getRingId();
            }
        }
        return "";
    }

    /**
     * Types other than TYPE_KUYIN and TYPE_JIUTIAN return an empty string.
     */
    public String buildRingUrl(String ringId, int ringType) {
        String ringUrl = "";
        if (ringType == DefaultRingtones.TYPE_KUYIN) {
            ringUrl = diyRingUrl + ringId + loginSuffix;
        } else if (ringType == DefaultRingtones.TYPE_JIUTIAN) {
            ringUrl = ringBoxUrl + ringId;
        }
        return ringUrl;
    }

    /**
     * Status is true only when the whole body was written and flushed.
     */
    interface DownloadCallback {
        void onDownloaded(boolean status);
    }
}
