/*
 * Loads the skip-detail status from the network. It posts an app id, the device IMEI and a
 * position code derived from the package name to the status URL, then hands the response to
 * updateData. updateDB runs HomeSkipDetailParser.loadData, which writes the option into settings.
 * The other loader hooks return fixed results, so network sync is always attempted and version
 * checks always pass.
 */
package com.android.newsflow.cloudcontrol.skipdetail;

import android.content.Context;

import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.CloudLoadListener;
import com.android.newsflow.cloudcontrol.CloudVersionStore;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.network.IDomainHelper;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class TopicController extends CloudControlLoader {

    public TopicController(Context context, CloudVersionStore versionStore, IDomainHelper domainHelper, ProxySettings newsFlowSettings, boolean isBuiltInData) {
        super(context, versionStore, domainHelper, newsFlowSettings, isBuiltInData);
        fileName = "home_news_skip_detail.json";
        // The parser receives localeProvider as its ProxySettings, so parsed options are written
        // there.
        dataParser = new HomeSkipDetailParser(this.context, localeProvider, fileName, this);
        urlPath = "/api/app/status";
    }

    @Override
    protected int doInitDataObject() {
        return 0 ;
    }

    @Override
    protected boolean shouldSyncFromNetwork() {
        return true;
    }

    @Override
    protected String readAssetsData() {
        return null;
    }

    @Override
    protected int updateDB() {
        // loadData returns a boxed 0 after parsing or -1 for an empty local file, so the cast
        // holds and any result other than 0 maps to -1.
        return (Integer)dataParser.loadData() == 0? 0 : -1;
    }

    @Override
    protected int updateDataObject() {
        return 0;
    }

    @Override
    protected void onDataUpdated() {
        // Every registered listener is told of success but receives no data, since the option
        // already lives in settings.
        for(CloudLoadListener listener : listeners) {
            listener.onUpdateSuccess();
        }
    }

    @Override
    public int getDBRecordCount() {
        return 0;
    }

    @Override
    public void loadFromNetwork() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "4");
        params.put("im", SystemUtil.getIMEI(context));
        // pos comes from insertFromParser, for example "4" when running in the com.android.browser
        // package.
        params.put("pos", insertFromParser());
        requestData(buildRequestUrl(), params);
    }

    @Override
    public String buildRequestUrl() {
        return DataManager.getInstance().getStatusUrl();
    }

    @Override
    protected void requestData(String url, Map<String, String> params) {
        // The tag only labels log lines, separating local-mode loads from network ones.
        final String tag = localMode ? "service_load" : "network_load";
        // The request is queued and answered asynchronously: success passes the raw body to
        // updateData, and any Volley error goes to onLoadError.
        StringRequest request = NetworkUpdateTaskUtils.buildSkipDetailControlRequestExt(url, params, "/api/app/status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i.alwaysPrint(tag, logTag + ".onDataResponse() : " + response);
                        updateData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e.alwaysPrint(tag, logTag + ".onDataResponseError() : " + error.toString());
                        onLoadError();
                    }
                });
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }

    @Override
    public boolean isVersionValid() {
        return true;
    }

    @Override
    public int updateVersion() {
        return 0;
    }

    public String insertFromParser(){
        String pos = "0";
        String packageName = context.getPackageName();
        LogUtil.i.alwaysPrint(logTag, "packageName is " + packageName);
        // Four known package names map to fixed codes and any other package keeps "0"; the
        // calendar case falls through into default, which only breaks, so it still yields "2".
        switch (packageName){
            case "com.android.browser":
                pos = "4";
                break;
            case "com.letv.android.supermanager":
                 pos = "3";
                 break;
            case "com.android.launcher3":
                pos = "1";
                break;
            case "com.android.calendar":
                pos = "2";
            default:
                 break;
        }
        return pos;
    }

}
