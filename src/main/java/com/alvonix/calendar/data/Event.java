/*
 * Holds every kind of calendar entry in one wide row and tells the kinds apart by int codes such
 * as eventType; it is stored through LitePal by extending LitePalSupport. All fields are private,
 * and every setter returns this, so an entry can be built in one chained expression. The nested
 * AlarmFlags gives the bit values that alarmDefType combines, and changeBirthdayAlarmType rewrites
 * stored values that carry bits outside those flags.
 */
package com.alvonix.calendar.data;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.Date;

/**
 * A reminder, schedule, todo, birthday, anniversary, countdown or followed show, stored by LitePal.
 * alarmDefType holds the alarm flags of AlarmFlags, or'ed together; 0 is no alarm.
 */
public class Event extends LitePalSupport implements Serializable {

    /** The alarm offsets a birthday or anniversary can combine, index 0 being "no alarm". */
    public static final class AlarmFlags {
        /** 0 none, 1 at the time, 2 five, 4 fifteen, 8 thirty minutes, 16 an hour, 32 one, 64 two, 128 three days before. */
        public static final int[] FLAGS = {0, 1, 2, 4, 8, 16, 32, 64, 128};
        /**
         * VALUES and values are the same array object as FLAGS, not copies, so all three names
         * read identical entries.
         */
        public static final int[] VALUES = FLAGS;
        public static final int[] values = FLAGS;
        /**
         * Equals 255, every known bit at once; it is package-private and is used by
         * changeBirthdayAlarmType. Each flag is a single bit, so any combination OR'ed from FLAGS
         * stays within 0..255. For example, 2 | 16 = 18 means five minutes and one hour before,
         * and 18 & 4 = 0 shows that fifteen minutes is not set.
         */
        static final int ALL = 1 | 2 | 4 | 8 | 16 | 32 | 64 | 128;

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private AlarmFlags() {
        }
    }

    private String accountName;
    /**
     * Starts at 0, which the class comment reads as no alarm, so a new Event has no alarms until
     * it is set.
     */
    private int alarmDefType;
    private long createTime;
    private Date customAlarmTime;
    private int customMinutes;
    private String description;
    private Date endTime;
    private Date endTime2;
    private int eventType;
    private int followId;
    private int followType;
    /**
     * The field LitePal keys the row on; it is separate from uuid and from systemCalendarEventId.
     */
    private int id;
    private int interval;
    private boolean isAllDay;
    private boolean isLunar;
    private String location;
    private String multiAlarmStr;
    private String remark;
    private int remindWay;
    private int repeatType;
    private String ringtonePath;
    private int smsType;
    private Date startTime;
    private int state;
    private int status;
    /**
     * A long that stays 0 until its setter fills it.
     */
    private long systemCalendarEventId;
    private String title;
    private int tokenType;
    private long updateTime;
    /**
     * A string key that is null until set; nothing in this class generates it.
     */
    private String uuid;
    private String voiceIconUrl;
    private String voiceShowName;
    private String voiceValue;
    private boolean hasVoice;
    /**
     * showBaseAccount and showNoteBook are the only fields that start true; every other boolean
     * starts false and every number starts at 0.
     */
    private boolean showBaseAccount = true;
    private boolean showNoteBook = true;
    private boolean vibrate;

    /**
     * LitePal builds entries read from the database through this no-argument constructor.
     */
    public Event() {
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Every setter stores the value as given, with no check, and returns this. For example, new
     * Event().setTitle(t).setStartTime(d).setAlarmDefType(2 | 16) builds a titled entry with two
     * alarms in one expression.
     */
    public Event setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public int getAlarmDefType() {
        return alarmDefType;
    }

    /**
     * Accepts any int; a value with bits above 255 stays unchanged until changeBirthdayAlarmType
     * runs.
     */
    public Event setAlarmDefType(int alarmDefType) {
        this.alarmDefType = alarmDefType;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Event setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public Date getCustomAlarmTime() {
        return customAlarmTime;
    }

    public Event setCustomAlarmTime(Date customAlarmTime) {
        this.customAlarmTime = customAlarmTime;
        return this;
    }

    public int getCustomMinutes() {
        return customMinutes;
    }

    public Event setCustomMinutes(int customMinutes) {
        this.customMinutes = customMinutes;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Event setDescription(String description) {
        this.description = description;
        return this;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Event setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public Date getEndTime2() {
        return endTime2;
    }

    public Event setEndTime2(Date endTime2) {
        this.endTime2 = endTime2;
        return this;
    }

    public int getEventType() {
        return eventType;
    }

    public Event setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public int getFollowId() {
        return followId;
    }

    public Event setFollowId(int followId) {
        this.followId = followId;
        return this;
    }

    public int getFollowType() {
        return followType;
    }

    public Event setFollowType(int followType) {
        this.followType = followType;
        return this;
    }

    public int getId() {
        return id;
    }

    public Event setId(int id) {
        this.id = id;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public Event setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public boolean getIsAllDay() {
        return isAllDay;
    }

    public Event setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
        return this;
    }

    public boolean getIsLunar() {
        return isLunar;
    }

    public Event setIsLunar(boolean isLunar) {
        this.isLunar = isLunar;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public Event setLocation(String location) {
        this.location = location;
        return this;
    }

    public String getMultiAlarmStr() {
        return multiAlarmStr;
    }

    public Event setMultiAlarmStr(String multiAlarmStr) {
        this.multiAlarmStr = multiAlarmStr;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Event setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public int getRemindWay() {
        return remindWay;
    }

    public Event setRemindWay(int remindWay) {
        this.remindWay = remindWay;
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public Event setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        return this;
    }

    public String getRingtonePath() {
        return ringtonePath;
    }

    public Event setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
        return this;
    }

    public int getSmsType() {
        return smsType;
    }

    public Event setSmsType(int smsType) {
        this.smsType = smsType;
        return this;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Stores the Date object itself, so changing that Date afterwards changes this entry's start;
     * endTime, endTime2 and customAlarmTime work the same way, and their getters return the stored
     * object.
     */
    public Event setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }

    public int getState() {
        return state;
    }

    public Event setState(int state) {
        this.state = state;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public Event setStatus(int status) {
        this.status = status;
        return this;
    }

    public long getSystemCalendarEventId() {
        return systemCalendarEventId;
    }

    public Event setSystemCalendarEventId(long systemCalendarEventId) {
        this.systemCalendarEventId = systemCalendarEventId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Event setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getTokenType() {
        return tokenType;
    }

    public Event setTokenType(int tokenType) {
        this.tokenType = tokenType;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Event setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public Event setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getVoiceIconUrl() {
        return voiceIconUrl;
    }

    public Event setVoiceIconUrl(String voiceIconUrl) {
        this.voiceIconUrl = voiceIconUrl;
        return this;
    }

    public String getVoiceShowName() {
        return voiceShowName;
    }

    public Event setVoiceShowName(String voiceShowName) {
        this.voiceShowName = voiceShowName;
        return this;
    }

    public String getVoiceValue() {
        return voiceValue;
    }

    public Event setVoiceValue(String voiceValue) {
        this.voiceValue = voiceValue;
        return this;
    }

    /**
     * hasVoice is kept apart from voiceValue; setting one never changes the other.
     */
    public boolean isHasVoice() {
        return hasVoice;
    }

    public Event setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
        return this;
    }

    public boolean isShowBaseAccount() {
        return showBaseAccount;
    }

    public Event setShowBaseAccount(boolean showBaseAccount) {
        this.showBaseAccount = showBaseAccount;
        return this;
    }

    public boolean isShowNoteBook() {
        return showNoteBook;
    }

    public Event setShowNoteBook(boolean showNoteBook) {
        this.showNoteBook = showNoteBook;
        return this;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public Event setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * A birthday whose alarm type holds bits no alarm flag knows (an older way of storing it) is
     * set to alarm at the time.
     */
    public void changeBirthdayAlarmType() {
        // ~ALL keeps only bit 8 and above, including the sign bit. For 256, 256 & ~255 = 256,
        // which is not 0, so the value becomes FLAGS[1] = 1, an alarm at the time. For 18 the
        // result is 0, so it stays 18, and 0 (no alarm) also stays 0. A negative value always has
        // high bits set, so it is reset too.
        if ((alarmDefType & ~AlarmFlags.ALL) != 0) {
            // Only this one flag remains: any known bits that were mixed with the others are
            // dropped, so 258, which carries 2, also becomes 1.
            alarmDefType = AlarmFlags.FLAGS[1];
        }
    }
}
