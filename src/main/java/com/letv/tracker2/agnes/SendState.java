/*
 * Holds the tracker's sending settings: per-type queue counts and intervals, heartbeat and sync
 * intervals, record-file limits, a priority map and a black list. A ConfigThread calls fetchConfig
 * in a loop to refresh them from a remote JSON configuration. Fetches happen only while
 * queryEnabled is true and the network is available, and pauseConfigThread just clears that flag.
 * The instance also reads an integer ext value from the ExtInfo content provider and re-reads it
 * through a ContentObserver when the provider changes. writeDebugInfo stores a '#'-joined debug
 * record back into that provider.
 */
package com.letv.tracker2.agnes;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.letv.tracker.env.SimCard;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.util.ConnectionUtil;
import com.letv.tracker.util.ExtInfo;
import com.letv.tracker2.enums.ReportServer;
import com.letv.tracker2.log.TrackerLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendState
{
  private static final String TAG = "AgnesTracker_Configuration";

  protected static final String configUrl = "http://config.example/agnes_home/config/query";

  /**
   * Defaults that apply until replaced. fetchConfig only ever replaces the queue, heartbeat and
   * sync values; block size, max queue count and record-file values change only through their
   * setters.
   */
  private static final int DEFAULT_HEARTBEAT_INTERVAL = 15;

  private static final int DEFAULT_MAX_QUEUE_COUNT = 10;

  /**
   * 100 * 1024 = 102400.
   */
  private static final int DEFAULT_BLOCK_SIZE = 100 * 1024;

  /**
   * Read as minutes by ConfigThread: 60 gives 3,600,000 ms between fetches, or 7,200,000 ms after
   * an unchanged response.
   */
  private static final int DEFAULT_SYNC_INTERVAL = 60;

  private static final int DEFAULT_REC_FILE_SIZE = 100 * 1024;

  private static final int DEFAULT_REC_FILES = 50;

  private static final int DEFAULT_MAX_REC_FILES = 10;

  /**
   * Static, so it is shared by all instances. fetchConfig sets it and ConfigThread reads it to
   * decide whether to double its sleep; a skipped fetch leaves the previous value.
   */
  private static boolean configUpdated = false;

  private ConfigThread configThread;

  private Context context;

  /**
   * Created and registered at most once, by the first loadExtInfo that reaches the registration
   * step.
   */
  private ContentObserver contentObserver = null;

  private int state = 0; // 2 once the debug info was written, 0 on failure

  private ReportServer reportServer;

  private String localPath;

  private String cachePath;

  private boolean configLoaded;

  /**
   * Also the fallback whenever the ext row is missing or unreadable.
   */
  private int ext = 2;

  private String sdkVersion = "1.0.0";

  private int blockSize = DEFAULT_BLOCK_SIZE;

  private int maxQueueCount = DEFAULT_MAX_QUEUE_COUNT;

  /**
   * Queue settings per type, where A, B and C match types 0, 1 and 2 as in getQueueInterval.
   */
  private int queueCountA = 50;

  private int queueIntervalA = 1;

  private int queueCountB = 30;

  private int queueIntervalB = 1;

  private int queueCountC = 20;

  private int queueIntervalC = 1;

  private int syncInterval = DEFAULT_SYNC_INTERVAL;

  private int heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

  private int recFileSize = DEFAULT_REC_FILE_SIZE;

  private int recFiles = DEFAULT_REC_FILES;

  private int maxRecFiles = DEFAULT_MAX_REC_FILES;

  /**
   * Raw text of the last response, used to detect change by string equality; starting empty means
   * the first non-empty response is parsed.
   */
  protected String lastConfig = "";

  /**
   * Keys are app_widget_event or app_action, and values are priorities.
   */
  protected Map<String, Integer> priorityMap = new TreeMap<String, Integer>();

  /**
   * Keys are app_version_widgetid or a bare app name, each mapped to -1.
   */
  protected Map<String, Integer> blackList = new TreeMap<String, Integer>();

  protected boolean queryEnabled = true;

  /**
   * init reads sdkVersion while it still holds its default "1.0.0", so the tag prefix keeps that
   * default unless init runs again after setSdkVersion.
   */
  SendState()
  {
    this.localPath = null;
    this.cachePath = null;
    this.reportServer = ReportServer.PROD;
    configLoaded = false;
    ext = 2;

    init();
  }

  /**
   * Looks up the provider row whose KEY is 'ext' and parses its VALUE as an int. If there is no
   * row, or any step throws, ext becomes 2. The context is kept so the observer can call back in
   * here.
   */
  public void loadExtInfo(Context context)
  {
    try
    {
      this.context = context;
      String cols[] = new String[] { "_id", "KEY", "VALUE" };
      Cursor cursor = context.getContentResolver().query(ExtInfo.Info.CONTENT_URI,
          cols, "KEY='ext'", null, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int k = cursor.getColumnIndex("KEY");
        String s = cursor.getString(cursor.getColumnIndex("VALUE"));

        Log.i(
            TAG,
            "getExtInfo,key:" + cursor.getString(k) + ",value:"
                + s);
        cursor.close();
        // A non-numeric VALUE throws here, which skips observer registration for this call and
        // lands in the catch, which sets 2.
        this.ext = Integer.parseInt(s);
      }
      else
      {
        setExt(2);
        Log.i(TAG, "no ext records");
      }
      if (contentObserver == null)
      {
        contentObserver = new ExtObserver();
        // Passing true for the descendants flag also reports changes to URIs under CONTENT_URI.
        context.getContentResolver().registerContentObserver(
            ExtInfo.Info.CONTENT_URI, true, contentObserver);
      }
    }
    catch (Exception e)
    {
      setExt(2);
      Log.i(TAG, "getExtInfo err:" + e);
    }
  }

  /**
   * Re-runs loadExtInfo on every provider change; that call does not register a second observer
   * because contentObserver is already set.
   */
  private class ExtObserver extends ContentObserver
  {

    public ExtObserver()
    {
      // new Handler() binds to the constructing thread's Looper, so loadExtInfo must first run on
      // a thread that has one.
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange)
    {
      TrackerLog.logInfo(TAG,
          "", "ExtContentObserver onChange@"
              + Integer.toHexString(hashCode()));

      if (context != null)
      {
        loadExtInfo(context);
      }
    }
  }

  /**
   * Takes every value from the TrackerContext singleton, not from this instance, and stores one
   * record for the package. The VALUE has the form package#appId#runId#ext#agnes_tracker
   * <sdkVersion>#areaId#<millis>. Success sets state to 2, and any exception sets it to 0.
   */
  public void writeDebugInfo()
  {
    try
    {
      Context context = TrackerContext.getInstance().getContext();
      Environment env = TrackerContext.getInstance().getEnvironment();
      // These locals shadow the state and ext fields; they belong to the shared storage instance.
      SendState state = TrackerContext.getInstance().getStorage();
      String packageName = context.getPackageName();
      String appId = env.getAppId();
      String runid = env.getStartId();
      String ext = Integer.toString(state.getExt());
      String sdkVer = "agnes_tracker " + state.getSdkVersion();
      String areaId = TrackerContext.getInstance().getArea().getAreaId();
      // Old records are deleted before the insert so the provider keeps one current record for
      // this package.
      clearDebugInfo(context, packageName);

      ContentValues values = new ContentValues();
      StringBuilder sb = new StringBuilder();
      sb.append(packageName).append("#");
      sb.append(appId).append("#");
      sb.append(runid).append("#");
      sb.append(ext).append("#");
      sb.append(sdkVer).append("#");
      sb.append(areaId).append("#");
      long time = System.currentTimeMillis();
      sb.append(time);

      values.put("KEY", "debuginfo");
      values.put("VALUE", sb.toString());
      Uri dinfo = context.getContentResolver().insert(ExtInfo.Info.CONTENT_URI,
          values);
      setState(2);
      Log.i(TAG, "add debuginfo:" + dinfo.toString() + "," + sb.toString());
    }
    catch (Exception e)
    {
      setState(0);
      e.printStackTrace();
    }

  }

  private boolean environmentReported;

  /** Marks that the environment was sent in this sending session. */
  public synchronized void markEnvironmentReported()
  {
    environmentReported = true;
  }

  public synchronized boolean isEnvironmentReported()
  {
    return environmentReported;
  }

  /** Starts a new sending session, in which the environment is to be sent again. */
  public synchronized void reset()
  {
    environmentReported = false;
  }

  public synchronized int getState()
  {
    return state;
  }

  public synchronized void setState(int state)
  {
    this.state = state;
  }

  public int getExt()
  {
    return ext;
  }

  public void setExt(int ext)
  {
    this.ext = ext;
  }

  /**
   * The selection matches any debuginfo row whose VALUE contains packageName as a substring, so a
   * longer package name that contains this one also matches. Failures are logged and ignored.
   */
  private void clearDebugInfo(Context context, String packageName)
  {
    try
    {
      String where = "KEY='debuginfo'" + "and VALUE like '%" + packageName
          + "%'";
      context.getContentResolver().delete(ExtInfo.Info.CONTENT_URI, where, null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void setLogEnabled(boolean isEnable)
  {
    TrackerLog.setEnabled(isEnable);
  }

  public void enableLog()
  {
    setLogEnabled(true);
  }

  public void disableLog()
  {
    setLogEnabled(false);
  }

  /**
   * Appends to the caller's list rather than replacing it; a missing key or a non-array value
   * throws JSONException to the caller.
   */
  private final void readStringList(JSONObject json, String key,
      List<String> list) throws JSONException
  {
    JSONArray ja = json.getJSONArray(key);
    for (int i = 0; i < ja.length(); i++)
    {
      list.add(ja.getString(i));
    }
  }

  /**
   * Never exits on its own. An interrupt during sleep is logged and the loop fetches again at
   * once.
   */
  class ConfigThread extends Thread
  {
    @Override
    public void run()
    {
      while (true)
      {
        fetchConfig();

        try
        {
          // Re-read on every pass, so a sync interval received from the server takes effect on the
          // next sleep.
          long syncInterval = 1000 * 60L * getSyncInterval();
          // sleep twice as long when the configuration did not change
          if (!configUpdated)
          {
            syncInterval = syncInterval << 1;
            TrackerLog.logInfo(TAG, "",
                "This thread is gonna sleep " + syncInterval);
            Thread.sleep(syncInterval);
            continue;
          }
          TrackerLog.logInfo(TAG,
              "", "This thread is gonna sleep " + syncInterval);
          Thread.sleep(syncInterval);
        }
        catch (InterruptedException e)
        {
          TrackerLog.logError(TAG, "", "Sleep Falied!", e);
        }
      }
    }
  }

  /**
   * Returns early without touching configLoaded when queries are paused or the network is down.
   * The IMEI of the first SIM goes into the query as imei=, left empty when it is null. Each
   * config section is parsed in its own try, so a missing section leaves the earlier values in
   * place. Any outer failure, such as no SIM card, a null response or a missing res/value object,
   * is logged and ignored.
   */
  public void fetchConfig()
  {
    try
    {
      TrackerLog.logInfo(TAG, "",
          "ConfigThread run,qeury:" + queryEnabled + ",canSendHigh:"
              + TrackerContext.getInstance().isNetworkAvailable());
      if (!(queryEnabled && TrackerContext.getInstance()
          .isNetworkAvailable()))
        return;

      SimCard simCard = TrackerContext.getInstance().getEnvironment()
          .getPhone().getCards().get(0);
      String imei = simCard.getIMEI();
      StringBuilder param = new StringBuilder();
      if (imei != null)
      {
        param.append("imei=").append(imei);
      }
      else
      {
        param.append("imei=");
      }

      String response = ConnectionUtil.sendGet(configUrl, param.toString());

      if (response.equals(lastConfig))
      {
        TrackerLog.logInfo(TAG, "", "No changes to configuration");
        configUpdated = false;
      }
      else
      {
        // Stored before parsing, so if res/value then fails to parse, later identical responses
        // are treated as unchanged and are not parsed again.
        lastConfig = response;

        JSONObject json = new JSONObject(response);

        JSONObject config = json.getJSONObject("res").getJSONObject("value");
        // Setters run in order, so if the interval object is missing, the three counts have
        // already been applied.
        try
        {
          // queues
          setQueueCountA(config.getJSONObject("queues")
              .getJSONObject("count").getInt("a"));
          setQueueCountB(config.getJSONObject("queues")
              .getJSONObject("count").getInt("b"));
          setQueueCountC(config.getJSONObject("queues")
              .getJSONObject("count").getInt("c"));
          setQueueIntervalA(config.getJSONObject("queues")
              .getJSONObject("interval").getInt("a"));
          setQueueIntervalB(config.getJSONObject("queues")
              .getJSONObject("interval").getInt("b"));
          setQueueIntervalC(config.getJSONObject("queues")
              .getJSONObject("interval").getInt("c"));
        }
        catch (Exception e)
        {
          TrackerLog.logError(TAG,
              "", "Failed to get queues' configuration", e);
        }

        try
        {
          // heartbeat
          setHeartbeatInterval(config.getJSONObject("heartbeat").getInt(
              "interval"));
        }
        catch (Exception e)
        {
          TrackerLog.logError(TAG,
              "", "Failed to get heartbeat configuration", e);
        }

        try
        {
          // sync
          setSyncInterval(config.getJSONObject("sync")
              .getInt("interval"));
        }
        catch (Exception e)
        {
          TrackerLog.logError(TAG,
              "", "Failed to get sync configuration", e);
        }

        // Built in fresh collections and assigned at the end, so readers see either the old map or
        // the complete new one. If the whole section is missing, priorityMap becomes empty.
        List<String> appList = new ArrayList<String>();
        List<String> widgetList = new ArrayList<String>();
        List<String> eventList = new ArrayList<String>();
        List<String> actionList = new ArrayList<String>();
        Map<String, Integer> priority = new TreeMap<String, Integer>();
        try
        {
          JSONObject appPriority = config.getJSONObject("app_priority");
          try
          {
            // event
            JSONObject evtJson = appPriority.getJSONObject("evt_pri");
            readStringList(evtJson, "apps", appList);
            readStringList(evtJson, "widgets", widgetList);
            readStringList(evtJson, "events", eventList);

            // Each row is [appIdx, widgetIdx, eventIdx, priority], indexing into the three lists.
            // For example, apps ["x"], widgets ["w"], events ["e"] and row [0,0,0,5] give x_w_e =
            // 5. A bad index stops the remaining rows, and the rows already read stay.
            JSONArray values = evtJson.getJSONArray("values");
            for (int i = 0; i < values.length(); i++)
            {
              JSONArray value = values.getJSONArray(i);
              String app = appList.get(value.getInt(0));
              String widget = widgetList.get(value.getInt(1));
              String evt = eventList.get(value.getInt(2));
              int pri = value.getInt(3);
              priority.put(app + "_" + widget + "_" + evt, pri);
              TrackerLog.logInfo(TAG, "",
                  app + "_" + widget + "_" + evt + ",pri:"
                      + value.getInt(3));
            }
          }
          catch (Exception e)
          {
            System.out.println("get event priority error:" + e);
          }
          try
          {
            // app action
            JSONObject actionJson = appPriority.getJSONObject("act_pri");
            // act_pri carries its own apps list, so the event-priority apps are dropped first. Its
            // rows are [appIdx, actIdx, priority], which give app_act keys.
            appList.clear();
            readStringList(actionJson, "apps", appList);
            readStringList(actionJson, "acts", actionList);
            JSONArray values = actionJson.getJSONArray("values");
            for (int i = 0; i < values.length(); i++)
            {
              JSONArray value = values.getJSONArray(i);
              int app = value.getInt(0);
              int action = value.getInt(1);
              int pri = value.getInt(2);
              priority.put(appList.get(app) + "_" + actionList.get(action),
                  pri);
            }
          }
          catch (Exception e)
          {
            TrackerLog.logError(TAG,
                "", "get action priority error", e);
          }
        }
        catch (Exception e)
        {
          TrackerLog.logError(TAG,
              "", "get priority error:", e);
        }
        priorityMap = priority;

        // A failure in the widgets array skips the apps array too, and the partly filled map still
        // replaces blackList.
        Map<String, Integer> widgetBlackList = new TreeMap<String, Integer>();
        try
        {
          // black list
          JSONArray jArray = config.getJSONObject("black_list").getJSONArray(
              "widgets");
          for (int i = 0; i < jArray.length(); i++)
          {
            JSONObject widget = jArray.getJSONObject(i);
            widgetBlackList.put(widget.getString("app_name") + "_"
                + widget.getString("app_version") + "_"
                + widget.getString("widget_id"), -1);
          }
          jArray = config.getJSONObject("black_list").getJSONArray("apps");
          for (int i = 0; i < jArray.length(); i++)
          {
            widgetBlackList.put(jArray.getString(i), -1);
          }
        }
        catch (Exception e)
        {
          TrackerLog.logError(TAG,
              "", "Failed to get black list configuration", e);
        }
        blackList = widgetBlackList;

        try
        {
          TrackerLog.logInfo(TAG, "", "imei:" + imei + ",ext:" + ext);
        }
        catch (Exception e)
        {
          TrackerLog.logErrorMessage(TAG,
              "", "Failed to get ext info");
        }

        TrackerLog.logInfo(TAG,
            "", "Update configuration");

        // Tells ConfigThread to sleep the plain interval instead of double.
        configUpdated = true;
      }
      // Set after any response that was read, whether it changed or not.
      configLoaded = true;
    }
    catch (Throwable t)
    {
      TrackerLog.logError(TAG, "",
          "Failed to communicating with agnes home", t);
    }
  }

  public boolean isConfigLoaded()
  {
    return configLoaded;
  }

  public void setSdkVersion(String ver)
  {
    this.sdkVersion = ver;
  }

  public String getSdkVersion()
  {
    return sdkVersion;
  }

  public String getLocalPath()
  {
    return localPath;
  }

  public String getCachePath()
  {
    return cachePath;
  }

  public void setBlockSize(int s)
  {
    this.blockSize = s;
  }

  public int getBlockSize()
  {
    return blockSize;
  }

  public void setMaxQueueCount(int s)
  {
    this.maxQueueCount = s;
  }

  public int getMaxQueueCount()
  {
    return maxQueueCount;
  }

  public void setQueueCountA(int s)
  {
    this.queueCountA = s;
  }

  public int getQueueCountA()
  {
    return queueCountA;
  }

  public void setQueueIntervalA(int s)
  {
    this.queueIntervalA = s;
  }

  public int getQueueIntervalA()
  {
    return queueIntervalA;
  }

  public void setQueueCountB(int s)
  {
    this.queueCountB = s;
  }

  public int getQueueCountB()
  {
    return queueCountB;
  }

  public void setQueueIntervalB(int s)
  {
    this.queueIntervalB = s;
  }

  public int getQueueIntervalB()
  {
    return queueIntervalB;
  }

  public void setQueueCountC(int s)
  {
    this.queueCountC = s;
  }

  public int getQueueCountC()
  {
    return queueCountC;
  }

  public void setQueueIntervalC(int s)
  {
    this.queueIntervalC = s;
  }

  public int getQueueIntervalC()
  {
    return queueIntervalC;
  }

  public void setSyncInterval(int s)
  {
    this.syncInterval = s;
  }

  public int getSyncInterval()
  {
    return syncInterval;
  }

  public void setHeartbeatInterval(int s)
  {
    this.heartbeatInterval = s;
  }

  public int getHeartbeatInterval()
  {
    return heartbeatInterval;
  }

  public void setRecFileSize(int s)
  {
    this.recFileSize = s;
  }

  public int getRecFileSize()
  {
    return recFileSize;
  }

  public void setRecFiles(int s)
  {
    this.recFiles = s;
  }

  public int getRecFiles()
  {
    return recFiles;
  }

  public void setMaxRecFiles(int s)
  {
    this.maxRecFiles = s;
  }

  public int getMaxRecFiles()
  {
    return maxRecFiles;
  }

  /**
   * Maps type 0, 1 or 2 to its queue interval; any other type gets 1.
   */
  public int getQueueInterval(int type)
  {
    int interval = 1;
    switch (type)
    {
    case 0:
      interval = queueIntervalA;
      break;
    case 1:
      interval = queueIntervalB;
      break;
    case 2:
      interval = queueIntervalC;
      break;
    default:
      break;
    }
    return interval;
  }

  public void init()
  {
    TrackerLog.setTagPrefix(sdkVersion);

  }

  public void setReportServer(ReportServer reportServer)
  {
    this.reportServer = reportServer;
  }

  public ReportServer getReportServer()
  {
    return reportServer;
  }

  /**
   * Also forwarded to MessageUtil, which keeps its own copy of the path.
   */
  public void setLocalPath(String path)
  {
    this.localPath = path;
    MessageUtil.setMsgPath(path);
  }

  public void setCachePath(String path)
  {
    this.cachePath = path;
    MessageUtil.setCachePath(path);
  }

  /**
   * Starts a new thread when none exists or the last one has terminated, and otherwise only turns
   * queries back on. Starting a new thread leaves queryEnabled as it was.
   */
  public void resumeConfigThread()
  {
    if (configThread == null
        || configThread.getState() == Thread.State.TERMINATED)
    {
      configThread = new ConfigThread();
      configThread.start();
    }
    else
    {
      queryEnabled = true;
    }
  }

  /**
   * The thread keeps running and sleeping; fetchConfig just returns early until resumeConfigThread
   * sets the flag again.
   */
  public void pauseConfigThread()
  {
    if (configThread != null)
    {
      queryEnabled = false;
    }
  }

  private void release()
  {

  }
}
