/*
 * Holds an int update flag and an optional UpdateInfo with an old and a new uid. Both classes only
 * hold fields, with public fields and matching accessors. @Keep stops shrinking from renaming
 * them, and both implement Serializable so the whole object graph can go through Java
 * serialization.
 */
package com.alvonix.calendar.data.account;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AccountUpdate implements Serializable {

    public int isUpdate;
    public UpdateInfo updateInfo;

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String toString() {
        return "AccountUpdate{" +
                "isUpdate=" + isUpdate +
                ", updateInfo=" + updateInfo +
                '}';
    }

    /**
     * Must itself be Serializable, because serializing an AccountUpdate also writes this
     * non-transient field, and that fails when the field's class isn't serializable.
     */
    @Keep
    public static class UpdateInfo implements Serializable{

        public String old_uid;
        public String new_uid;

        public String getOld_uid() {
            return old_uid;
        }

        public void setOld_uid(String old_uid) {
            this.old_uid = old_uid;
        }

        public String getNew_uid() {
            return new_uid;
        }

        public void setNew_uid(String new_uid) {
            this.new_uid = new_uid;
        }

        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "old_uid='" + old_uid + '\'' +
                    ", new_uid='" + new_uid + '\'' +
                    '}';
        }
    }



}
