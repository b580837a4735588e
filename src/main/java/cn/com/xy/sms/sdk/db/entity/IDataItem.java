/*
 * Marker type for the rows that BaseDBDataManager reads and returns.
 */
package cn.com.xy.sms.sdk.db.entity;

public interface IDataItem {

}
