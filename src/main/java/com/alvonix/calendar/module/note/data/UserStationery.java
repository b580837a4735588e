/*
 * Holds one row that links a user id to a stationery id, with its last use time. The repository
 * builds these from provider cursors and compares the user id when deciding whether a stationery
 * row may be deleted.
 */
package com.alvonix.calendar.module.note.data;

import android.database.Cursor;

public class UserStationery {
    private long id;
    private String userId;
    private String stationeryId;
    private Long lastUseTime;

    /**
     * Leaves id at 0; only the cursor constructor fills it.
     */
    public UserStationery(String userId, String stationeryId, Long lastUseTime) {
        this.userId = userId;
        this.stationeryId = stationeryId;
        this.lastUseTime = lastUseTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStationeryId() {
        return stationeryId;
    }

    public void setStationeryId(String stationeryId) {
        this.stationeryId = stationeryId;
    }

    public Long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(Long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "UserStationeryBean{" +
                "userId='" + userId + '\'' +
                ", stationeryId='" + stationeryId + '\'' +
                ", lastUseTime=" + lastUseTime +
                '}';
    }

    /**
     * Reads columns by name, so the cursor must include uid, stationery_id, last_use_time and _id.
     * A null uid stays null, which deleteStationery relies on when comparing rows with a
     * signed-out user.
     */
    public UserStationery(Cursor data) {
        this.userId = data.getString(data.getColumnIndex("uid"));
        this.stationeryId = data.getString(data.getColumnIndex("stationery_id"));
        this.lastUseTime = data.getLong(data.getColumnIndex("last_use_time"));
        this.id = data.getLong(data.getColumnIndex("_id"));
    }
}
