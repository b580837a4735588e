/*
 * Collects the device description for the environment message and keeps it current. The
 * constructor fixes a per-instance start id, passes it to RequestBuilder and adds the single SIM
 * card. init fills boot time, hardware, system and phone data, reads the network and SIM, and
 * registers a connectivity receiver. The refresh methods do nothing until init has run. Each
 * connectivity broadcast calls refreshNetwork, which records a switch between network types in
 * updateInfo. bldMsg hands the whole object to RequestBuilder, and isReported asks the shared file
 * store whether it was sent.
 */
package com.letv.tracker2.agnes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.letv.tracker.env.Bootup;
import com.letv.tracker.env.Hardware;
import com.letv.tracker.env.Network;
import com.letv.tracker.env.OS;
import com.letv.tracker.env.Phone;
import com.letv.tracker.env.Screen;
import com.letv.tracker.env.SimCard;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.util.AndroidSysUtil;
import com.letv.tracker2.log.TrackerLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device the tracker runs on: hardware, system, network and phone, gathered by init and
 * reported once a sending session (see SendState) as the environment message. A change of
 * network afterwards is kept as update info.
 */
public class Environment extends RptMsg {
    private static final String TAG = "AgnesTracker_Environment";
    private static final String PREFS = "agnes_tracker";
    private static final String KEY_FUUID = "fuuid";

    /**
     * Transient, so Java serialization of the message skips the context and the receiver.
     */
    private transient Context context;
    private transient BroadcastReceiver networkReceiver;
    private String appId;
    /**
     * A random UUID with its hyphens removed, which leaves 32 hex characters; init also sets it as
     * the phone uuid.
     */
    private final String startId = UUID.randomUUID().toString().replace("-", "");
    private int sendCond;
    private final Bootup bootup = new Bootup();
    private final Hardware hardware = new Hardware();
    private final OS os = new OS();
    private final Network network = new Network();
    private final Phone phone = new Phone();
    private final Map<String, String> updateInfo = new HashMap<String, String>();

    Environment() {
        // Handed to RequestBuilder at construction, before init runs.
        RequestBuilder.setStartId(startId);
        // Exactly one card is added here, and refreshIMEIInfo reads index 0 on the strength of it.
        phone.getCards().add(new SimCard());
    }

    /** Reads the device, and follows changes of the network from now on. */
    public void init(Context context) {
        // The application context is kept when there is one, so the receiver and the preferences
        // are not tied to the caller's own context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Boot time is wall time minus time since boot: at 1,000,000 ms with 400,000 ms elapsed,
        // it is 600,000.
        bootup.setTime(System.currentTimeMillis() - SystemClock.elapsedRealtime());

        hardware.getVendor().setName(Build.MANUFACTURER);
        hardware.getVendor().getVersion().setVersion(Build.DISPLAY);
        hardware.setModel(Build.MODEL);
        // The first ABI in the list is the preferred one; an empty array leaves the architecture
        // null.
        hardware.getCpu().setArchit(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null);
        hardware.getCpu().setCoreNum(Runtime.getRuntime().availableProcessors());
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Only the first init adds a screen, so later calls keep the first size and add no
        // duplicates.
        if (hardware.getScreenList().isEmpty()) {
            Screen screen = new Screen();
            screen.setWidthPixel(String.valueOf(metrics.widthPixels));
            screen.setHeightPixel(String.valueOf(metrics.heightPixels));
            hardware.addScreenList(screen);
        }

        os.setType("Android");
        os.getVersion().setVersion(Build.VERSION.RELEASE);
        os.setIsRoot(AndroidSysUtil.isRoot());

        phone.setUuid(startId);
        // the first uuid: made on the first run and kept, so that it names the install
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String fuuid = prefs.getString(KEY_FUUID, null);
        if (fuuid == null) {
            fuuid = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, and the new value is used at once from memory.
            prefs.edit().putString(KEY_FUUID, fuuid).apply();
        }
        phone.setFuuid(fuuid);
        // On this first read the old type is null, so nothing is recorded in updateInfo.
        refreshNetwork();
        refreshIMEIInfo();

        // Registered once: a second init keeps the existing receiver and adds no other.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    refreshNetwork();
                }
            };
            try {
                this.context.registerReceiver(networkReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception e) {
                TrackerLog.logError(TAG, "", "register network receiver error", e);
                // Cleared on failure, so unregistBroadcasts skips it and a later init tries again.
                networkReceiver = null;
            }
        }
    }

    private void refreshNetwork() {
        if (context == null) {
            return;
        }
        String oldType = network.getNetworkType();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        network.setNetworkAvaiable(connected);
        // info is never null here: connected is false whenever info is null, and && stops before
        // info.getType().
        network.setWifiConnected(connected && info.getType() == ConnectivityManager.TYPE_WIFI);
        network.setEthernetConnected(connected && info.getType() == ConnectivityManager.TYPE_ETHERNET);
        network.setMobileConnected(connected && info.getType() == ConnectivityManager.TYPE_MOBILE);
        network.setNetworkType(connected ? info.getTypeName() : null);
        // Only a switch between two known types is recorded. WIFI to MOBILE stores
        // networktype=MOBILE, but WIFI, then no connection, then MOBILE records nothing, because
        // the type is null in between.
        if (oldType != null && network.getNetworkType() != null && !oldType.equals(network.getNetworkType())) {
            updateInfo.put("networktype", network.getNetworkType());
        }
    }

    /** Reads the SIM card of the first slot again; without the permission it stays empty. */
    public void refreshIMEIInfo() {
        if (context == null) {
            return;
        }
        SimCard card = phone.getCards().get(0);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                card.setOperator(tm.getNetworkOperatorName());
                card.setIMEI(tm.getDeviceId());
            }
        } catch (SecurityException e) {
            TrackerLog.logInfo(TAG, "", "no permission to read the phone state");
        } catch (Exception e) {
            TrackerLog.logError(TAG, "", "read imei error", e);
        }
    }

    public void unregistBroadcasts() {
        if (context != null && networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                TrackerLog.logError(TAG, "", "unregister network receiver error", e);
            }
            // Cleared even when unregistering throws, so a later init registers a fresh receiver.
            networkReceiver = null;
        }
    }

    /** Whether the environment was sent in this sending session. */
    public boolean isReported() {
        // The file store answers, not this object, so the flag follows the sending session.
        return TrackerContext.getInstance().getFileStore().isEnvironmentReported();
    }

    @Override
    protected Object bldMsg() {
        return RequestBuilder.build(this);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getStartId() {
        return startId;
    }

    public int getSendCond() {
        return sendCond;
    }

    /** 0 sends on any network, 1 only on wifi or ethernet. */
    public void setSendCond(int sendCond) {
        this.sendCond = sendCond;
    }

    /** The package and version name of the app the tracker runs in. */
    public String getAppInfo() {
        if (context == null) {
            return "";
        }
        String info = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When the package lookup fails, only the package name is returned; otherwise the
            // result is "name:versionName".
            info = info + ":" + pi.versionName;
        } catch (Exception e) {
            TrackerLog.logInfo(TAG, "", "no package info for " + info);
        }
        return info;
    }

    /** What changed since the environment was built, such as the network type. */
    public Map<String, String> getUpdateInfo() {
        // The live map, not a copy: the network receiver adds to it, and callers see its entries
        // and may change them.
        return updateInfo;
    }

    public Bootup getBootup() {
        return bootup;
    }

    public Hardware getHardware() {
        return hardware;
    }

    public OS getOS() {
        return os;
    }

    public Network getNetwork() {
        return network;
    }

    public Phone getPhone() {
        return phone;
    }
}
