package cn.com.xy.sms.sdk.db.entity.menu;

public class MenuDataParser {
}
