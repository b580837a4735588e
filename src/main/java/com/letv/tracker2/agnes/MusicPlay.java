/*
 * Tracks one music playback session as a series of report messages. Each instance gets a random
 * play id and a creation timestamp; setters store song metadata, and the playback methods append
 * Action entries to a list. bldMsg drains this state into a MusicPlayRequest: most metadata fields
 * and all queued actions are sent once and then cleared, while the song id is sent again only
 * after startPlay resets its flag. If nothing new is queued and no property was added, bldMsg
 * returns null, so it can be called repeatedly and sends only real changes. The play id,
 * timestamp, app id and widget id stay fixed and go out with every built message.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.MusicPlayMode;
import com.letv.tracker2.enums.NetworkModel;
import com.letv.tracker2.log.TrackerLog;
import com.letv.tracker2.msg.bean.Action;
import com.letv.tracker2.msg.bean.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * SDK可提供给APP使用的统计播放的媒体类，可用于计算音乐播放相关指标。
 */
public final class MusicPlay extends RptMsg {
    private static final String TAG = "AgnesTracker_MusicPlay";
    private String id;
    private String appId;
    private String appRunId;
    private String widgetId;
    private long timestamp;

    private String songId;
    /**
     * Set to true once bldMsg has sent songId. startPlay sets it back to false, so the first build
     * after each new play repeats the song id.
     */
    private boolean songIdReported = false;
    private String albumId;
    private int musicLength;
    private String bitStream;
    private String from;
    private String station;
    private NetworkModel networkModel;
    private String preMusicId;
    private Map<String,String> props = new HashMap<String,String>();

    private Version appVer;
    private List<Action> acts = new ArrayList<Action>();
    /**
     * Counts heartbeats over the life of this object. It is never reset, so the count keeps rising
     * across plays.
     */
    private int heartCount;

    private int msglen = 0;

    /**
     * 创建MusicPlay对象
     */
    MusicPlay(String appId, String appRunId, Version appVer){
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        // Removing the four dashes from the 36-character UUID string leaves a 32 hex character id,
        // which a later MusicPlay can cite through setPreMusic.
        this.id = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * 创建绑定有部件的MusicPlay对象
     * @param widgetId 部件id
     */
    MusicPlay(String appId, String appRunId, Version appVer, String widgetId){
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        this.widgetId = widgetId;
        this.id = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * 获得MusicPlay的id
     */
    public String getId(){
        return id;
    }

    /**
     * 获取MusicPlay绑定的App版本
     */
    public String getAppVersion() {
        return appVer.hasRequiredFields()?appVer.toString():null;
    }

    /**
     * 设置特定属性<歌曲ID>的值
     */
    public void setSongId(String songId){
        this.songId = songId;
    }

    /**
     * 设置特定属性<专辑ID>的值
     */
    public void setAlbumId(String albumId){
        this.albumId = albumId;
    }

    /**
     * 设置特定属性<歌曲时长>的值
     * @param length 时长值
     */
    public void setMusicLength(int length){
        // Only positive lengths are sent. bldMsg sets the field to -1 after sending it, and zero
        // or negative values are never reported.
        this.musicLength = length;
    }

    /**
     * 设置特定属性<码流类型>的值
     * @param bitStream 码流名
     */
    public void setBitStream(String bitStream){
        this.bitStream = bitStream;
    }

    /**
     * 设置特定属性<播放来源>的值
     * @param from 来源
     */
    public void setFrom(String from){
        this.from = from;
    }

    /**
     * 设置特定属性<音频频道>的值
     * @param station 频道名
     */
    public void setStation(String station){
        this.station = station;
    }

    /**
     * 设置特定属性<网络模式>的值
     */
    public void setNetworkModel(NetworkModel model){
        this.networkModel = model;
    }
    /**
     * 设置特定属性<上一条播放音乐Id>的值
     * @param preMusic 上一条播放音乐
     */
    public void setPreMusic(MusicPlay preMusic){
        // Copies the previous play's id right away; a null argument throws NullPointerException.
        this.preMusicId = preMusic.getId();
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(MusicPlayMode playMode){
        // Goes into the property map rather than a dedicated field, so it is sent with the next
        // built message and then cleared with the other properties.
        if(playMode != null)
            props.put("playMode", playMode.toString());
    }

    /**
     * 添加一个歌曲播放的属性
     * @param key 属性键
     * @param value 属性值
     */
    public void addProp(String key, String value){
        // Same rule as in Event: keys that Key.isExsited accepts are stored with an ERR: prefix,
        // and a null value becomes an empty string.
        if (!Key.isExsited(key)){
            props.put(key, value==null?"":value);
        }else{
            props.put("ERR:"+key, value==null?"":value);
        }
    }

    /**
     * 添加一个歌曲播放的属性
     * @param key 属性键
     * @param value 属性值
     */
    public void addProp(Key key, String value){
        props.put(key.getKeyId(), value==null?"":value);
    }

    /**
     * 记录启动播放器的动作
     */
    public void launch(){
        Action newAction = new Action("launch");
        acts.add(newAction);
    }

    /**
     * 记录开始播放器初始化的动作
     */
    public void startInit() {
        Action newAction = new Action("start_init");
        acts.add(newAction);
    }

    /**
     * 记录完成播放器初始化的动作
     */
    public void endInit() {
        Action newAction = new Action("end_init");
        acts.add(newAction);
    }

    /**
     * 记录开始加载歌曲的动作
     */
    public void startLoad() {
        Action newAction = new Action("start_load");
        acts.add(newAction);

    }

    /**
     * 记录完成加载歌曲的动作
     */
    public void endLoad() {
        Action newAction = new Action("end_load");
        acts.add(newAction);
    }

    /**
     * 记录开始播放歌曲的动作, 并使歌曲ID在下次构建消息时重新报告
     */
    public void startPlay(){
        Action newAction = new Action("start_play");
        acts.add(newAction);
        // Without this reset, a song id set once would never be reported again for later plays on
        // the same instance.
        songIdReported = false;
    }

    /**
     * 记录音乐切换码流的动作
     */
    public void switchBitStream(String bitStream){
        Action newAction = new Action("switch_bit_stream");
        newAction.addProp("bitStream", bitStream);
        acts.add(newAction);
    }

    /**
     * 记录切换音频频道的动作
     */
    public void switchStation(String stationId){
        Action newAction = new Action("switch_station");
        newAction.addProp("stationId", stationId);
        acts.add(newAction);
    }

    /**
     * 记录切换网络模式的动作
     * @param networkModel 网络模式
     */
    public void switchNetworkModel(NetworkModel networkModel){
        Action newAction = new Action("switch_network_model");
        // A null model still records the action, only without the networkModel property.
        if(networkModel != null){
            newAction.addProp("networkModel", networkModel.getId());
        }
        acts.add(newAction);
    }

    /**
     * 记录播放心跳的动作, 心跳计数每次加一
     *
     * @param prg 当前播放位置
     * @param period 时间间隔
     */
    public void sendHeartbeat(int prg, int period){
        Action newAction = new Action("heartbeat");
        newAction.addProp("prg", String.valueOf(prg));
        newAction.addProp("interval", String.valueOf(period));
        // Pre-increment makes the first heartbeat carry heartCount 1, the second 2, and so on.
        newAction.addProp("heartCount", String.valueOf(++heartCount));
        acts.add(newAction);
    }

    /**
     * 记录播放模式切换的动作
     */
    public void switchPlayMode(MusicPlayMode playMode){
        Action newAction = new Action("switch_play_mode");
        if(playMode != null){
            newAction.addProp("playMode", playMode.toString());
        }
        acts.add(newAction);
    }

    /**
     * 记录播放跳转的动作
     * @param from 跳转起点
     * @param to 跳转终点
     */
    public void moveTo(int from, int to){
        Action newAction = new Action("move_to");
        newAction.addProp("from", String.valueOf(from));
        newAction.addProp("to", String.valueOf(to));
        acts.add(newAction);
    }

    /**
     * 记录在prg处开始缓冲的动作
     * @param cause 缓冲原因
     */
    public void beginBuffer(int prg, BufferCause cause){
        Action newAction = new Action("begin_buffer");
        newAction.addProp("prg", String.valueOf(prg));
        if(cause!=null){
            newAction.addProp("cause", cause.getId());
        }
        acts.add(newAction);
    }

    /**
     * 记录结束缓冲的动作
     */
    public void endBuffer(){
        Action newAction = new Action("end_buffer");
        acts.add(newAction);
    }
    /**
     * 记录当前音乐播放被取消的动作
     */
    public void cancel(int prg){
        Action newAction = new Action("cancel");
        newAction.addProp("prg", String.valueOf(prg));
        acts.add(newAction);
    }

    /**
     * 记录当前播放器播放结束的动作
     */
    public void finish(){
        Action newAction = new Action("finish");
        acts.add(newAction);
    }

    /**
     * 记录当前音乐播放失败的动作
     * @param prg 当前播放位置
     * @param errMsg 失败信息
     */
    public void failed(int prg, String errMsg){
        Action newAction = new Action("failed");
        newAction.addProp("prg", String.valueOf(prg));
        newAction.addProp("errMsg", errMsg);
        acts.add(newAction);
    }

    /**
     * 记录暂停音乐播放的动作
     */
    public void pause(int prg){
        Action newAction = new Action("pause");
        newAction.addProp("prg", String.valueOf(prg));
        acts.add(newAction);
    }

    /**
     * 记录恢复音乐播放的动作
     */
    public void resume(int prg){
        Action newAction = new Action("resume");
        newAction.addProp("prg", String.valueOf(prg));
        acts.add(newAction);
    }
    public void addAction(int prg, String action, int period){
        // Custom actions get an ext_ prefix. For example, addAction(30, "like", 5) records
        // ext_like with prg 30 and duration 5, which keeps it apart from built-in names such as
        // pause.
        Action newAction = new Action("ext_"+action);
        newAction.addProp("prg", String.valueOf(prg));
        newAction.addProp("duration", String.valueOf(period));
        acts.add(newAction);
    }
    public void addAction(int prg, String action, int period, HashMap<String,String> properties){
        Action newAction = new Action("ext_"+action);
        newAction.addProp("prg", String.valueOf(prg));
        newAction.addProp("duration", String.valueOf(period));
        // A null map throws NullPointerException here, after the action is created but before it
        // is queued, so nothing is recorded.
        Iterator<Entry<String, String>> entries = properties.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<String, String> entry = entries.next();
            newAction.addProp(entry.getKey(), entry.getValue());
        }
        acts.add(newAction);
    }

    @Override
    public Object bldMsg(){
        MusicPlayRequestProto.MusicPlayRequest musicPlayReq = null;
        MusicPlayRequestProto.MusicPlayRequest.Builder builder = null;
        try {
            builder = MusicPlayRequestProto.MusicPlayRequest.newBuilder();
            // Records whether any one-shot field or action was written in this call. Together with
            // props, it decides whether a message is built at all.
            boolean hasContent = false;
            // 歌曲Id, 每次开始播放后报告一次
            if(songId != null && !songIdReported){
                builder.setSongId(songId);
                songIdReported = true;
                hasContent = true;
            }
            // 专辑Id, 只能存在一次.
            if(albumId != null){
                builder.setAlbumId(albumId);
                // Clearing each field after use is what makes a setter's value go out in exactly
                // one message.
                albumId = null;
                hasContent = true;
            }
            // 歌曲长度, 只能存在一次
            if(musicLength > 0){
                builder.setLength(musicLength);
                // -1 fails the greater-than-zero check on later builds, so the length is sent once
                // per setMusicLength call.
                musicLength = -1;
                hasContent = true;
            }
            // 当前音乐播放码流, 只能存在一次
            if(bitStream != null){
                builder.setBitStream(bitStream);
                bitStream = null;
                hasContent = true;
            }
            // 当前音乐播放来源, 只能存在一次
            if(from != null){
                builder.setFrom(from);
                from = null;
                hasContent = true;
            }
            // 音频频道, 只能存在一次
            if(station != null){
                builder.setStationId(station);
                station = null;
                hasContent = true;
            }
            // 网络模式
            if(networkModel != null){
                builder.setNetwork(networkModel.getId());
                // Like the fields above, the network model is sent only once per setNetworkModel
                // call.
                networkModel = null;
                hasContent = true;
            }
            // 上一次播放的音乐的Id
            if(preMusicId != null){
                builder.setPrePlayId(preMusicId);
                preMusicId = null;
                hasContent = true;
            }

            // 播放动作列表, 可能存在多个
            if(!acts.isEmpty()){
                for(Action act: acts){
                    // Actions go out in the order they were recorded. Clearing the list afterwards
                    // keeps them from being sent again.
                    builder.addActions(RequestBuilder.buildAction(act));
                }
                acts.clear();
                hasContent = true;
            }

            // Example: with only a heartbeat queued, hasContent is true and the message carries
            // that action plus app_run_id. With nothing queued and an empty map, the build is
            // skipped and null is returned.
            if(hasContent || !props.isEmpty()) {
                if (getAppVersion() != null) props.put("app_version", getAppVersion());
                // These entries are added only after the check above, so they never cause a
                // message on their own.
                props.put("app_run_id", appRunId);
                for (Entry<String, String> entry : props.entrySet()) {
                    CommonMsgProto.CommonMsg.Property.Builder b = CommonMsgProto.CommonMsg.Property.newBuilder();
                    b.setKey(entry.getKey());
                    b.setValue(entry.getValue());
                    builder.addProps(b);
                }
                props.clear();
                // Unlike the cleared fields, the creation timestamp and play id are repeated in
                // every message built from this instance.
                builder.setCurrentTime(timestamp);
                builder.setPlayId(id);

                if (appId != null) {
                    builder.setAppId(appId);
                }
                if (widgetId != null) {
                    builder.setWidgetId(widgetId);
                }
                // The start id and hardware type are read from shared state at build time, as in
                // Event.
                String startId = RequestBuilder.getStartId();
                String hardwareType = TrackerContext.getInstance().getHardwareType();
                builder.setStartId(startId);
                builder.setHardwareType(hardwareType);
                musicPlayReq = builder.build();
            }
            return musicPlayReq;
        } catch (Exception e) {
            TrackerLog.logError(TAG, "", "Failed to build music play request", e);
        }
        return null;
    }
}
