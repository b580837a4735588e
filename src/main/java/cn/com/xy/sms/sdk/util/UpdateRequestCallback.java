/*
 * Callback for a version request: a success reply is parsed with this callback's update type and
 * passed to UpdateThread.handleUpdateResponse with the same type.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * The server's answer to a version request: the files it offers are recorded for download.
 */
final class UpdateRequestCallback implements XyCallBack {
    private final int updateType;
    private final List<VersionInfo> versionInfos;

    UpdateRequestCallback(int updateType, List<VersionInfo> versionInfos) {
        this.updateType = updateType;
        this.versionInfos = versionInfos;
    }

    @Override
    public void execute(Object... objs) {
        // Anything but an Integer 0 followed by a JSONObject is ignored, so a failed or odd reply
        // produces no response and no error.
        if (objs == null || objs.length < 2 || !Integer.valueOf(0).equals(objs[0])
                || !(objs[1] instanceof JSONObject)) {
            return;
        }
        // updateType goes to both calls, whereas DownloadCallback always parses with 0.
        UpdateResponse response = UpdateThread.parseServerResponse((JSONObject) objs[1], updateType);
        UpdateThread.handleUpdateResponse(response, updateType);
    }
}
