/*
 * Callback for a download request: a success reply is parsed with update type 0, and the listed
 * items are applied through UpdateThread's static methods.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * The server's answer to a data download request: the files it lists are fetched and applied.
 */
final class DownloadCallback implements XyCallBack {
    private final UpdateThread thread;
    private final List<VersionInfo> versionInfos;

    DownloadCallback(UpdateThread thread, List<VersionInfo> versionInfos) {
        this.thread = thread;
        this.versionInfos = versionInfos;
    }

    @Override
    public void execute(Object... objs) {
        // Only an Integer 0 followed by a JSONObject goes on; a Long 0, the string "0" or a
        // shorter array is ignored without any signal.
        if (objs == null || objs.length < 2 || !Integer.valueOf(0).equals(objs[0])
                || !(objs[1] instanceof JSONObject)) {
            return;
        }
        UpdateResponse response = UpdateThread.parseServerResponse((JSONObject) objs[1], 0);
        UpdateThread.applyUpdateItems(response.getItems());
    }
}
