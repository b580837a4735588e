/*
 * Data shape for note sync payloads, made only of getters and setters: the outer object holds a
 * list of PushData, each PushData wraps one Item, and each Item carries a type and the object it
 * describes. @Keep stops code shrinking from removing or renaming these classes and members, so
 * their field names stay as written in the built app.
 */
package com.alvonix.calendar.module.note.sync;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The body of a note sync push or pull: a list of records, each wrapping one note (type 1) or
 * notebook (type 2) with its sync status, uuid, owner and update time.
 */
@Keep
public class NoteSyncEntity {

    /**
     * Null until set; no empty list is created.
     */
    private List<PushData> data;

    public List<PushData> getData() {
        return data;
    }

    public void setData(List<PushData> data) {
        this.data = data;
    }

    @Keep
    public static class PushData {

        private String uid;

        private String uuid;

        /**
         * Sync status as a raw int, with no values defined in this class.
         */
        private int status;

        private long updatetime;

        private Item data;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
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

        public Item getData() {
            return data;
        }

        public void setData(Item data) {
            this.data = data;
        }
    }

    /**
     * type 1 is a note and type 2 a notebook; data holds the Note or Notebook itself.
     */
    @Keep
    public static class Item {

        private int type;

        /**
         * Declared as Object, so a reader must check type before casting to a note or a notebook.
         */
        private Object data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
