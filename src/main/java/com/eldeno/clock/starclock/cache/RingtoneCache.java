/*
 * Supplies a local ringtone file for a URL: it downloads the file once into the ringtone folder
 * from ResourceDownloader and reuses it afterwards. fetchRingtone answers at once when the file
 * already exists. Otherwise it signals the start and hands off to an asynchronous OkHttp call,
 * whose callbacks report the saved path or a failure. The file name, and so the cache key, is the
 * URL's last path segment.
 */
package com.eldeno.clock.starclock.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class RingtoneCache {

    private static RingtoneCache instance;

    /**
     * Created lazily on first use and kept for the life of the process.
     */
    public static RingtoneCache getInstance() {
        if (instance == null) {
            instance = new RingtoneCache();
        }
        return instance;
    }

    public void fetchRingtone(
            Context context,
            String trackName,
            String artistId,
            String ringtoneUrl,
            Map<String, String> arroundInfo,
            RingtoneCallback callback
    ) {

        try {
            File folder = ResourceDownloader.getDirectory(3, context);
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            // For a URL ending in a/b/tone.mp3 the cached file is tone.mp3, so two URLs with the
            // same last segment share one file.
            String fileName = ringtoneUrl.substring(ringtoneUrl.lastIndexOf("/") + 1);
            File ringtoneFile = new File(folder, fileName);
            if (ringtoneFile.exists()) {
                // On a cache hit the callback runs on the caller's thread; download results arrive
                // on OkHttp's worker thread instead.
                callback.onFileReady(trackName, artistId, ringtoneFile.getAbsolutePath(), arroundInfo);
            } else {
                if (callback != null) callback.onDownloadStart();
                // artistId goes into the trackId parameter, so it comes back as the ringtoneId
                // argument of onFileReady on both paths.
                downloadFile(artistId, trackName, ringtoneUrl, folder, arroundInfo, callback);
            }
        } catch (Exception e) {
            // Any exception here is only printed, and the callback then hears nothing.
            e.printStackTrace();
        }

    }

    private void downloadFile(final String trackId, final String trackName, final String ringtoneUrl, final File root, final Map<String, String> arroundInfo, final RingtoneCallback callback) {
        Request request = new Request.Builder().url(ringtoneUrl).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback != null) callback.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                File partFile = null;
                try {
                    String fileName = ringtoneUrl.substring(ringtoneUrl.lastIndexOf("/") + 1);
                    File ringtoneFile = new File(root, fileName);
                    // Checked again because another fetch for the same URL may have written the
                    // file while this request was in flight.
                    if (ringtoneFile.exists()) {
                        callback.onFileReady(trackName, trackId, ringtoneFile.getAbsolutePath(), arroundInfo);
                        return;
                    }
                    // An error answer is no ringtone: nothing is saved under its name.
                    if (!response.isSuccessful()) {
                        if (callback != null) callback.onDownloadFailed();
                        return;
                    }
                    // partFile points at the file only while it is being written, so a failed
                    // write deletes the partial file and a finished one is kept.
                    partFile = ringtoneFile;
                    sink = Okio.buffer(Okio.sink(ringtoneFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                    partFile = null;
                    if (callback != null)
                        callback.onFileReady(trackName, trackId, ringtoneFile.getAbsolutePath(), arroundInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (partFile != null) {
                        partFile.delete();
                    }
                    if (callback != null) callback.onDownloadFailed();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * Callers of fetchRingtone implement this. onDownloadStart is sent only when a download
     * begins, never on a cache hit.
     */
    public interface RingtoneCallback {
        void onFileReady(String ringtoneName, String ringtoneId, String ringtonePath, Map<String, String> arroundInfo);

        void onDownloadStart();

        void onDownloadFailed();
    }

}
