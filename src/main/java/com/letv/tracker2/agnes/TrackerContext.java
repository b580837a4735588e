/*
 * Holds the single process-wide tracker state: hardware type, area or operator, file store,
 * environment, app cache and message processor, created once by whichever getInstance overload
 * runs first. Report methods check a message's size against the shared limit and pass it to the
 * MessageProcessor with its MsgType ordinal under code 0. sendMessage, reportBoot and setContext
 * send other control codes. setContext must supply the Android Context before storage paths and
 * the environment are set up. When no area is given, it is derived from the first three characters
 * of the ro.build.id property.
 */
package com.letv.tracker2.agnes;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.letv.tracker.util.AndroidSysUtil;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.CrOpr;
import com.letv.tracker2.enums.HwType;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类名：TrackerContext.java 功能：通用的环境
 *
 */

public final class TrackerContext {
	// -------------账号信息--------------------
	private HwType hwType; // 硬件类型：手机 盒子 vr
	/**
	 * Never left as NONE by the two constructors that take an area or operator: NONE is replaced
	 * by detectAreaByBuildId, which itself may return NONE.
	 */
	private Area area; // 地区：cn usa
	/**
	 * Only the operator constructor sets this; otherwise it stays null, and checkMsg and
	 * setContext treat null area plus null operator as not configured.
	 */
	private CrOpr crOpr;
	private SendState fileStore; // 文件存储
	private Environment environment; // 通用的
	private static TrackerContext instance = null;
	/**
	 * Read and set only in prepareAndCheckMsg, so the environment message and resumeConfigThread
	 * happen at most once per process through that path.
	 */
	private boolean envReported = false; // 环境已经发送过了给AGnes，参数初始化后发
	/**
	 * Only stored and returned here; setBufferLimit can replace the default with any value,
	 * including zero or negative.
	 */
	private long bufferLimit = 5120; // 缓冲区大小，默认5120
	private String region = "";

	private MessageProcessor messageQueue;

	// 创建app 时的时间
	private long createTimeMillis = 0;
	// 创建app 时的 elapsedRealtime
	private long createElapsedMillis = 0;

	// 本次运行期间，在log容器中的app
	private Map<String, App> apps = new TreeMap<String, App>();

	// 开机到当前的时间，单位秒
	private static long bootTimeSec = -1;

	// 第一个app的描述信息
	private AppInfo runInfo;

	private Context context;

	private static final String TAG = "AgnesTracker_Agnes";

	private static final String MSG_QUEUE_SAVE_FAILED = "Failed to send msgque, save file : ";
	private static final String RECORD_SAVE_FAILED = "Failed to record message to file : ";

	public SendState getFileStore() {
		return fileStore;
	}

	public HwType getHwType() {
		return hwType;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Area getArea() {
		return area;
	}

	/**
	 * Used by the no-argument getInstance. It fixes the area at CN and, unlike the other
	 * constructors, never calls build-id detection.
	 */
	private TrackerContext() {
		this.hwType = HwType.PHONE_COMMON;
		this.area = Area.CN;
		this.createTimeMillis = System.currentTimeMillis();
		this.createElapsedMillis = SystemClock.elapsedRealtime();

		// 构建上报地址
		Area.buildUrls();
		fileStore = new SendState();

		Log.i(TAG,
				"agens ctor no parameters,hwtype:" + hwType.gethwname()
						+ ",area:" + area.getAreaId());
		environment = new Environment();

		messageQueue = new MessageProcessor();
	}

	private TrackerContext(HwType hwType, Area area) {
		this.hwType = hwType;
		this.area = area;
		this.createTimeMillis = System.currentTimeMillis();
		this.createElapsedMillis = SystemClock.elapsedRealtime();

		// 构建上报地址
		Area.buildUrls();
		fileStore = new SendState();

		Log.i(TAG,
				"agnes ctor,hwtype:" + hwType.gethwname() + ",area:"
						+ area.getAreaId());
		environment = new Environment();

		messageQueue = new MessageProcessor();

		// 未传递area，根据build id自动区分
		if (area == Area.NONE) {
			this.area = detectAreaByBuildId();
			Log.i(TAG, "agnes ctor area:" + this.area.getAreaId());
		}
	}

	private TrackerContext(HwType hwType, CrOpr crOpr) {
		this.hwType = hwType;
		this.crOpr = crOpr;
		this.createTimeMillis = System.currentTimeMillis();
		this.createElapsedMillis = SystemClock.elapsedRealtime();

		// 构建上报地址
		CrOpr.buildUrls();
		fileStore = new SendState();
		environment = new Environment();

		messageQueue = new MessageProcessor();

		// The operator decides the area. Only when it maps to NONE does the build id decide, so
		// the log below shows the final area.
		this.area = crOpr.getArea();
		if (this.area == Area.NONE) {
			this.area = detectAreaByBuildId();
		}

		Log.i(TAG, "agnes ctor,hwtype:" + hwType.gethwname() + ",CrOpr:"
				+ crOpr.getOprId() + ",area:" + this.area.getAreaId());
	}

	public void setRegion(String reg) {
		region = reg;
	}

	public CrOpr getCrOpr() {
		return this.crOpr;
	}

	/**
	 * Returns NONE unless ro.build.id has at least 4 characters, its third character is 'X', and
	 * its first two characters match one of the tables below. The tables are tested in the order
	 * CN, US, IN, HK, RU, and the first match wins. Worked example: an id starting "DJX" matches
	 * the D row with 'J' and gives CN. One starting "ZJX" fails every Z range in the CN table,
	 * matches the Z row of the second table, and gives US.
	 */
	public Area detectAreaByBuildId() {

		String buildver = null;
		Area dectarea = Area.NONE;

		buildver = AndroidSysUtil.getProps().get(
				"ro.build.id");

		if (buildver != null && (!buildver.isEmpty()) && buildver.length() > 3) {
			Log.i(TAG,
					"getAreabyBldVer,buildversion:" + buildver);

			// Safe to index 0 to 2 because the guard above requires a length greater than 3; a
			// 3-character id such as "DJX" is therefore rejected.
			char[] buildseg1 = buildver.substring(0, 3).toCharArray();
			if (((buildseg1[2] == 'X') && ((buildseg1[0] == 'A' && buildseg1[1] >= 'A' && buildseg1[1] <= 'C')
					|| (buildseg1[0] == 'B' && buildseg1[1] >= 'A' && buildseg1[1] <= 'E')
					|| (buildseg1[0] == 'C' && buildseg1[1] >= 'A' && buildseg1[1] <= 'E')
					|| (buildseg1[0] == 'D'
							&& ((buildseg1[1] >= 'A' && buildseg1[1] <= 'C')
									|| ('J' == buildseg1[1])
									|| ('K' == buildseg1[1]) || (buildseg1[1] >= 'X' && buildseg1[1] <= 'Z')))
					|| (buildseg1[0] == 'E' && buildseg1[1] >= 'A' && buildseg1[1] <= 'E')
					|| (buildseg1[0] == 'F' && ('A' == buildseg1[1]
							|| (buildseg1[1] >= 'C' && buildseg1[1] <= 'E') || (buildseg1[1] >= 'W' && buildseg1[1] <= 'Z')))
					|| (buildseg1[0] == 'G' && ('A' == buildseg1[1]
							|| (buildseg1[1] >= 'C' && buildseg1[1] <= 'E') || (buildseg1[1] >= 'X' && buildseg1[1] <= 'Z')))
					|| (buildseg1[0] == 'H' && ((buildseg1[1] >= 'A' && buildseg1[1] <= 'C')
							|| ('E' == buildseg1[1]) || ('F' == buildseg1[1])))
					|| (buildseg1[0] == 'I' && ((buildseg1[1] >= 'A' && buildseg1[1] <= 'C')
							|| ('E' == buildseg1[1]) || 'J' == buildseg1[1] || 'K' == buildseg1[1]))
					|| (buildseg1[0] == 'J' && ('C' == buildseg1[1] || 'E' == buildseg1[1]))
					|| (buildseg1[0] == 'K'
							&& ((buildseg1[1] >= 'A' && buildseg1[1] <= 'D')
									|| ('G' == buildseg1[1]) || (buildseg1[1] >= 'J' && buildseg1[1] <= 'L')))
					|| (buildseg1[0] == 'M' && ((buildseg1[1] >= 'A' && buildseg1[1] <= 'C') || ('E' == buildseg1[1])))
					|| (buildseg1[0] == 'W' && buildseg1[1] >= 'A' && buildseg1[1] <= 'D')
					|| (buildseg1[0] == 'Y' && ('A' == buildseg1[1] || 'B' == buildseg1[1]))
					|| (buildseg1[0] == 'Z' && ((buildseg1[1] >= 'A' && buildseg1[1] <= 'I')
							|| ('L' == buildseg1[1]) || ('O' == buildseg1[1])))))) {

				dectarea = Area.CN;

			} else if ((buildseg1[2] == 'X')
					&& ((buildseg1[0] == 'B' && 'G' == buildseg1[1])
							|| (buildseg1[0] == 'C' && 'G' == buildseg1[1])
							|| (buildseg1[0] == 'F' && (buildseg1[1] >= 'H' && buildseg1[1] <= 'J'))
							|| (buildseg1[0] == 'G' && 'F' == buildseg1[1])
							|| (buildseg1[0] == 'I' && ('F' == buildseg1[1] || 'L' == buildseg1[1]))
							|| (buildseg1[0] == 'J' && 'F' == buildseg1[1])
							|| (buildseg1[0] == 'M' && ('G' == buildseg1[1] || 'H' == buildseg1[1]))
							|| (buildseg1[0] == 'W' && 'E' == buildseg1[1])
							|| (buildseg1[0] == 'Z' && ('J' == buildseg1[1]
									|| 'M' == buildseg1[1]
									|| 'K' == buildseg1[1] || 'N' == buildseg1[1])))) {

				dectarea = Area.US;

			} else if ((buildseg1[2] == 'X')
					&& ((buildseg1[0] == 'C' && 'H' == buildseg1[1])
							|| (buildseg1[0] == 'D' && 'W' == buildseg1[1])
							|| (buildseg1[0] == 'F' && 'G' == buildseg1[1])
							|| (buildseg1[0] == 'G' && 'G' == buildseg1[1])
							|| (buildseg1[0] == 'I' && 'I' == buildseg1[1])
							|| (buildseg1[0] == 'J' && 'H' == buildseg1[1])
							|| (buildseg1[0] == 'K' && ('E' == buildseg1[1] || 'M' == buildseg1[1]))
							|| (buildseg1[0] == 'M' && 'J' == buildseg1[1]) || (buildseg1[0] == 'W' && 'F' == buildseg1[1]))) {
				dectarea = Area.IN;
			} else if ((buildseg1[2] == 'X') && ((buildseg1[0] == 'C' && 'I' == buildseg1[1]) || (buildseg1[0] == 'D' && ('H' == buildseg1[1] || 'I' == buildseg1[1])) || (buildseg1[0] == 'F' && 'F' == buildseg1[1]) || (buildseg1[0] == 'G' && 'H' == buildseg1[1]) || (buildseg1[0] == 'I' && 'H' == buildseg1[1]) || (buildseg1[0] == 'J' && 'I' == buildseg1[1]) || (buildseg1[0] == 'K' && ('F' == buildseg1[1] || 'N' == buildseg1[1])) || (buildseg1[0] == 'M' && 'K' == buildseg1[1]) || (buildseg1[0] == 'W' && 'G' == buildseg1[1]))) {

				dectarea = Area.HK;
			} else if ((buildseg1[2] == 'X') && ((buildseg1[0] == 'W' && 'H' == buildseg1[1]) || (buildseg1[0] == 'I' && ('M' == buildseg1[1] || 'G' == buildseg1[1])) || (buildseg1[0] == 'F' && 'K' == buildseg1[1]) || (buildseg1[0] == 'J' && 'G' == buildseg1[1]) || (buildseg1[0] == 'M' && 'I' == buildseg1[1]))) {

				dectarea = Area.RU;
			}
		}
		return dectarea;
	}

	/**
	 * 获取文件存储对象
	 * 
	 * @return
	 * 
	 */
	public SendState getStorage() {
		return fileStore;
	}

	public Environment getEnvironment() {
		return environment;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 * 
	 */
	public boolean isNetworkAvailable() {
		return environment.getNetwork().isNetworkAvaiable();
	}

	/**
	 * 判断当前网络条件是否允许发送
	 * 
	 * @return
	 * 
	 */
	public boolean canSend() {
		// Same rule as canSendByCondition. Send condition 0 needs any network, 1 needs Wi-Fi or
		// Ethernet, and any other value yields false.
		boolean rs = false;
		// 0,不限定网络条件，现状：没网不发送，有网络就发送
		// 1,只在wifi可用或者有线连接才发送
		int sendcondition = environment.getSendCond();
		if (sendcondition == 0) {
			rs = isNetworkAvailable();
		} else if (sendcondition == 1) {
			if (environment.getNetwork().isWifiConnected()
					|| environment.getNetwork().isEthernetConnected()) {
				rs = true;
			}
		}
		return rs;
	}

	/**
	 * 判断当前网络条件是否允许发送
	 * 
	 * @return
	 * 
	 */
	public boolean canSendByCondition() {
		boolean rs = false;
		// 0,不限定网络条件，现状：没网不发送，有网络就发送
		// 1,只在wifi可用或者有线连接才发送
		int sendcondition = environment.getSendCond();
		if (sendcondition == 0) {
			rs = isNetworkAvailable();
		} else if (sendcondition == 1) {
			if (environment.getNetwork().isWifiConnected()
					|| environment.getNetwork().isEthernetConnected()) {
				rs = true;
			}
		}
		return rs;
	}

	public void setSendCond(int sendcondition) {
		TrackerLog
				.logInfo(TAG, "", "setSendCond:" + sendcondition);

		environment.setSendCond(sendcondition);
	}

	public void reportEnvironment() {
		// Code 0 is the common report path, with the MsgType ordinal as the second argument and
		// the payload last. Nothing here checks the size of the environment object.
		messageQueue.dispatch(0,
				MsgType.Environment.ordinal(), this.environment);
	}

	/**
	 * Double-checked creation: the first overload to run decides the constructor, and later calls
	 * with different arguments return the existing instance unchanged.
	 */
	public static TrackerContext getInstance() {
		if (instance == null) {
			synchronized (TrackerContext.class) {
				if (instance == null) {
					instance = new TrackerContext();
				}
			}
		}
		return instance;
	}

	public static TrackerContext getInstance(HwType hwtype, Area defaultarea) {
		if (instance == null) {
			synchronized (TrackerContext.class) {
				if (instance == null) {
					instance = new TrackerContext(hwtype, defaultarea);
				}
			}
		}
		return instance;
	}

	public static TrackerContext getInstance(HwType hwtype, CrOpr operator) {
		if (instance == null) {
			synchronized (TrackerContext.class) {
				if (instance == null) {
					instance = new TrackerContext(hwtype, operator);
				}
			}
		}
		return instance;
	}

	public static TrackerContext getInstance(HwType hwtype, Area defaultarea,
			long bootTime) {
		if (instance == null) {
			synchronized (TrackerContext.class) {
				if (instance == null) {
					// Boot time is stored only when this call creates the instance. If another
					// overload created it first, the bootTime argument is ignored.
					setBootTime(bootTime);
					instance = new TrackerContext(hwtype, defaultarea);
				}
			}
		}
		return instance;
	}

	public static TrackerContext getInstance(HwType hwtype, CrOpr operator,
			long bootTime) {
		if (instance == null) {
			synchronized (TrackerContext.class) {
				if (instance == null) {
					setBootTime(bootTime);
					instance = new TrackerContext(hwtype, operator);
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化Android的上下文
	 * 
	 * @param c
	 *            参数
	 * 
	 */
	public void setContext(Context c) {
		// A constructed instance normally has a non-null area, so this branch is reached only if a
		// null area was passed in.
		if (this.area == null && this.crOpr == null) {
			Log.i(TAG,
					"error,setContext:not pass area/operator when create agnes exit");
		} else {
			try {
				// Assigned before the calls that can throw, so if getCanonicalPath or init fails,
				// the context is kept even though storage may be only partly set up.
				this.context = c;
				fileStore.setLocalPath(c.getFilesDir().getCanonicalPath());
				fileStore.setCachePath(c.getCacheDir().getCanonicalPath());

				fileStore.loadExtInfo(c);
				environment.init(c);

				// Code 2 is dispatched only after paths, extended info and environment are
				// initialized. Moving it earlier would run it before the file store knows its
				// directories.
				messageQueue.dispatch(2, 0, null);

				// setBootTime()早于setContext()调用
				if (bootTimeSec > 0) {
					// Covers the case where a boot-time getInstance overload ran before
					// setContext. In that case boot is dispatched here, once the context exists.
					messageQueue.dispatch(4, 0, null);
				}

				Log.i(TAG, "setContext:" + c.getFilesDir().getCanonicalPath());

			} catch (Exception e1) {
				Log.e(TAG, "setContext error:" + e1.getMessage());
			}
		}

	}

	public String getVersion() {
		return fileStore.getSdkVersion();
	}

	/**
	 * Lookup and insert happen under the instance lock, so concurrent callers with the same id
	 * share one App. The environment's app id changes only when a new App is created, so it holds
	 * the most recently created id, not the most recently requested one.
	 */
	public synchronized App getApp(String app_id) {
		if (apps.containsKey(app_id)) {
			return apps.get(app_id);
		} else {
			App app = new App(app_id);
			apps.put(app_id, app);
			environment.setAppId(app_id);
			return app;
		}
	}

	/**
	 * Keyed by apptype.getAppId(), so an AppType and a plain id string with the same value share
	 * one cached App.
	 */
	public synchronized App getApp(AppType apptype) {
		String app_id = apptype.getAppId();
		if (apps.containsKey(app_id)) {
			return apps.get(app_id);
		} else {
			App app = new App(apptype);
			apps.put(app_id, app);
			environment.setAppId(app_id);
			return app;
		}
	}

	/**
	 * 
	 * 获取app
	 * 
	 * @param app
	 *            app
	 * @return app
	 * 
	 */
	public synchronized App getApp(LeUIApp app) {
		String app_id = app.getId();
		if (apps.containsKey(app_id)) {
			return apps.get(app_id);
		} else {
			App one_app = new App(app);
			apps.put(app_id, one_app);
			environment.setAppId(app_id);
			return one_app;
		}
	}

	/**
	 * Built once and then cached, so apps added later never change it. Because the map is sorted,
	 * the "first" app is the smallest id. Worked example: if "b" is created, then "a", and
	 * getRunInfo is first called after both, the run info comes from "a". With no apps it returns
	 * null and retries on the next call.
	 */
	public synchronized AppInfo getRunInfo() {
		// 取第一个app的信息生成RunInfo
		if (runInfo == null && (!apps.isEmpty())) {
			Iterator<Map.Entry<String, App>> it = apps.entrySet().iterator();
			if (it.hasNext()) {
				Map.Entry<String, App> entry = it.next();
				App app = entry.getValue();
				runInfo = new AppInfo(app.getId(), app.getRunId(),
						app.getVersion());
			}
		}
		return runInfo;
	}

	/**
	 * 
	 * app投递
	 * 
	 * @param one_app
	 *            app
	 * 
	 */
	public void reportApp(App one_app) {
		// A message that fails checkMsg is dropped silently here, with only a log line when it is
		// too long.
		if (checkMsg(one_app)) {
			messageQueue.dispatch(0,
					MsgType.App.ordinal(), one_app);
		}
	}

	/**
	 * 
	 * 事件投递
	 * 
	 * @param e
	 *            事件
	 * 
	 */
	public void reportEvent(Event e) {
		if (checkMsg(e)) {
			messageQueue.dispatch(0,
					MsgType.Event.ordinal(), e);
		}
	}

	/**
	 * 
	 * Widget投递
	 * 
	 * @param w
	 *            Widget
	 * 
	 */
	public void reportWidget(Widget w) {
		if (checkMsg(w)) {
			messageQueue.dispatch(0,
					MsgType.Widget.ordinal(), w);
		}
	}

	/**
	 * 
	 * VideoPlay投递
	 * 
	 * @param message
	 *            VideoPlay
	 * 
	 */
	public void reportVideoPlay(VideoPlay message) {
		if (checkMsg(message)) {
			messageQueue.dispatch(0,
					MsgType.VideoPlay.ordinal(), message);
		}
	}

	/**
	 * 
	 * MusicPlay投递
	 * 
	 * @param message
	 *            MusicPlay
	 * 
	 */
	public void reportMusicPlay(MusicPlay message) {
		if (checkMsg(message)) {
			messageQueue.dispatch(0,
					MsgType.MusicPlay.ordinal(), message);
		}
	}

	/**
	 * 
	 * Batch投递
	 * 
	 * @param message
	 *            Batch
	 * 
	 */
	public void reportBatch(Batch message) {
		if (checkMsg(message)) {
			messageQueue.dispatch(0,
					MsgType.Batch.ordinal(), message);
		}
	}

	/**
	 * 检查消息是否可以投递：已传入地区/运营商，消息非空且长度不超过上限
	 * 
	 * @param pmsg
	 * @return
	 */
	private boolean checkMsg(RptMsg pmsg) {
		// Returns false for a null message, or when neither area nor operator is set. Otherwise a
		// message passes when its serialized length is at most RptMsg.getMAXLEN(), so a length
		// exactly equal to the maximum is accepted.
		boolean rs = false;
		if (this.area == null && this.crOpr == null) {
			Log.i(TAG,
					"error,report“+pmsg.getClass()+”:not pass area/operator when create agnes exit");
		} else {
			if (null != pmsg) {
				int slz_size = pmsg.getMsglen();
				int maxlen = RptMsg.getMAXLEN();
				rs = (slz_size <= maxlen);

				if (!rs)
					TrackerLog.logInfo(TAG, "", "report:" + pmsg.getClass()
							+ " err slz_size:" + slz_size + ",over maxlen:"
							+ maxlen);
			}
		}
		return rs;
	}

	/**
	 * 首次调用时先上报环境信息，然后检查消息是否可以投递
	 * 
	 * @param pmsg
	 * @return
	 */
	private boolean prepareAndCheckMsg(RptMsg pmsg) {
		// Unlike checkMsg, this also triggers the one-time environment report and refreshes IMEI
		// info before measuring. The environment step runs even when pmsg is null.
		boolean rs = false;
		
		if (this.area == null && this.crOpr == null) {
			Log.i(TAG,
					"error,report“+pmsg.getClass()+”:not pass area/operator when create agnes exit");
		} else {
			if (!envReported) {
				reportEnvironment();
				// Set right after dispatching, so a later call does not report the environment or
				// resume the config thread again.
				envReported = true;
				fileStore.resumeConfigThread();
			}

			if (null != pmsg) {
				// 投递消息前更新一下环境信息
				environment.refreshIMEIInfo();

				int slz_size = pmsg.getMsglen();
				int maxlen = RptMsg.getMAXLEN();
				rs = (slz_size <= maxlen);

				if (!rs)
					TrackerLog.logInfo(TAG, "", "report:" + pmsg.getClass()
							+ " err slz_size:" + slz_size + ",over maxlen:"
							+ maxlen);
			}
		}
		return rs;

	}

	/**
	 * 
	 * 事件投递
	 * 
	 * @param e
	 *            事件
	 * 
	 */
	public void reportItvEvent(ItvEvent e) {
		if (checkMsg(e)) {
			messageQueue.dispatch(0,
					MsgType.ItvEvent.ordinal(), e);
		}
	}

	/**
	 * 
	 * 发送投递单元
	 * 
	 */
	public void sendMessage() {
		// Code 1 carries no payload; every report method uses code 0 instead.
		messageQueue.dispatch(1, 0, null);
	}

	/**
	 * 
	 * 获取硬件类型
	 * 
	 * @return 硬件类型
	 * 
	 */
	public String getHardwareType() {
		// Checked in the order phone, TV, car, VR, so a type answering true to several gets the
		// first label. A type matching none yields an empty string.
		String hardwaretype = "";
		if (hwType.isPhone()) {
			hardwaretype = "phone";
		} else if (hwType.isTV()) {
			hardwaretype = "TV";
		} else if (hwType.isCar()) {
			hardwaretype = "car";
		} else if (hwType.isVR()) {
			hardwaretype = "VR";
		}
		return hardwaretype;
	}

	/**
	 * 
	 * 获取地区
	 * 
	 * @return 地区
	 * 
	 */
	public String getRegion() {
		// setRegion accepts null, so null is turned into an empty string here and stored that way.
		if (region == null)
			region = "";

		return region;
	}

	/**
	 * 
	 * 释放资源
	 * 
	 */
	public void exit() {
		// Only unregisters the environment's broadcasts. The singleton, the app cache and the
		// message processor stay as they are.
		Environment env = getInstance().getEnvironment();
		if (env != null) {
			env.unregistBroadcasts();
		}
	}

	private static void setBootTime(long jvmStartTime) {
		TrackerContext.bootTimeSec = jvmStartTime;
	}

	public static long getBootTimeMillis() {
		// Treats the stored value as seconds. Example: 120 gives 120000. If it was never set, the
		// default -1 gives -1000.
		return bootTimeSec * 1000L;
	}

	public void setBufferLimit(long limit) {
		this.bufferLimit = limit;
	}

	public long getBufferLimit() {
		return bufferLimit;
	}

	public long getCreateTimeMillis() {
		return createTimeMillis;
	}

	public long getCreateElapsedMillis() {
		return createElapsedMillis;
	}

	public void reportBoot() {
		// Dispatches the same code 4 that setContext sends when a boot time was set before it.
		messageQueue.dispatch(4, 0, null);
	}

	public Context getContext() {
		return context;
	}
}
