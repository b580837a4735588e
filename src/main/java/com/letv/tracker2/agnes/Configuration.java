/*
 * Holds the tracker's runtime settings and keeps them current from two sources. The first is an
 * "ext" value read from the Info content provider, which a content observer re-reads on every
 * change. The second is a JSON document fetched periodically by a background thread. That fetch
 * replaces the queue sizes and intervals, the heartbeat and sync intervals, and the priority and
 * black-list maps. The same provider also receives a per-package debuginfo row that identifies the
 * running tracker.
 */
package com.letv.tracker2.agnes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.util.Log;

import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.util.ConnectionUtil;
import com.letv.tracker.util.ExtInfo.Info;
import com.letv.tracker2.enums.ReportServer;
import com.letv.tracker2.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Configuration {
	private final static String TAG = "AgnesTracker_Configuration";
	private final static String HOME_CONFIG_QUERY_URL = "http://tracker-home.example/agnes_home/config/query";

	/**
	 * Polling thread; startConfigThread creates a new one only when none exists or the previous
	 * one has terminated.
	 */
	private ConfigThread confTr;
	private String localPath;
	private String cachePath;

	private ContentObserver extObserver = null;
	private Context context;

	/**
	 * Set to 2 after a successful debuginfo insert and back to 0 when the insert fails; access is
	 * synchronized.
	 */
	private int addDebuginfoState = 0;

	private ReportServer repServer = ReportServer.PROD;

	private boolean cfgReady = false;
	private int ext = 2;
	private String agnesVersion = "1.0.0";
	private int blockSize = 100 * 1024;
	private int msgProcessInterval = 10;
	private int highQueueNum = 50;
	private int highQueueInterval = 1;
	private int mediumQueueNum = 30;
	private int mediumQueueInterval = 1;
	private int lowQueueNum = 20;
	private int lowQueueInterval = 1;
	/**
	 * Minutes between configuration fetches, as ConfigThread multiplies it by 60000 ms.
	 */
	private int queryInterval = 60;
	private int heartbeatInterval = 15;
	private int recFileSize = 100 * 1024;
	private int recFiles = 50;
	private int cleanDiskInterval = 10;

	/**
	 * Last raw response body, compared verbatim with the next response to detect whether anything
	 * changed.
	 */
	protected String default_control = "";
	/**
	 * Keys are app_widget_event or app_action and values are priorities; getConfigInfo swaps in a
	 * whole new map rather than editing this one in place.
	 */
	protected Map<String, Integer> priorityMap = new TreeMap<String, Integer>();
	/**
	 * Keys are app_version_widgetId or a bare app name, each mapped to -1.
	 */
	protected Map<String, Integer> blackMap = new TreeMap<String, Integer>();
	protected boolean query = true;

	/**
	 * Static, so every instance shares it; ConfigThread doubles its sleep whenever this is false.
	 */
	private static boolean configCheck = false;

	Configuration() {
		init();
	}

	/**
	 * Reads the first row whose KEY is 'ext' and parses its VALUE as an int; a missing row or any
	 * exception, including a non-numeric value, leaves ext at 2. The context is kept so the
	 * observer can repeat this lookup.
	 */
	public void getExtInfo(Context context) {
		try {
			this.context = context;
			String[] proj = { BaseColumns._ID, "KEY", "VALUE" };
			String selection = "KEY='ext'";
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(Info.CONTENT_URI, proj, selection, null, null);
			if (cur != null && cur.moveToFirst()) {
				int keycol = cur.getColumnIndex("KEY");
				int vIdx = cur.getColumnIndex("VALUE");
				String vs = cur.getString(vIdx);
				Log.i(TAG, "getExtInfo,key:" + cur.getString(keycol) + ",value:" + vs);
				cur.close();
				ext = Integer.parseInt(vs);
			} else {
				if (cur != null) {
					cur.close();
				}
				this.setExt(2);
				Log.i(TAG, "no ext records");
			}

			// The observer is registered only once, and only if the query above did not throw
			// first.
			if (extObserver == null) {
				extObserver = new ExtContentObserver();
				cr.registerContentObserver(Info.CONTENT_URI, true, extObserver);
			}
		} catch (Exception e) {
			this.setExt(2);
			Log.i(TAG, "getExtInfo err:" + e);
		}
	}

	/**
	 * Builds one '#'-joined record from the Agnes singleton, e.g.
	 * pkg#appId#startId#2#agnes_tracker 1.0.0#area#millis, and replaces the package's previous row
	 * with it.
	 */
	public void addDebugInfo() {
		try {
			Context context = Agnes.getInstance().getContext();
			Environment env = Agnes.getInstance().getEnv();
			Configuration conf = Agnes.getInstance().getConfig();

			String packageName = context.getPackageName();
			String appId = env.getAppId();
			String startId = env.getStartId();
			String ext = Integer.toString(conf.getExt());
			String agnesVersion = "agnes_tracker " + conf.getAgnesVersion();
			String agnesArea = Agnes.getInstance().getArea().getAreaId();

			// Removing earlier rows whose VALUE contains this package name keeps the provider at
			// one debuginfo row per package.
			deleteInfoByPackage(context, packageName);
			ContentValues item = new ContentValues();
			StringBuilder sb = new StringBuilder();
			sb.append(packageName).append("#");
			sb.append(appId).append("#");
			sb.append(startId).append("#");
			sb.append(ext).append("#");
			sb.append(agnesVersion).append("#");
			sb.append(agnesArea).append("#");
			sb.append(System.currentTimeMillis());
			item.put("KEY", "debuginfo");
			item.put("VALUE", sb.toString());
			Uri uri = context.getContentResolver().insert(Info.CONTENT_URI, item);
			setAddDebuginfoState(2);
			Log.i(TAG, "add debuginfo:" + uri.toString() + "," + sb.toString());
		} catch (Exception e) {
			setAddDebuginfoState(0);
			e.printStackTrace();
		}
	}

	public synchronized int getAddDebuginfoState() {
		return addDebuginfoState;
	}

	public synchronized void setAddDebuginfoState(int s) {
		addDebuginfoState = s;
	}

	public int getExt() {
		return this.ext;
	}

	public void setExt(int ext) {
		this.ext = ext;
	}

	private void deleteInfoByPackage(Context context, String packageName) {
		try {
			// delete debuginfo
			context.getContentResolver().delete(
					Info.CONTENT_URI,
					"KEY='debuginfo'and VALUE like '%" + packageName + "%'",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends every string of the named array to dims in order, so a list index equals the JSON
	 * array index that the value rows refer to.
	 */
	private final void getDims(JSONObject jobj, String key, List<String> dims) throws JSONException {
		JSONArray arrj = jobj.getJSONArray(key);
		for (int i = 0; i < arrj.length(); i++) {
			dims.add(arrj.getString(i));
		}
	}

	/**
	 * Runs only while query is true and Agnes allows high-priority sends. An identical response
	 * leaves every setting untouched and clears configCheck. Any other response is parsed section
	 * by section, so one malformed section does not stop the rest.
	 */
	public void getConfigInfo() {
		try {
			TrackerLog.log(TAG, "", "ConfigThread run,qeury:" + query + ",canSendHigh:" + Agnes.getInstance().canSendHigh());
			if (query && Agnes.getInstance().canSendHigh()) {
				Environment env = Agnes.getInstance().getEnv();
				// An empty card list throws here; the outer Throwable handler catches it, so
				// nothing changes and cfgReady stays as it was.
				String imei = env.getPhone().getCards().get(0).getIMEI();
				String param;
				if (imei != null) {
					param = "imei=" + imei;
				} else {
					param = "imei=";
				}
				String resp = ConnectionUtil.sendGet(HOME_CONFIG_QUERY_URL, param);
				if (resp.equals(default_control)) {
					TrackerLog.log(TAG, "", "No changes to configuration");
					configCheck = false;
				} else {
					// Stored before parsing, so a later identical response is treated as unchanged
					// even if this one fails to parse.
					default_control = resp;
					JSONObject jobj = new JSONObject(resp);
					jobj = jobj.getJSONObject("res").getJSONObject("value");
					try {
						// All six queue values share one try block; a missing key stops the
						// remaining setters while earlier ones stay applied.
						setHighQueueNum(jobj.getJSONObject("queues").getJSONObject("count").getInt("a"));
						setMediumQueueNum(jobj.getJSONObject("queues").getJSONObject("count").getInt("b"));
						setLowQueueNum(jobj.getJSONObject("queues").getJSONObject("count").getInt("c"));
						setHighQueueInterval(jobj.getJSONObject("queues").getJSONObject("interval").getInt("a"));
						setMediumQueueInterval(jobj.getJSONObject("queues").getJSONObject("interval").getInt("b"));
						setLowQueueInterval(jobj.getJSONObject("queues").getJSONObject("interval").getInt("c"));
					} catch (Exception e1) {
						TrackerLog.error(TAG, "", "Failed to get queues' configuration", e1);
					}

					try {
						setHeartbeatInterval(jobj.getJSONObject("heartbeat").getInt("interval"));
					} catch (Exception e1) {
						TrackerLog.error(TAG, "", "Failed to get heartbeat configuration", e1);
					}

					try {
						setQueryInterval(jobj.getJSONObject("sync").getInt("interval"));
					} catch (Exception e) {
						TrackerLog.error(TAG, "", "Failed to get sync configuration", e);
					}

					List<String> apps = new ArrayList<String>();
					List<String> wdgs = new ArrayList<String>();
					List<String> evts = new ArrayList<String>();
					List<String> acts = new ArrayList<String>();
					Map<String, Integer> map = new TreeMap<String, Integer>();

					String appk;
					String wdgk;
					String evtk;
					String actk;
					try {
						JSONObject jopri = jobj.getJSONObject("app_priority");

						try {
							JSONObject priObj = jopri.getJSONObject("evt_pri");
							getDims(priObj, "apps", apps);
							getDims(priObj, "widgets", wdgs);
							getDims(priObj, "events", evts);
							JSONArray values = priObj.getJSONArray("values");
							// Each row holds indexes into the three lists plus a priority. For
							// example, apps [x], widgets [w0, w1], events [e0, e1, e2] and row
							// [0,1,2,5] store x_w1_e2 → 5.
							for (int i = 0; i < values.length(); i++) {
								JSONArray row = values.getJSONArray(i);
								appk = apps.get(row.getInt(0));
								wdgk = wdgs.get(row.getInt(1));
								evtk = evts.get(row.getInt(2));
								map.put(appk + "_" + wdgk + "_" + evtk, row.getInt(3));
								TrackerLog.log(TAG, "", appk + "_" + wdgk + "_" + evtk + ",pri:" + row.getInt(3));
							}
						} catch (Exception e1) {
							System.out.println("get event priority error:" + e1);
						}

						try {
							JSONObject priObj = jopri.getJSONObject("act_pri");
							// The apps list is reused for the action table, so it is cleared
							// before it is refilled from act_pri's own apps array.
							apps.clear();
							getDims(priObj, "apps", apps);
							getDims(priObj, "acts", acts);
							JSONArray values = priObj.getJSONArray("values");
							// Each row is [appIndex, actIndex, priority]; an out-of-range index
							// throws and drops the rows after it, while the rows already added
							// stay.
							for (int i = 0; i < values.length(); i++) {
								JSONArray row = values.getJSONArray(i);
								int appIndex = row.getInt(0);
								int actIndex = row.getInt(1);
								appk = apps.get(appIndex);
								actk = acts.get(actIndex);
								map.put(appk + "_" + actk, row.getInt(2));
							}
						} catch (Exception e2) {
							TrackerLog.error(TAG, "", "get action priority error", e2);
						}
					} catch (Exception e) {
						TrackerLog.error(TAG, "", "get priority error:", e);
					}
					// Assigned even when priority parsing failed partway, so the map keeps
					// whatever entries were added before the error.
					priorityMap = map;

					map = new TreeMap<String, Integer>();
					try {
						JSONArray widgets = jobj.getJSONObject("black_list").getJSONArray("widgets");
						for (int i = 0; i < widgets.length(); i++) {
							JSONObject widget = widgets.getJSONObject(i);
							map.put(widget.getString("app_name") + "_" + widget.getString("app_version") + "_" + widget.getString("widget_id"),
									-1);
						}
						JSONArray blackApps = jobj.getJSONObject("black_list").getJSONArray("apps");
						for (int i = 0; i < blackApps.length(); i++) {
							map.put(blackApps.getString(i), -1);
						}
					} catch (Exception e1) {
						TrackerLog.error(TAG, "", "Failed to get black list configuration", e1);
					}
					// Like priorityMap, this replaces the old map and keeps any entries added
					// before a parse error.
					blackMap = map;

					try {
						TrackerLog.log(TAG, "", "imei:" + imei + ",ext:" + ext);
					} catch (Exception e1) {
						TrackerLog.error(TAG, "", "Failed to get ext info");
					}
					TrackerLog.log(TAG, "", "Update configuration");
					configCheck = true;
				}
				// Set after every fetch that did not throw out of the outer try, whether or not
				// the content changed.
				cfgReady = true;
			}
		} catch (Throwable tr) {
			TrackerLog.error(TAG, "", "Failed to communicating with agnes home", tr);
		}
	}

	/**
	 * 获取当前agnes版本
	 * 
	 * @return
	 */
	public String getAgnesVersion() {
		return agnesVersion;
	}

	public int getHighQueueNum() {
		return highQueueNum;
	}

	public void setHighQueueNum(int highQueueNum) {
		this.highQueueNum = highQueueNum;
	}

	public void setHighQueueInterval(int highQueueInterval) {
		this.highQueueInterval = highQueueInterval;
	}

	public void setMediumQueueNum(int mediumQueueNum) {
		this.mediumQueueNum = mediumQueueNum;
	}

	public int getMediumQueueInterval() {
		return mediumQueueInterval;
	}

	public void setMediumQueueInterval(int mediumQueueInterval) {
		this.mediumQueueInterval = mediumQueueInterval;
	}

	public int getLowQueueNum() {
		return lowQueueNum;
	}

	public void setLowQueueNum(int lowQueueNum) {
		this.lowQueueNum = lowQueueNum;
	}

	public int getLowQueueInterval() {
		return lowQueueInterval;
	}

	public void setLowQueueInterval(int lowQueueInterval) {
		this.lowQueueInterval = lowQueueInterval;
	}

	public int getQueryInterval() {
		return queryInterval;
	}

	public void setQueryInterval(int queryInterval) {
		this.queryInterval = queryInterval;
	}

	public void setHeartbeatInterval(int heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}

	public int getRecFileSize() {
		return recFileSize;
	}

	public int getRecFiles() {
		return recFiles;
	}

	/**
	 * Pushes agnesVersion to TrackerLog; the constructor calls this.
	 */
	public void init() {
		TrackerLog.setAgnesVersion(agnesVersion);
	}

	/**
	 * Also hands the path to MessageUtil, so the message recorder uses the same directory.
	 */
	public void setLocalPath(String path) {
		this.localPath = path;
		MessageUtil.setMsgPath(localPath);
	}

	public void setCachePath(String path) {
		this.cachePath = path;
		MessageUtil.setCachePath(path);
	}

	/**
	 * For a live thread, this only re-enables querying; it never starts a second thread.
	 */
	public void startConfigThread() {
		//拉取线程不存在或已结束时重新启动，否则恢复拉取
		if (confTr == null || confTr.getState() == Thread.State.TERMINATED) {
			confTr = new ConfigThread();
			confTr.start();
		} else {
			query = true;
		}
	}

	class ConfigThread extends Thread {
		public void run() {
			// Loops forever. With the default of 60 minutes it sleeps 3,600,000 ms after a changed
			// configuration and 7,200,000 ms otherwise. An interrupt is only logged, and the next
			// fetch starts at once.
			while (true) {
				getConfigInfo();
				try {
					long sleeps = getQueryInterval() * 1000L * 60;
					if (!configCheck) {
						sleeps *= 2;
						TrackerLog.log(TAG, "", "This thread is gonna sleep " + sleeps);
						Thread.sleep(sleeps);
					} else {
						TrackerLog.log(TAG, "", "This thread is gonna sleep " + sleeps);
						Thread.sleep(sleeps);
					}
				} catch (InterruptedException e) {
					TrackerLog.error(TAG, "", "Sleep Falied!", e);
				}
			}
		}
	}

	/**
	 * new Handler() binds to the Looper of the thread that constructs the observer, so getExtInfo
	 * must first run on a thread that has one.
	 */
	private class ExtContentObserver extends ContentObserver {

		public ExtContentObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			TrackerLog.log(TAG, "", "ExtContentObserver onChange@" + Integer.toHexString(hashCode()));
			// Re-runs the full lookup, so any change under the Info URI re-reads the ext row.
			if (Configuration.this.context != null) {
				Configuration.this.getExtInfo(Configuration.this.context);
			}
		}
	}
}
