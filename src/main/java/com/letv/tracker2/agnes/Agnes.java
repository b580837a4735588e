/*
 * Process-wide tracker core, created lazily by getInstance. Construction records launch
 * timestamps, builds the area URLs and creates the Configuration, Environment and
 * MessageProcessor. setContext must follow, supplying the Context that sets storage paths, extra
 * info and the environment before the processor is dispatched to. report validates an event and
 * dispatches it to the processor, and sendMessage and sendItvMsg dispatch other commands. The
 * canSend methods decide whether the current network and the environment's send condition allow
 * sending.
 */
package com.letv.tracker2.agnes;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.CrOpr;
import com.letv.tracker2.enums.HwType;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.util.TrackerLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * agnes tracker 主入口
 */
public final class Agnes {
    /**
     * Single instance, assigned once under the class lock.
     */
    private static Agnes mags;

    /**
     * getSendItv returns it times 1000, so the initial -1 yields -1000. Only a positive value
     * makes setContext dispatch the interval command.
     */
    private static long senditv = -1L;


    private Context context;
    private Configuration conf;
    private Environment env;
    private MessageProcessor procTr;

    private String region = "";

    private boolean RptEnv = false;

    private long cmpsthreshhold = 5120L;

    /**
     * Wall-clock time of construction. elps_ts is taken at the same moment from elapsedRealtime,
     * which does not jump when the clock is changed.
     */
    private long launch_ts = 0L;

    private long elps_ts = 0L;

    public HwType getHwtype() {
        return hwtype;
    }

    private CrOpr copr;

    /**
     * Apps cached by key in natural key order. A null key makes TreeMap throw
     * NullPointerException.
     */
    private Map<String, App> appList = new TreeMap<String, App>();
    private HwType hwtype = HwType.PHONE_COMMON;

    public Area getArea() {
        return area;
    }

    private Area area = Area.CN;

    private Agnes() {
        launch_ts = System.currentTimeMillis();
        elps_ts = SystemClock.elapsedRealtime();
        Area.buildUrls();
        conf = new Configuration();
        Log.i("AgnesTracker_Agnes", "agens ctor no parameters,hwtype:" + hwtype.gethwname() + ",area:" + area.getAreaId());
        env = new Environment();
        procTr = new MessageProcessor();
    }



    public CrOpr getCopr() {
        return copr;
    }


    public Configuration getConfig() {
        return conf;
    }

    public Environment getEnv() {
        return env;
    }


    public boolean canSendHigh() {
        // High priority depends only on whether any network is available.
        return env.getNetwork().isNetworkAvaiable();
    }

    /**
     * Send condition 0 allows any available network, and 1 allows only Wi-Fi or Ethernet. Any
     * other value blocks sending, so under condition 1 on mobile data alone the result is false.
     */
    public boolean canSendMedium() {
        int isc = env.getSendCond();
        boolean blnres;

        if (isc == 0) {
            blnres = canSendHigh();
        } else if (isc == 1) {
            if (env.getNetwork().isWifiConnected() || env.getNetwork().isEthernetConnected()) {
                blnres = true;
            } else {
                blnres = false;
            }
        } else {
            blnres = false;
        }
        return blnres;
    }

    /**
     * Applies the same send-condition rules as canSendMedium.
     */
    public boolean canSendLow() {
        int isc = env.getSendCond();
        boolean blnres;

        if (isc == 0) {
            blnres = canSendHigh();
        } else if (isc == 1) {
            if (env.getNetwork().isWifiConnected() || env.getNetwork().isEthernetConnected()) {
                blnres = true;
            } else {
                blnres = false;
            }
        } else {
            blnres = false;
        }
        return blnres;
    }

    public static Agnes getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check stops a thread that waited from creating another.
        if (mags == null) {
            synchronized (Agnes.class) {
                if (mags == null) {
                    mags = new Agnes();
                }
            }
        }
        return mags;
    }

    public void setContext(Context context) {
        // Setup is refused only when both area and operator are null.
        if (area == null && copr == null) {
            Log.i("AgnesTracker_Agnes", "error,setContext:not pass area/operator when create agnes exit");
        } else {
            try {
                // The steps run in order. An exception at any step, including a null context
                // failing at getFilesDir after it was stored, skips the rest and the dispatches,
                // and is only logged.
                this.context = context;
                conf.setLocalPath(context.getFilesDir().getCanonicalPath());
                conf.setCachePath(context.getCacheDir().getCanonicalPath());
                conf.getExtInfo(context);
                env.init(context);
                procTr.dispatch(2, 0, null);
                if (senditv > 0) {
                    procTr.dispatch(4, 0, null);
                }
                Log.i("AgnesTracker_Agnes", "setContext:" + context.getFilesDir().getCanonicalPath());
            } catch (Exception e) {
                Log.e("AgnesTracker_Agnes", "setContext error:" + e.getMessage());
            }
        }
    }

    /**
     * Repeated keys return the cached App. Only a newly created key updates the environment's app
     * id, so the most recently created key wins.
     */
    public synchronized App getApp(String appKey) {
        App app;
        if (appList.containsKey(appKey)) {
            app = appList.get(appKey);
        } else {
            app = new App(appKey);
            appList.put(appKey, app);
            env.setAppId(appKey);
        }
        return app;
    }

    public void report(Event eve) {
        // Events that fail validation are dropped without notice to the caller.
        boolean blnres = checkValid(eve);

        if (blnres) {
            procTr.dispatch(0, MsgType.Event.ordinal(), eve);
        }

    }

    /**
     * 检查是否合法
     *
     * @param pmsg The event/log/crash message
     * @return true valid
     */
    private boolean checkValid(RptMsg pmsg) {
        boolean blnres = false;
        if (area == null && copr == null) {
            Log.i("AgnesTracker_Agnes", "error,report“+pmsg.getClass()+”:not pass area/operator when create agnes exit");
        } else {
            if (pmsg != null) {
                blnres = true;
                int imsglen = pmsg.getMsglen();
                int imaxlen = RptMsg.getMAXLEN();
                // A message exactly at the maximum length passes, and one byte over is rejected
                // and logged.
                if (imsglen > imaxlen) {
                    TrackerLog.log("AgnesTracker_Agnes", "", "report:" + pmsg.getClass() + " err slz_size:" + imsglen + ",over maxlen:" + imaxlen);
                    blnres = false;
                }
            }
        }

        return blnres;
    }

    public void sendMessage() {
        procTr.dispatch(1, 0, null);
    }

    /*
     * 获取硬件类型:phone/TV/car/vr
     */
    public String getHardwareType() {
        // Checks run in the order phone, TV, car, VR. A type matching none yields an empty string.
        String type = "";
        if (hwtype.isPhone()) {
            type = "phone";
        } else if (hwtype.isTV()) {
            type = "TV";
        } else if (hwtype.isCar()) {
            type = "car";
        } else if (hwtype.isVR()) {
            type = "VR";
        }
        return type;
    }

    /**
     * @return region
     */
    public String getRegion() {
        // A null region is normalised to an empty string and stored, so callers never receive
        // null.
        if (region == null) {
            region = "";
        }
        return region;
    }

    /**
     * @return the senditv multiplied by 1000
     */
    public static long getSendItv() {

        return senditv * 1000;
    }


    /**
     * @return ts
     */
    public long getLaunch_ts() {

        return launch_ts;
    }

    /**
     * @return ts
     */
    public long getElps_ts() {

        return elps_ts;
    }

    public void sendItvMsg() {
        procTr.dispatch(4, 0, null);
    }


    public Context getContext() {
        // Null until setContext has stored a context.
        return context;
    }


}
