/*
 * Holds the shared cloud-controlled controllers and drives their sync. One lazily created instance
 * builds a settings-version controller plus ad, topic and feed controllers over a single domain
 * helper. open() counts users and prepares the database and settings, refresh() configures
 * settings and then triggers each loader whose version is valid, and close() releases everything
 * once the last user closes. Loaders call back through the CloudVersionStore methods, which mostly
 * map a position to a category key and forward to the settings controller.
 */
package com.android.newsflow.data;

import android.content.Context;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.CloudStateObserver;
import com.android.newsflow.cloudcontrol.CloudVersionStore;
import com.android.newsflow.cloudcontrol.category.CategoryProxy;
import com.android.newsflow.cloudcontrol.apkupdate.ApkUpdateDataProxy;
import com.android.newsflow.cloudcontrol.skipdetail.TopicController;
import com.android.newsflow.cloudcontrol.version.FunctionsVersionParser;
import com.android.newsflow.cloudcontrol.version.FunctionsVersionProxy;
import com.android.newsflow.network.BrowserDomainHelper;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.LogUtil;
import com.android.utility.litepal.tablemanager.Connector;
import com.android.utility.uiframework.eui.ImageLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataManager implements CloudVersionStore{

    private static DataManager instance;

    public static final String TAG = "DataManager";

    private FunctionsVersionProxy settingsController;

    private CategoryProxy adController;

    private TopicController topicController;

    private ApkUpdateDataProxy feedController;

    /**
     * Loaders collected on every sync, local or network, when their version is valid.
     */
    private ArrayList<CloudControlLoader> assetTasks = new ArrayList<CloudControlLoader>();

    /**
     * Loaders added only when the settings controller wants a network sync.
     */
    private ArrayList<CloudControlLoader> remoteTasks = new ArrayList<CloudControlLoader>();

    /**
     * Rebuilt by collectUpdateTasks before each sync pass; holds only loaders whose version is
     * valid.
     */
    private ArrayList<CloudControlLoader> needUpdateTasks = new ArrayList<CloudControlLoader>();

    private ArrayList<CloudControlLoader> allTasks = new ArrayList<CloudControlLoader>();

    // save waiting tasks when controllers not in IDLE state.
    Map<CloudControlLoader, Runnable> pendingActions = new HashMap<CloudControlLoader,
            Runnable>();

    // count the usage of current object.
    private static int openCount = 0;

    /**
     * Runs a loader's deferred action and drops it once that loader reports idle; only the
     * settings, ad and topic controllers register this observer.
     */
    CloudStateObserver taskListener = new CloudStateObserver() {
        @Override
        public void onStateChanged(CloudControlLoader loader, int state) {
            if (loader.isIdle() && pendingActions.containsKey(loader)) {
                pendingActions.get(loader).run();
                pendingActions.remove(loader);
            }
        }
    };

    private BrowserDomainHelper domainHelper = new BrowserDomainHelper();

    private DataManager() {

        Context context = ApplicationStatus.getApplicationContext();

        settingsController = new FunctionsVersionProxy(context,this,
                domainHelper, BrowserSetting.getInstance(), false);
        adController = new CategoryProxy(context, this, domainHelper,
                BrowserSetting.getInstance(), false);

        assetTasks.add(adController);

        topicController = new TopicController(context, this,
                domainHelper, BrowserSetting.getInstance(), false);
        feedController = new ApkUpdateDataProxy(context, this,
                domainHelper, BrowserSetting.getInstance(), false);
        remoteTasks.add(topicController);
        remoteTasks.add(feedController);


        settingsController.addStateObserver(taskListener);
        adController.addStateObserver(taskListener);
        topicController.addStateObserver(taskListener);
        allTasks.add(settingsController);
        allTasks.add(adController);
        allTasks.add(topicController);
    }

    /**
     * Creates the instance on the first call, and again after releaseControllers has cleared it.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Each call adds one to the count that close() works down. Pending actions from an earlier
     * session are dropped before the domain helper and database are set up.
     */
    public void open() {

        openCount++;

        pendingActions.clear();

        domainHelper.init();

        initAll();
    }

    private void initAll() {
        initDatabase();
        startControllers();
    }

    private void startControllers() {
        settingsController.initDB();
        settingsController.initDataObject();
    }

    private void initDatabase() {
        Connector.getWritableDatabase();
    }

    /**
     * Starts a sync from source 100; if configuring from 100 fails, syncFrom retries once from
     * 101.
     */
    public void refresh() {
        domainHelper.initDomain();
        syncFrom(100);
    }

    /**
     * Configures the settings controller from the given source. Success moves on to doSync2, a
     * failure at 100 falls back to 101, and a failure at 101 ends the chain. Example: 100 fails,
     * then 101 succeeds, then doSync2 runs.
     */
    private void syncFrom(final int from) {
        settingsController.configure(new FunctionsVersionProxy.Callback2(){
            @Override
            public void onSuccess(){
                doSync2();
            }

            @Override
            public void onFailure() {
                if (from == 100) {
                    syncFrom(101);
                }
            }
        }, from);
    }

    /**
     * Picks 101 when the settings controller wants a network sync and 100 otherwise, and passes
     * that value to each collected loader's onAction. After a pass at 100 it configures again from
     * 101.
     */
    private void doSync2() {
        collectUpdateTasks();

        int syncFrom = settingsController.shouldSyncFromNetwork() ? 101 : 100;

        LogUtil.d.alwaysPrint("lianwang", "doSync() syncFrom=" + syncFrom);

        LogUtil.d.alwaysPrint("lianwang", "mNeedUpdateList.size()=" + needUpdateTasks.size());
        for (CloudControlLoader task : needUpdateTasks) {
            LogUtil.d.alwaysPrint("lianwang", task.getClass().getSimpleName());
            task.onAction(syncFrom);
        }

        if (100 == syncFrom) {
            syncFrom(101);
        }
    }

    /**
     * Valid asset loaders are added in both branches; remote loaders are added only for a network
     * sync. Example: for a network sync where only the topic version is valid, the list holds just
     * the topic controller.
     */
    private void collectUpdateTasks() {

        needUpdateTasks.clear();

        boolean isAssetsUpdate = !settingsController.shouldSyncFromNetwork();

        LogUtil.d.alwaysPrint("lianwang", "isAssetsUpdate=" + (isAssetsUpdate ? "true" : "false"));

        if(isAssetsUpdate) {
            for(CloudControlLoader task: assetTasks) {
                if (task.isVersionValid()) {
                    needUpdateTasks.add(task);
                }
            }
        }else {
            for(CloudControlLoader task: assetTasks) {
                if (task.isVersionValid()) {
                    needUpdateTasks.add(task);
                }
            }
            for(CloudControlLoader task: remoteTasks) {
                if(task.isVersionValid()){
                    needUpdateTasks.add(task);
                }
            }
        }
    }

    public CategoryProxy getAdController() {
        return adController;
    }

    public ApkUpdateDataProxy getFeedController() {
        return feedController;
    }

    public TopicController getTopicController() {
        return topicController;
    }

    public void pauseTasks() {
        for (CloudControlLoader task : allTasks) {
            task.onReset();
        }
    }

    /**
     *  prepare release controllers to GC.
     */
    public void close() {
        // Example: after two open() calls, the first close() only takes the count from 2 to 1, and
        // the second releases and takes it to 0. A close() with no open() releases nothing.
        if (openCount == 1) { // only when reference count equals to 1 do the
            // release.
            releaseControllers();

            // Release not used cached images.
            ImageLoaderManager.getInstance().onActivityDestroy();
        }
        openCount--;
        if (openCount < 0) {
            openCount = 0;
        }
    }

    /**
     * Cancels the pending tasks of the settings and ad controllers, now or once they are idle, and
     * clears instance. domainHelper is null afterwards, so the URL getters must not be called on
     * this object.
     */
    private void releaseControllers() {
        runWhenReady(settingsController);
        runWhenReady(adController);
        domainHelper = null;

        allTasks.clear();

        instance = null;
    }

    /**
     * A busy loader's cancellation is parked in pendingActions for taskListener to run on its next
     * idle state; otherwise it runs at once. A second call while the loader is still busy replaces
     * the parked action.
     */
    public void runWhenReady(CloudControlLoader loader) {
        final CloudControlLoader finalLoader = loader;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (finalLoader != null) {
                    finalLoader.cancelPendingTasks();
                }
            }
        };

        if (loader.isBusy()) {
            pendingActions.put(loader, runnable);
        } else {
            runnable.run();
        }
    }

    public String getDomain() {
       return domainHelper.getCurrentDomain();
    }

    public String getNewsUrl() {
        return getDomain() + "/api/v1/xinxiNew";
    }

    public String getAdUrl() {
        return getDomain() + "/ytt/adm";
    }

    public String getApi2Url() {
        return getDomain() + "/api/v1/Api2my";
    }

    public String getStatusUrl() {
        return domainHelper.getSkipDetailControlDomain() + "/api/app/status";
    }

    @Override
    public Context getContext() {
        return ApplicationStatus.getApplicationContext();
    }

    /**
     * Always returns 0, whatever result is passed in.
     */
    @Override
    public int onUpdateResult(int success) {
        return 0;
    }

    /**
     * In the position-based store methods, position indexes FunctionsVersionProxy.categoryKeys or
     * FunctionsVersionParser.serverApiNames, so it must lie within those arrays.
     */
    @Override
    public boolean isVersionValid(int position) {
        return settingsController.isUpdateAvailable(FunctionsVersionProxy.categoryKeys[position]);
    }

    @Override
    public String getVersionPath(int position) {
        return FunctionsVersionParser.serverApiNames[position];
    }

    @Override
    public String getVersionName(int position) {
        return settingsController.getPendingVersion(FunctionsVersionProxy.categoryKeys[position]);
    }

    @Override
    public void markVersionUpdated(int position) {
        settingsController.persistPendingVersion(FunctionsVersionProxy.categoryKeys[position]);
    }

    @Override
    public void saveVersionData(int position, String data) {
        settingsController.saveVersion(FunctionsVersionProxy.categoryKeys[position], data);
    }

    /**
     * Always false for every position.
     */
    @Override
    public boolean needsUpdate(int position) {
        return false;
    }

    @Override
    public boolean isLocalOnly() {
        // Local only when no network sync is wanted.
        return !settingsController.shouldSyncFromNetwork();
    }

    /**
     * Passes position straight through, without the categoryKeys lookup that the other position
     * methods use.
     */
    @Override
    public void setSyncFromNetwork(int position, boolean syncFromNetwork) {
        settingsController.setNetworkUpdateFlag(position, syncFromNetwork);
    }
}
