package cn.com.xy.sms.sdk.db.entity;

public class PubInfoDao {
}
