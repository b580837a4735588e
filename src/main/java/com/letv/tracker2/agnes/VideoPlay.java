/*
 * Accumulates one playback session's tracking data into a PlayRequest protobuf builder and
 * produces a report message on demand. Setters write core fields straight into the builder and
 * collect extra properties in two maps: props holds per-report values that are dropped after each
 * build, and props2 holds common values that are resent with every report. Action methods append
 * named Action entries to the same builder. Changes raise the mupdate flag. bldMsg builds a
 * request only while that flag is set, then clears actions, properties and the from field so the
 * next report carries only new activity. getMsglen measures the serialized size without emptying
 * either map.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.FailedCause;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.NetworkModel;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;
import com.letv.tracker2.enums.StreamType;
import com.letv.tracker2.enums.UserType;
import com.letv.tracker2.log.TrackerLog;
import com.letv.tracker2.msg.bean.Action;
import com.letv.tracker2.msg.bean.Version;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class VideoPlay extends RptMsg{	
	/**
	 * Set when a field, property or action changes; bldMsg returns null while it is false, and
	 * resets it after a successful build.
	 */
	private boolean mupdate;     //消息有变化标志
	private String id;           //播放ID
	private String videoId;    
	/**
	 * -1 means not set; setVideoLength ignores values of -1 or lower, so the length can never be
	 * put back to this marker.
	 */
	private int videoLength=-1;    //影片时长
	private PlayType type;         //播放类型
	private String bitStream;      //码流
	private String url;
	private String from;           //播放来源
	private String appId;          //应用ID  
	private Version appVer;        //应用版本
	private String playerVersion;  //播放器版本号
	private String widgetId;
	private String appRunId;       //应用session标识
	/**
	 * One builder is reused across reports: scalar fields such as vid, length and url persist
	 * between builds, while actions, props and from are cleared after each bldMsg.
	 */
	private PlayRequestProto.PlayRequest.Builder requestBuilder;
	private long timestamp;        //该指标的产生时间
	private UserType userType;
	private NetworkModel networkModel;
	private String station;
	private String liveId;
	/**
	 * Incremented before use in sendHeartbeat, so the first heartbeat reports 1; nothing in this
	 * class resets it.
	 */
	private int heartCount;
	private static final String TAG="AgnesTracker_VideoPlay";
	//最后一次上报字段
	private String rpt_videoId;
	private int rpt_videoLength=-1;
	private String rpt_type;
	private String rpt_bitStream;
	private String rpt_url;
	//其他字段
	private Map<String,String> props=new HashMap<String, String>();
	//公共字段
	private Map<String,String> props2=new HashMap<String, String>();
	
	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}
	
	public String getWidgetId(){
		return widgetId;
	}
	
	public void setCaller(String caller){
		putCommonProp("caller", caller);
	}

	public String getAppVersion() {
		// Returns null unless appVer exists and reports all required fields, so init skips the
		// app_version property for incomplete versions.
		return (appVer != null && appVer.hasRequiredFields()) ? appVer.toString(): null;
	}

	/**
	 * Shared by both constructors; widgetId must be assigned before this runs because it is copied
	 * into the builder here.
	 */
	private void init(String appId, String appRunId, Version appVer) {
		requestBuilder = PlayRequestProto.PlayRequest.newBuilder();
		this.appId = appId;
		this.appVer = appVer;
		this.appRunId = appRunId;
		// The play ID is a random UUID with its dashes removed, giving 32 hex characters that stay
		// fixed for the life of this object.
		id = UUID.randomUUID().toString().replace("-", "");
		timestamp = System.currentTimeMillis();
		this.rpt_videoId = "";
		this.rpt_type = "";
		this.rpt_bitStream = "";
		this.rpt_url = "";
		mupdate=false;
		// 构造采集公共库里面的部分字段 
		requestBuilder.setCurrentTime(timestamp);
		requestBuilder.setPlayId(id);
		if (appId != null)
			requestBuilder.setAppId(appId);

		if (widgetId != null)
			requestBuilder.setWidgetId(widgetId);
		
		// Start ID and hardware type are read once at construction and stay in the builder for
		// every report.
		String startId=RequestBuilder.getStartId();
		String hardwareType=TrackerContext.getInstance().getHardwareType();
		requestBuilder.setStartId(startId);
		requestBuilder.setHardwareType(hardwareType);
		// app_version and app_run_id go into the common map, so every report built from this
		// object carries them.
		if (getAppVersion() != null)
			this.props2.put("app_version", getAppVersion());
		
		this.props2.put("app_run_id", this.appRunId);
		
	}

	VideoPlay(String appId, String appRunId, Version appVer) {
		init(appId, appRunId, appVer);
	}

	VideoPlay(String appId, String appRunId, Version appVer, String widgetId){
		// Assigned before init so that init can copy it into the builder.
		this.widgetId = widgetId;
		init(appId, appRunId, appVer);
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		if (videoId == null)
			return;
		this.videoId = videoId;
		requestBuilder.setVid(videoId);
		// The builder is updated on every call, but mupdate is raised only when the value differs
		// from the last one seen, so setting the same video ID again does not force a report.
		if(!this.rpt_videoId.equals(videoId)){
			mupdate=true;
			this.rpt_videoId=videoId;
		}
	}

	public int getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(int videoLength) {
		// Only negative lengths are ignored; 0 is accepted and stored.
		if (videoLength <= -1)
			return;
		this.videoLength = videoLength;
		requestBuilder.setLength(videoLength);
		if(this.videoLength != this.rpt_videoLength){
			mupdate=true;
			this.rpt_videoLength=videoLength;
		}
	}

	public void setType(PlayType type) {
		if (type == null)
			return;
		this.type = type;
		// The play type is stored and compared by its ID, not by its enum name.
		String playtype_id=type.getId();
		requestBuilder.setType(playtype_id); 
		if(!this.rpt_type.equals(playtype_id)){
			mupdate=true;
			this.rpt_type=playtype_id;
		}
	}

	public String getBitStream() {
		return bitStream;
	}

	public void setBitStream(StreamType bitStream) {
		if (bitStream == null)
			return;
		// The enum is converted with toString, so both overloads compare against the same string
		// in rpt_bitStream.
		this.bitStream = bitStream.toString();
		requestBuilder.setStream(this.bitStream);
		if(!this.rpt_bitStream.equals(this.bitStream)){
			mupdate=true;
			this.rpt_bitStream=this.bitStream;
		}
	}

	public void setBitStream(String bitStream) {
		if (bitStream == null)
			return;
		this.bitStream = bitStream;
		requestBuilder.setStream(this.bitStream);
		if(!this.rpt_bitStream.equals(this.bitStream)){
			mupdate=true;
			this.rpt_bitStream=this.bitStream;
		}
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		if (url == null)
			return;
		this.url = url;
		requestBuilder.setUrl(this.url);
		if(!this.rpt_url.equals(this.url)){
			this.mupdate=true;
			this.rpt_url=this.url;
		}
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		if (from == null)
			return;
		this.from = from;
		requestBuilder.setFrom(this.from);
		// Unlike the other core setters, any non-null value raises mupdate even when unchanged;
		// from is cleared from the builder after each build, so it must be set again for each
		// report that should carry it.
		mupdate=true;
	}
	
	public String getPlayerVersion() {
		return playerVersion;
	}

	public void setPlayerVersion(String playerVersion) {
		if (playerVersion==null)
			return;
		// Goes into the per-report props map, so it is sent once and then dropped; bldMsg also
		// clears the field, so getPlayerVersion returns null after a report.
		mupdate=true;
		this.playerVersion = playerVersion;
		addProp("version", playerVersion);
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		// Only updates the common props; the station field read by getStation is set only by
		// switchStation.
		putCommonProp("stationId", station);
	}
	
	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		putCommonProp("liveId", liveId);
	}

	public void setUserType(UserType userType){
		if(userType==null){
			return;
		}
		mupdate=true;
		this.userType=userType;
		// Per-report property; bldMsg clears userType after each build, so getUserType then
		// returns null.
		addProp("userType", this.userType.toString());
	}
	
	public void setNetworkModel(NetworkModel networkModel){	
		if(null!=networkModel){
			// Stored in the common map under the Key's ID, without the ERR: check; the
			// networkModel field read by getNetworkModel is set only by switchNetworkModel.
			putKeyProp(Key.networkType, networkModel.getId());
		}
	}
	
	public void setProductCode(String Pcode_id){
		putCommonProp("pcode", Pcode_id);
	}
	
	public void setAuid(String auid){
		putKeyProp(Key.auid, auid);
	}

	public void setChannelId(String channelId){
		putCommonProp("channel_id", channelId);
	}
	
	public void setAlbumId(String albumId){
		putCommonProp("album_id", albumId);
	}
	
	public void setSubjectId(String subjectId){
		putCommonProp("subject_id", subjectId);
	}
	
	public void setAdType(String adType){
		putCommonProp("is_ad", adType);
	}
	
	public void setMemberType(String vipId){
		putCommonProp("vip_type", vipId);
	}
	
	public void setPayType(String payType){
		putCommonProp("payment", payType);
	}
	
	public void setPush(String push){
		putCommonProp("push_type", push);
	}
	
	public void setCdeAppId(String CdeId){
		putCommonProp("cde_id", CdeId);
	}
	
	public void setCdeVersion(String cdeVer){
		putCommonProp("cde_version", cdeVer);
	}
	
	public void setInvokePlayType(String itp_id){
		putCommonProp("ipt", itp_id);
	}
	
	public String getType() {
		return (type != null) ? type.getId() : null;
	}	
	
	/**
	 * A key that Key.isExsited reports as reserved is stored with an ERR: prefix instead of being
	 * dropped, so a reserved key k becomes ERR:k; null values become empty strings. This method
	 * always raises mupdate.
	 */
	public void addProp(String key, String value) {
		mupdate=true;
		if(!Key.isExsited(key)){
			this.props.put(key, (value == null ? "" : value));
		}
		else{
			this.props.put("ERR:"+key, (value == null ? "" : value));		
		}
	}
	
	/**
	 * The Key overload skips the reserved-name check, since the ID comes from the Key itself.
	 */
	public void addProp(Key key, String value) {
		mupdate=true;
		this.props.put(key.getKeyId(), (value == null ? "" : value));
	}

	private void putCommonProp(String key,String value){
		// Null values, and values equal to the current entry, return early without raising
		// mupdate, so repeated identical calls do not trigger a report.
		if(value==null||value.equals(this.props2.get(key))){
			return;
		}
		mupdate=true;
		if(!Key.isExsited(key)){
			this.props2.put(key, (value == null ? "" : value));
		}
		else{
			this.props2.put("ERR:"+key, (value == null ? "" : value));			
		}
	}
	
	/**
	 * Same deduplication as putCommonProp, keyed by the Key's ID and without the ERR: prefix rule.
	 */
	private void putKeyProp(Key key,String value){
		if(key==null||value==null){
			return;
		}
		String keyId=key.getKeyId();
		if (value.equals(this.props2.get(keyId))){
			return;
		}
		mupdate=true;
		this.props2.put(key.getKeyId(), (value == null ? "" : value));
	}
	
	public String getUserType(){
		return (this.userType!=null)? this.userType.getId():null;
	}
	
	public String getNetworkModel(){
		return (this.networkModel!=null)? this.networkModel.getId():null;
	}
	
	/// action
	
	private void sendAction(Action action) {
		// Each action is appended to the builder's action list and marks the message dirty; the
		// list is emptied only by bldMsg.
		mupdate=true;
		CommonMsgProto.CommonMsg.Action actionBuilder = RequestBuilder.buildAction(action);
		requestBuilder.addActions(actionBuilder);
	}

	public void launch() {
		Action action = new Action("launch");
		sendAction(action);
	}
	
	// init
	public void startInit() {
		Action action = new Action("start_init");
		sendAction(action);
	}
	
	public void midstartInit() {
		Action action = new Action("mid_start_init");
		sendAction(action);
	}
	
	public void endInit() {
		Action action = new Action("end_init");
		sendAction(action);
	}
	
	// userCenter
	public void startUserCenter() {
		Action action = new Action("start_user_center");
		sendAction(action);
	}
	
	public void endUserCenter() {
		Action action = new Action("end_user_center");
		sendAction(action);
	}
	
	// theatreChain
	public void startTheatreChain() {
		Action action = new Action("start_theatre_chain");
		sendAction(action);
	}
	
	public void endTheatreChain() {
		Action action = new Action("end_theatre_chain");
		sendAction(action);
	}
	
	// ad
	public void startAD() {
		Action action = new Action("start_ad");
		sendAction(action);
	}
	
	public void endAD() {
		Action action = new Action("end_ad");
		sendAction(action);
	}
	
	public void startMediaSource() {
		Action action = new Action("start_media_source");
		sendAction(action);
	}
	
	public void endMediaSource() {
		Action action = new Action("end_media_source");
		sendAction(action);
	}
	
	// gslb
	public void startGslb() {
		Action action = new Action("start_gslb");
		sendAction(action);
	}
	
	public void endGslb() {
		Action action = new Action("end_gslb");
		sendAction(action);
	}
	
	// cload
	public void startCload() {
		Action action = new Action("start_cload");
		sendAction(action);
	}
	
	public void endCload() {
		Action action = new Action("end_cload");
		sendAction(action);
	}

	public void startPlay(PlayStart startType) {
		if (startType == null)
			return;
		Action action = new Action("start_play");
		// A null start type drops the call entirely, so no action is recorded.
		action.addProp("startType", startType.toString());
		sendAction(action);
	}
	public void midPlay(int prg, PlayStart startType) {
		// Skipped only when there is neither a non-negative progress nor a start type; otherwise
		// each present value is added, so midPlay(-1, X) records only startType.
		if(prg<0 && startType==null)
			return;
		Action action = new Action("mid_play");
		if(prg>=0)
			action.addProp("progress", Integer.toString(prg));
		if(startType!=null)
			action.addProp("startType", startType.toString());
		sendAction(action);
	}
	
	public void switchBitStream(StreamType bitStream) {
		if (bitStream == null)
			return;
		Action action = new Action("switch_bitStream");
		action.addProp("bitStream", bitStream.toString());
		// Updates the core stream field before recording the action, so the report carries both
		// the switch event and the new stream.
		setBitStream(bitStream);
		sendAction(action);
	}
	public void switchBitStream(String bitStream) {
		if (bitStream == null)
			return;
		Action action = new Action("switch_bitStream");
		action.addProp("bitStream", bitStream);
		setBitStream(bitStream);	
		sendAction(action);
	}
	
	//switch station
	public void switchStation(String station){
		//暂时不要设置为空
		if(null==station){
			// A null station is ignored, so the stored station is never cleared.
			return;
		}
		Action action = new Action("switch_station");
		action.addProp("stationId",station);
		this.station=station;
		// Also written to the common props, so later reports keep carrying the new station.
		putCommonProp("stationId", this.station);
		sendAction(action);
	}
	
	//switch network
	public void switchNetworkModel(NetworkModel networkModel){
		// Unlike switchStation, a null model still records the action, just without the
		// networkModel property, and leaves the stored model unchanged.
		Action action = new Action("switch_network_model");
		if(null!=networkModel){
			action.addProp("networkModel",networkModel.getId());
			this.networkModel=networkModel;
		}
		sendAction(action);
	}
	
	public void sendHeartbeat(int prg,int interval){
		Action action = new Action("heartbeat");
		action.addProp("prg", String.valueOf(prg));
		action.addProp("interval",String.valueOf(interval));
		// Pre-increment makes the count cumulative across all heartbeats of this object: 1, 2, 3
		// and so on.
		action.addProp("heartCount",String.valueOf(++heartCount));
		sendAction(action);
	}

	public void moveTo(int from,int to,Operation op) {
		Action action = new Action("move_to");
		action.addProp("from", String.valueOf(from));
		action.addProp("to", String.valueOf(to));
		if(op!=null){
			action.addProp("op", op.getId());
		}
		sendAction(action);
	}

	public void beginBuffer(int prg,BufferCause cause) {
		Action action = new Action("beginBuffer");
		action.addProp("prg", String.valueOf(prg));
		if(cause!=null){
			action.addProp("cause", cause.getId());
		}
		sendAction(action);
	}

	public void endBuffer() {
		Action action = new Action("endBuffer");
		sendAction(action);
	}

	public void cancel(int prg) {
		Action action = new Action("cancel");
		action.addProp("prg", String.valueOf(prg));
		sendAction(action);
	}

	public void finish() {
		Action action = new Action("finish");
		sendAction(action);
	}
	
	public void failed(int prg,FailedCause cause) {
		Action action = new Action("failed");
		action.addProp("prg", String.valueOf(prg));
		if(cause!=null){
			action.addProp("cause", cause.getId());
		}
		sendAction(action);
	}
	
	public void failed(int prg,String cause) {
		Action action = new Action("failed");
		action.addProp("prg", String.valueOf(prg));
		if(cause!=null){
			action.addProp("cause", cause);
		}
		sendAction(action);
	}
	
	public void failed(int prg,FailedCause cause,String errMsg) {
		Action action = new Action("failed");
		action.addProp("prg", String.valueOf(prg));
		if(cause!=null){
			action.addProp("cause", cause.getId());
		}
		if(errMsg!=null){
			action.addProp("errMsg", errMsg);
		}
		sendAction(action);
	}
	
	public void failed(int prg,String cause,String errMsg) {
		Action action = new Action("failed");
		action.addProp("prg", String.valueOf(prg));
		if(cause!=null){
			action.addProp("cause", cause);
		}
		if(errMsg!=null){
			action.addProp("errMsg", errMsg);
		}
		sendAction(action);
	}
	
	
	public void pause(int prg) {
		Action action = new Action("pause");
		action.addProp("prg", String.valueOf(prg));
		sendAction(action);
	}

	public void resume(int prg) {
		Action action = new Action("resume");
		action.addProp("prg", String.valueOf(prg));
		sendAction(action);
	}

	public void addAction(int prg,String actionName, int duration) {
		// Custom actions get an ext_ prefix, so an actionName of buffer becomes ext_buffer,
		// keeping them apart from built-in names.
		Action action = new Action("ext_"+ actionName);
		action.addProp("prg", String.valueOf(prg));
		action.addProp("duration", String.valueOf(duration));
		sendAction(action);		
	}
	
	public void addAction(int prg,String actionName, int duration,HashMap<String,String> props) {
		Action action = new Action("ext_"+ actionName);
		action.addProp("prg", String.valueOf(prg));
		action.addProp("duration", String.valueOf(duration));
		// Caller entries are added after prg and duration, so an entry with the same key replaces
		// those values if Action stores props by key; props must be non-null.
		for(Map.Entry<String, String> entry : props.entrySet()) {
			action.addProp(entry.getKey(), entry.getValue());
		}				
		sendAction(action);
	}

	public void startPhase(String phaseName) {
		// Phase names produce ext_start_ and ext_end_ action names, so the matching startPhase and
		// endPhase calls share a suffix.
		Action action = new Action("ext_start_"+ phaseName);
		sendAction(action);
	}

	public void endPhase(String phaseName) {
		Action action = new Action("ext_end_"+ phaseName);
		sendAction(action);
	}

	@Override
	public Object bldMsg() {
		// Stays null when nothing has changed since the last build or when building fails, so
		// callers must handle null.
		PlayRequestProto.PlayRequest request=null;
		try{
			//extra props
			if(this.mupdate){			
				for (Map.Entry<String, String> entry : this.props.entrySet()) {
					CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
					propertyBuilder.setKey(entry.getKey());
					propertyBuilder.setValue(entry.getValue());
					requestBuilder.addProps(propertyBuilder);
				}
				// Per-report props are cleared once copied; the common props2 map is kept and
				// copied again on every build.
				this.props.clear();		
				
				for (Map.Entry<String, String> entry : this.props2.entrySet()) {
					CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
					propertyBuilder.setKey(entry.getKey());
					propertyBuilder.setValue(entry.getValue());
					requestBuilder.addProps(propertyBuilder);
				}
					
				request = requestBuilder.build();
				// After building, actions, props and from are cleared so they are not repeated;
				// other core fields such as vid, url and stream stay in the builder and are resent
				// with every report.
				requestBuilder.clearActions();
				requestBuilder.clearProps();
				requestBuilder.clearFrom();
				// userType and playerVersion live only in the per-report props, so their fields
				// are reset to match.
				this.userType=null;
				this.playerVersion=null;
				mupdate=false;
			}
		}
		catch(Exception e){
			// Any exception is logged and swallowed, and null is returned.
			TrackerLog.logError(TAG, "", "Failed to build video play request", e);
		}
		return request;
	}

	@Override
	public int getMsglen() {
		// Copies both maps into the builder to measure a full message, then clears the builder's
		// props so the real build adds them only once; the maps themselves are left as they are,
		// and mupdate is not checked.
		for(Map.Entry<String, String> entry : this.props.entrySet()) {
			CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
			propertyBuilder.setKey(entry.getKey());
			propertyBuilder.setValue(entry.getValue());
			requestBuilder.addProps(propertyBuilder);
			
		}
		for (Map.Entry<String, String> entry : this.props2.entrySet()) {
			CommonMsgProto.CommonMsg.Property.Builder propertyBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
			propertyBuilder.setKey(entry.getKey());
			propertyBuilder.setValue(entry.getValue());
			requestBuilder.addProps(propertyBuilder);
		}
		// The size includes any pending actions, since they remain in the builder.
		int len=requestBuilder.build().getSerializedSize();
		requestBuilder.clearProps();		
		return len;
	}
	


}
