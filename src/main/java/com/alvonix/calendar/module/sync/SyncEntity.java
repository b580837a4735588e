/*
 * Plain data holder for sync: a list of PushData, each wrapping one Event with its status, update
 * time, uuid and uid, read and written through getters and setters.
 */
package com.alvonix.calendar.module.sync;

import com.alvonix.calendar.data.Event;

import java.util.List;

/**
 * Events exchanged with the sync server: each one as pushed, or as pulled with its owner's uid.
 */
public class SyncEntity {
    private List<PushData> data;

    /**
     * Returns the held list itself, or null when none was set.
     */
    public List<PushData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SyncEntity{data=" + data + "}";
    }

    /**
     * One synced event with its sync state: status, last update time and the server's uuid.
     */
    public static class PushData {
        private Event data;
        private int status;
        private long updatetime;
        private String uuid;
        private long uid;

        public Event getData() {
            return data;
        }

        public void setData(Event data) {
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public long getUid() {
            return uid;
        }
    }
}
