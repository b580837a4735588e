package cn.com.xy.sms.sdk.db.entity.pubinfo;

public class PubInfoIdStore {
}
