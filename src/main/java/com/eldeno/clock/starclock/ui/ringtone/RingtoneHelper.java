/*
 * Holds, for the whole process, the ringtone most recently set from any tab, through a lazily
 * created singleton. Both update methods accept a change only if its timestamp is newer than
 * lastUpdateTime. They then notify each listener, raise the changing flag, record the id and time,
 * and drop currentMedia; the second also stamps lastSetTime.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import java.util.ArrayList;
import java.util.List;

public class RingtoneHelper {
    private static RingtoneHelper instance = null;
    private List<RingtoneChangeListener> listeners = new ArrayList<RingtoneHelper.RingtoneChangeListener>();
    /**
     * 当前是否正在切换铃声
     */
    private boolean changing = false;
    public int ringtone_id;
    public long lastUpdateTime;
    /**
     * Fragments compare their own start time with this value when hidden, to drop a selection that
     * another tab has overridden.
     */
    public long lastSetTime;
    public LeMediasCollection currentMedia = new LeMediasCollection();
    public int volume;

    public static RingtoneHelper getInstance() {
        if (instance == null) {
            instance = new RingtoneHelper();
        }
        return instance;
    }


    public interface RingtoneChangeListener {
        void onRingtoneChanged();
    }

    public static boolean isChanging() {
        return getInstance().changing;
    }

    public static void setChanging(boolean changing) {
        getInstance().changing = changing;
    }

    /**
     * 更新ringtone
     */
    public static void updateRingtone(int ringtone_id, long lastUpdateTime) {
        RingtoneHelper helper = getInstance();
        // Strictly newer only: a repeated or older timestamp changes nothing and notifies no one.
        if (helper.lastUpdateTime < lastUpdateTime) {
            // Listeners run before the fields change, so they still read the previous ringtone_id
            // and lastUpdateTime.
            if (helper.listeners != null && helper.listeners.size() > 0) {
                for (int i = 0; i < helper.listeners.size(); i++) {
                    helper.listeners.get(i).onRingtoneChanged();
                }
            }
            setChanging(true);
            helper.ringtone_id = ringtone_id;
            helper.lastUpdateTime = lastUpdateTime;
            // Nulled on each accepted update, so readers of currentMedia must expect null.
            helper.currentMedia = null;
        }
    }

    /**
     * Same as updateRingtone, but also sets lastSetTime to the same timestamp in one step.
     */
    public static void updateRingtoneWithTime(int ringtone_id, long lastUpdateTime) {
        RingtoneHelper helper = getInstance();
        if (helper.lastUpdateTime < lastUpdateTime) {
            if (helper.listeners != null && helper.listeners.size() > 0) {
                for (int i = 0; i < helper.listeners.size(); i++) {
                    helper.listeners.get(i).onRingtoneChanged();
                }
            }
            setChanging(true);
            helper.ringtone_id = ringtone_id;
            helper.lastUpdateTime = lastUpdateTime;
            helper.currentMedia = null;
            helper.lastSetTime = lastUpdateTime;
        }
    }
}
