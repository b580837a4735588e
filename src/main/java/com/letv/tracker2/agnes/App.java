/*
 * Accumulates one app's report state (lifecycle actions, properties, stats, signed user and store)
 * and turns it into an AppRequest protobuf in bldMsg. Each build clears what it sent, so each
 * message carries only what changed since the previous build, apart from the version and run id,
 * which are sent every time. Events, widgets and plays created here share this app's id, run id
 * and Version object. Custom ids that equal a predefined enum id are kept with an "ERR:" prefix
 * instead of being rejected.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker2.enums.AppStore;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.TriggerSourceType;
import com.letv.tracker2.log.TrackerLog;
import com.letv.tracker2.msg.bean.Action;
import com.letv.tracker2.msg.bean.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class App extends RptMsg {

	private static final String TAG = "AgnesTracker_App";

	private String id;

	private Version version;

	private List<Action> acts;
	private String runId;
	/**
	 * storeHolder and userHolder tell bldMsg whether the store or user id has changed since the
	 * last build; bldMsg resets them after writing the field.
	 */
	private boolean storeHolder = false;

	private AppStore appStore;
	private boolean userHolder = false;
	private String userId;
	private long timestamp;

	private Map<String, String> props;
	private int msglen = 0;

	App(String appId) {
		props = new HashMap<String, String>();
		acts = new ArrayList<Action>();
		
		// An id matching a predefined AppType or LeUIApp id is stored as "ERR:" plus the id, so it
		// cannot report under that predefined id.
		if (AppType.isExsited(appId)||LeUIApp.isExsited(appId)) {
			version = new Version();
			this.id = "ERR:" + appId;
			// Run id is a random UUID with its hyphens removed, 32 hex characters, fixed for this
			// object's lifetime.
			this.runId = UUID.randomUUID().toString().replace("-", "");
		}
		else{
			version = new Version();
			this.id = appId;
			this.runId = UUID.randomUUID().toString().replace("-", "");
		}
		// The timestamp is taken at construction.
		timestamp = System.currentTimeMillis();
	}
	
	App(AppType appType) {
		props = new HashMap<String, String>();
		acts = new ArrayList<Action>();
		version = new Version();
		this.id = appType.getAppId();
		this.runId = UUID.randomUUID().toString().replace("-", "");
		timestamp = System.currentTimeMillis();
	}

	App(LeUIApp appType) {
		props = new HashMap<String, String>();
		acts = new ArrayList<Action>();
		version = new Version();
		this.id = appType.getId();
		this.runId = UUID.randomUUID().toString().replace("-", "");
		timestamp = System.currentTimeMillis();
	}

	public String getId() {
		return id;
	}

	public String getRunId() {
		return this.runId;
	}

	public Version getVersion() {
		return version;
	}

	/**
	 * A non-null id is sent once by the next build; null clears the flag so no user id is sent.
	 */
	public void setSignedUserId(String usrId) {
		userId = usrId;
		if (usrId == null) {
			userHolder = false;
		} else {
			userHolder = true;
		}
	}

	public String getSignedUserId() {
		return userId;
	}

	public void setAppStore(AppStore appStore) {
		this.appStore = appStore;
		storeHolder = true;
	}

	/**
	 * Requires a prior setAppStore with a non-null store, otherwise calling toString throws
	 * NullPointerException.
	 */
	public String getAppStore() {
		return appStore.toString();
	}

	public void setChannel(String channel) {
		if (channel != null) {
			props.put("channel", channel);
		}
	}

	public void setStartFrom(String startFromChannel) {
		if (startFromChannel != null) {
			props.put("startFrom", startFromChannel);
		}
	}

	/**
	 * sourceType must be non-null; the value replaces any earlier trigger source not yet built.
	 */
	public void setTriggerSource(TriggerSourceType sourceType) {
		props.put("agnes_triggersource", sourceType.getId());
	}

	/**
	 * Null values are stored as "", and a repeated key overwrites its earlier value until the next
	 * build.
	 */
	public void addProp(String key, String val) {
		if (!Key.isExsited(key)) {
			props.put(key, (val == null) ? "" : val);
		} else {
			props.put("ERR:" + key, (val == null) ? "" : val);
		}
	}

	public void addProp(Key key, String val) {
		props.put(key.getKeyId(), (val == null) ? "" : val);
	}

	/**
	 * Stats share the props map under a "stats_" prefix, so addStats("load", null) stores
	 * "stats_load" mapped to "".
	 */
	public void addStats(String key, String val) {
		if (!Key.isExsited(key)) {
			props.put("stats_" + key, (val == null) ? "" : val);
		} else {
			props.put("ERR:stats_" + key, (val == null) ? "" : val);
		}
	}

	public void addStats(Key key, String val) {
		props.put("stats_" + key.getKeyId(), (val == null) ? "" : val);
	}

	public Map<String, String> getProps() {
		return props;
	}

	/**
	 * Lifecycle calls queue actions in call order, and the next bldMsg sends and clears them.
	 */
	public void run() {
		Action action = new Action("run");
		acts.add(action);
	}

	public void ready() {
		Action action = new Action("ready");
		acts.add(action);
	}

	public void deactive() {
		Action action = new Action("deactive");
		acts.add(action);
	}

	public void deactive(String reason) {
		Action action = new Action("deactive");
		action.setDes(reason);
		acts.add(action);
	}

	public void exit() {
		Action action = new Action("exit");
		acts.add(action);
	}

	public void exit(String reason) {
		Action action = new Action("exit");
		action.setDes(reason);
		acts.add(action);
	}

	public void login(String usrId) {
		Action action = new Action("login");
		action.setDes(usrId);
		acts.add(action);
		// Besides the login action carrying the id as its description, this marks the id to be
		// sent in the next message.
		setSignedUserId(usrId);
	}

	public void logout() {
		Action action = new Action("logout");
		// The description is read before the user id is cleared, so the logout action carries the
		// id that was signed in.
		action.setDes(getSignedUserId());
		acts.add(action);
		setSignedUserId(null);
	}

	public Event createEvent(EventType type) {
		return new Event(this.id, this.runId, version, type);
	}
	
	public ItvEvent createItvEvent(EventType type) {
		long snditv=0;
		snditv = Agnes.getSendItv();
		ItvEvent itvEvent=null;
		
		// Without a positive send interval configured in Agnes no ItvEvent is created and null is
		// returned, so callers must check for null.
		if(snditv <=0){
			TrackerLog.logInfo(TAG, "", "createItvEvent error,snditv:"+snditv+",please pass senditv parameter in Agnes getInstance");
		}
		else{
			itvEvent= new ItvEvent(this.id, this.runId, version, type);
		}
		return itvEvent;
	}

	public Event createEvent(String eventId) {
		// A custom event id equal to a predefined EventType id gets the "ERR:" prefix, as the app
		// id does in the constructor.
		if (!EventType.isExsited(eventId)) {
			return new Event(this.id, this.runId, version, eventId);
		} else {
			return new Event(this.id, this.runId, version, "ERR:" + eventId);
		}
	}
	
	public ItvEvent createItvEvent(String eventId) {
		long  snditv=0;
		snditv = Agnes.getSendItv();
		ItvEvent itvEvent=null;
		if(snditv <=0){
			TrackerLog.logInfo(TAG, "", "createItvEvent error,snditv:"+snditv+",please pass senditv parameter in Agnes getInstance");
			itvEvent=null;
		}
		else{
			if (!EventType.isExsited(eventId)) {
				itvEvent = new ItvEvent(this.id, this.runId, version, eventId);
			} else {
				itvEvent = new ItvEvent(this.id, this.runId, version, "ERR:" + eventId);
			}
		}
		return itvEvent;
	}

	public Widget createWidget(String id) {
		return new Widget(this.id, this.runId, version, id);
	}

	public VideoPlay createVideoPlay() {
		return new VideoPlay(this.id, this.runId, version);
	}

	public MusicPlay createMusicPlay() {
		return new MusicPlay(this.id, this.runId, version);
	}

	@Override
	public Object bldMsg() {
		boolean hasFields = false;

		AppRequestProto.AppRequest.Builder appBuilder = AppRequestProto.AppRequest.newBuilder();
		try {
			if (userHolder) {
				appBuilder.setUserId(userId);
				userHolder = false;
				hasFields = true;
			}

			if (storeHolder) {
				appBuilder.setAppStore(getAppStore());
				storeHolder = false;
				hasFields = true;
			}

			if (!acts.isEmpty()) {
				for (Action action : acts) {
					appBuilder.addActions(RequestBuilder.buildAction(action));
				}
				acts.clear();
				hasFields = true;
			}

			if (!props.isEmpty()) {
				Iterator<Map.Entry<String, String>> it = props.entrySet()
						.iterator();
				CommonMsgProto.CommonMsg.Property.Builder propertyBuilder;
				while (it.hasNext()) {
					Map.Entry<String, String> item = it.next();
					propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
					propertyBuilder.setKey(item.getKey());
					propertyBuilder.setValue(item.getValue());
					appBuilder.addProps(propertyBuilder);
				}
				props.clear();
				hasFields = true;
			}

			// A version with its required fields counts as content on its own, so every build
			// yields a message because the version is never cleared.
			if (version.hasRequiredFields())
				hasFields = true;

			if (hasFields) {

				if (version.hasRequiredFields()) {
					appBuilder.setAppVersion(RequestBuilder
							.buildVersion(version));
				}

				// Uses the build time, not the construction timestamp.
				appBuilder.setCurrentTime(System.currentTimeMillis());

				appBuilder.setAppId(id);

				// app_run_id is added after props has been cleared, so it appears in every built
				// message.
				CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
				propertyBuilder.setKey("app_run_id");
				propertyBuilder.setValue(runId);
				appBuilder.addProps(propertyBuilder);

				String startId = RequestBuilder.getStartId();
				String hardwareType =  TrackerContext.getInstance().getHardwareType();
				appBuilder.setStartId(startId);
				appBuilder.setHardwareType(hardwareType);
				return appBuilder.build();
			} else {
				TrackerLog.logInfo(TAG, "", "app:" + id + ",empty message");
				return null;
			}
		} catch (Exception ex) {
			// Fields already cleared before the failure stay cleared, so that data is not resent.
			TrackerLog.logError(TAG, "", "failed to build app request", ex);
		}
		return null;
	}

}
