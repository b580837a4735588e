/*
 * Sets up the push SDK chosen for the device and forwards push reports (exposures, clicks, tokens)
 * to a bound PushService in the app's own package. init must run first: it stores the Application
 * in sContext, which the other methods read, registers either MiPush or JPush, binds the report
 * service and starts counting activity lifecycle events. Report calls made while no service is
 * connected are queued in mTask and replayed from onServiceConnected. registerPackageState and its
 * one-shot receiver open a stored URL in a package once that package is installed.
 */
package com.alvonix;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.common.push.DeviceUtils;
import com.common.push.PushUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.alvonix.starcalendar.PushService;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;

public class PushApplication {

  /**
   * Set by init, which must run before any other method here reads it.
   */
  public static Context sContext;
  /**
   * Created minus destroyed activities, read by hasActivityAlive.
   */
  private static int sAliveCount;
  /**
   * Started minus stopped activities; a value above zero means some activity is visible.
   */
  public static int sCount;
  /**
   * Maps a package name to the URL to open once it is installed; registerPackageState leaves at
   * most one entry.
   */
  public static HashMap<String, String> sIntentMap = new HashMap<>();

  public static void init(Application application) {

    sContext = application;
    // Drops reports queued by an earlier init and releases an existing binding before bindService
    // binds again.
    mTask.clear();
    if (mService != null) {
      sContext.unbindService(mConnection);
    }

    // Devices reported as Xiaomi use MiPush, with its log output sent to PushUtils.TAG; all others
    // use JPush with a version-based alias.
    if (DeviceUtils.isXiaoMi()) {
      MiPushClient.registerPush(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
      LoggerInterface newLogger = new LoggerInterface() {
        @Override
        public void log(String content, Throwable t) {
          Log.d(PushUtils.TAG, content, t);
        }

        @Override
        public void log(String content) {
          Log.d(PushUtils.TAG, content);
        }
      };
      Logger.setLogger(application, newLogger);
    } else {
      JPushInterface.setDebugMode(true);
      JPushInterface.init(application);
      setAlias();
    }

    bindService();

    application.registerActivityLifecycleCallbacks(sCallbacks);
  }

  /**
   * On Huawei devices, connects HMS with the given activity; only a connect result of 0 goes on to
   * request a token, and that callback then enables notification messages whatever its own result
   * code.
   */
  public static void readyToPush(Activity activity) {
    // 华为推送
    if (DeviceUtils.isHuaWei()) {
      HMSAgent.connect(activity, new ConnectHandler() {
        @Override
        public void onConnect(int rst) {
          Log.d(PushUtils.TAG, "onConnect:RST=" + rst);
          if (rst == 0) {
            HMSAgent.Push.getToken(new GetTokenHandler() {
              @Override
              public void onResult(int rst) {
                Log.d(PushUtils.TAG, "--getToken---RST=" + rst);
                HMSAgent.Push.enableReceiveNotifyMsg(true,
                        new EnableReceiveNotifyMsgHandler() {
                          @Override
                          public void onResult(int rst) {

                          }
                        });
              }
            });
          }
        }
      });
    }
  }

  /**
   * Replaces any earlier pending package with this one; the receiver stays registered until the
   * next install broadcast, for any package.
   */
  public static void registerPackageState(String packageName, String url) {
    sIntentMap.clear();
    sIntentMap.put(packageName, url);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
    intentFilter.addDataScheme("package");
    sContext.registerReceiver(mReceiver, intentFilter);
  }

  /**
   * The package name is the scheme-specific part of the data URI, so package:com.example.app gives
   * com.example.app. A stored URL is opened with a VIEW intent limited to that package; NEW_TASK
   * is needed because sContext is not an activity. The finally block unregisters on every outcome,
   * including an exception.
   */
  private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        Log.d(PushUtils.TAG, "onReceive=" + intent);
        String packageName = intent.getData().getSchemeSpecificPart();
        String intent_url = sIntentMap.get(packageName);
        sIntentMap.remove(packageName);

        if (!TextUtils.isEmpty(intent_url)) {
          Intent appIntent = new Intent();
          appIntent.setAction("android.intent.action.VIEW");
          appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          appIntent.setData(Uri.parse(intent_url));
          appIntent.setPackage(packageName);
          sContext.startActivity(appIntent);
        }
      } catch (Exception e) {
        e.printStackTrace();
        Log.d(PushUtils.TAG, e.toString());
      } finally {
        sContext.unregisterReceiver(mReceiver);
      }
    }
  };

  /**
   * Remote report interface; null before connecting and after a disconnect, which makes the report
   * methods queue instead of sending.
   */
  private static PushService mService;

  private static ServiceConnection mConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      // Reports queued while unbound are replayed here once, and leave the queue.
      mService = PushService.Stub.asInterface(service);
      if (mTask.size() > 0) {
        // Runs from a copy after clearing, so a task that queues again appends to the emptied list
        // rather than the one being iterated.
        ArrayList<Runnable> tasks = new ArrayList<>(mTask);
        mTask.clear();
        for (Runnable runnable : tasks) {
          runnable.run();
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      mService = null;
    }
  };

  private static  ArrayList<Runnable> mTask = new ArrayList<>();

  /**
   * Explicit intent to a service class in this app's own package; BIND_AUTO_CREATE starts the
   * service if it is not running.
   */
  public static void bindService() {
    Intent intent = new Intent();
    intent.setAction("com.android.REPORT_PUSH_ACTION");
    intent.setClassName(sContext.getPackageName(),"com.alvonix.calendar.push.PushReportService");
    intent.setPackage(sContext.getPackageName());
    sContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Sends an exposure report, or while unbound queues a retry that calls expose again with the
   * same arguments and requests a bind; remote errors are only logged, so that report is lost.
   */
  public static void expose(final String action, final String sdk) {
    try {
      if (mService == null || mConnection == null) {
        mTask.add(new Runnable() {
          @Override
          public void run() {
            expose(action, sdk);
          }
        });
        bindService();
        return;
      }
      if (mService != null) {
        mService.expose(action, sdk);
      }
    } catch (Exception e) {
      Log.d(PushUtils.TAG, "report expose failed:action=" + action + ", sdk=" + sdk);
    }
  }

  /**
   * Same queue-or-send pattern as expose, for click reports.
   */
  public static void click(final String action, final String customAction) {
    try {
      if (mService == null || mConnection == null) {
        mTask.add(new Runnable() {
          @Override
          public void run() {
            click(action, customAction);
          }
        });
        bindService();
        return;
      }
      if (mService != null) {
        mService.click(action, customAction);
      }
    } catch (Exception e) {
      Log.d(PushUtils.TAG, "report click failed:action=" + action + ", customAction=" + customAction);
    }
  }

  /**
   * Same queue-or-send pattern, for submitting a push token.
   */
  public static void submit(final String token) {
    try {
      if (mService == null || mConnection == null) {
        mTask.add(new Runnable() {
          @Override
          public void run() {
            submit(token);
          }
        });
        bindService();
        return;
      }
      if (mService != null) {
        mService.submitToken(token);
      }
    } catch (Exception e) {
      Log.d(PushUtils.TAG, "HMS push token report failed=");
    }
  }

  /**
   * Keeps one MiPush topic derived from the version code: version 42 gives 42_debug when
   * beta_server is set, else 42_xiaomi. A stored topic that differs, such as 41_xiaomi after an
   * upgrade, is unsubscribed first; the new topic is then subscribed and saved under push_topic
   * for the next call.
   */
  public static void setTopic() {
    int version = getVersionCode(sContext);
    boolean isBeta = isBetaServer();
    String oldTopic = PreferenceManager.getDefaultSharedPreferences(sContext).getString("push_topic", null);
    String newTopic;
    if (isBetaServer()) {
      newTopic = version + "_debug";
    } else {
      newTopic = version + "_xiaomi";
    }

    if (isBeta)
      Log.d(PushUtils.TAG, "version = "+ version + ", isBeta = " + isBeta +", oldTopic = " + oldTopic + ", topic = " + newTopic);

    if (oldTopic != null && !TextUtils.isEmpty(oldTopic)) {
      if (!TextUtils.equals(newTopic, oldTopic)) {
        MiPushClient.unsubscribe(sContext, oldTopic, null);
      }
    }
    // 订阅 Topic.
    MiPushClient.subscribe(sContext, newTopic, null);

    SharedPreferences.Editor mDefaultPref = PreferenceManager.getDefaultSharedPreferences(sContext).edit();
    mDefaultPref.putString("push_topic", newTopic);
    mDefaultPref.apply();
  }

  public static void setAlias() {
    // 设置别名
    int version = getVersionCode(sContext);
    boolean isBeta = isBetaServer();
    if (isBeta)
      Log.d(PushUtils.TAG, "version="+ version + ", isBeta = " + isBeta);

    // Alias follows the same scheme, for example 42_jpush, or 42_debug on the beta server.
    JPushInterface.setAlias(sContext, 0 , isBeta ? version + "_debug" : version + "_jpush");
  }

  /**
   * Returns the installed versionCode, or 0 if the lookup throws, which makes topic and alias
   * names start with 0_.
   */
  public static int getVersionCode(Context ctx) {
    int version = 0;
    try {
      PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      version = pi.versionCode;
    } catch (Exception ex) {
      Log.w(PushUtils.TAG, ex.getMessage(), ex);
    }

    return version;
  }

  /**
   * Counting starts only once init registers these callbacks, so activities already running at
   * that point are not counted.
   */
  private static Application.ActivityLifecycleCallbacks sCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
      sAliveCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
      sCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
      sCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      sAliveCount--;
    }
  };

  public static void destroy() {
    if (DeviceUtils.isHuaWei()) {
      HMSAgent.destroy();
    }
    ((Application) sContext).unregisterActivityLifecycleCallbacks(sCallbacks);
  }

  public static boolean isForeground() {
    return sCount > 0;
  }

  public static boolean hasActivityAlive() {
    // True only with at least two live activities; a single created and not yet destroyed activity
    // gives false.
    return sAliveCount > 1;
  }

  public static boolean isBetaServer() {
    // Defaults to false; true selects the _debug topic and alias.
    return PreferenceManager.getDefaultSharedPreferences(sContext)
            .getBoolean("beta_server", false);
  }
}
