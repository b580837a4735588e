/*
 * Holds an application widget's identity and loose properties, passes that identity to the Event,
 * ItvEvent, VideoPlay and MusicPlay objects it creates, and builds a WidgetRequest report. bldMsg
 * creates a fresh builder on each call from the stored timestamp, the global start ID and hardware
 * type, and the props map. It adds app_version and app_run_id to the map first and empties the map
 * afterwards, so loose properties are sent only once.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.log.TrackerLog;
import com.letv.tracker2.msg.bean.Version;

import java.util.HashMap;
import java.util.Map;

public final class Widget extends RptMsg{

	private String appId;
	private Version appVer;
	private String id;
	private long timestamp;
	private int msglen=0;
	private String appRunId;
	private Map<String,String> props;
	private static final String TAG = "AgnesTracker_Widget";


	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		// Calls appVer directly, so a Widget needs a non-null version; incomplete versions yield
		// null.
		return appVer.hasRequiredFields() ? appVer.toString() : null;
	}

	Widget(String appId,String appRunId,Version appVersion,String id) 
	{ 
		this.props = new HashMap<String, String>();
		this.appId = appId;
		this.appVer = appVersion;
		this.id=id;
		this.appRunId = appRunId;
		// The timestamp is fixed at construction and reused by every bldMsg call.
		timestamp = System.currentTimeMillis();
	}

	public void addProp(String key, String value){
		// Names that Key.isExsited reports as reserved get an ERR: prefix, and null values become
		// empty strings.
		if(!Key.isExsited(key)){
			this.props.put(key, (value == null ? "" : value));
		}
		else{
			this.props.put("ERR:"+key, (value == null ? "" : value));		
		}
	}

	public void addProp(Key key, String value) {
		this.props.put(key.getKeyId(), (value == null ? "" : value));
	}

	/**
	 * Returns the live map, so changes made by a caller affect the next report.
	 */
	public Map<String, String> getProps(){
		return props;
	}

	public Event createEvent(EventType type) {
		return new Event(appId,appRunId,appVer,id,type);
	}

	public ItvEvent createItvEvent(EventType type) {
		return new ItvEvent(appId,appRunId,appVer,id,type);
	}
	/**
	 * Reserved type names are not rejected but are sent with an ERR: prefix.
	 */
	public Event createEvent(String type) {
		return (!EventType.isExsited(type))? 
				new Event(appId,appRunId,appVer,id,type):
					new Event(appId,appRunId,appVer,id,"ERR:"+type);
	}

	public ItvEvent createItvEvent(String type) {
		return (!EventType.isExsited(type))? 
				new ItvEvent(appId,appRunId,appVer,id,type):
					new ItvEvent(appId,appRunId,appVer,id,"ERR:"+type);
	}
	
	public VideoPlay createVideoPlay() { 
		// Passes this widget's id as the play's widgetId, linking its reports to this widget.
		return new VideoPlay(appId,appRunId,appVer,id);
	}

	public MusicPlay createMusicPlay(){
		return new MusicPlay(appId,appRunId,appVer,id);
	}

	@Override
	public Object bldMsg(){
		WidgetRequestProto.WidgetRequest r=null;
		try{
			WidgetRequestProto.WidgetRequest.Builder requestBuilder=WidgetRequestProto.WidgetRequest.newBuilder();
			
			requestBuilder.setCurrentTime(timestamp);
			requestBuilder.setAppId(this.appId);
			requestBuilder.setWidgetId(this.id);
			String startId=RequestBuilder.getStartId();
			String hardwareType=TrackerContext.getInstance().getHardwareType();
			requestBuilder.setStartId(startId);
			requestBuilder.setHardwareType(hardwareType);
			// app_version and app_run_id are re-added on each build because the map is cleared
			// below.
			if(getAppVersion()!=null)
				this.props.put("app_version", getAppVersion());
			this.props.put("app_run_id", this.appRunId);
			
			for(Map.Entry<String, String> entry : this.props.entrySet()) {
				CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
				propertyBuilder.setKey(entry.getKey());
				propertyBuilder.setValue(entry.getValue());
				requestBuilder.addProps(propertyBuilder);	
			}
			this.props.clear();
			r = requestBuilder.build();
		}
		catch(Exception e)
		{
			TrackerLog.logError(TAG, "", "Failed to build widget request", e);
		}
		return r;
	}



}
