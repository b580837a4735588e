/*
 * A mutable holder for one message and its card data in public fields; createMsgObj returns a new
 * instance with every field at its default, 0 or null.
 */
package cn.com.xy.sms.sdk.smsmessage;

import org.json.JSONObject;

/**
 * A message with its card, as the card's actions are made from.
 */
public class BusinessSmsMessage {
    public long smsId;
    public String originatingAddress;
    public String messageBody;
    public String titleNo;
    public int viewType;
    public JSONObject bubbleJsonObj;

    public static BusinessSmsMessage createMsgObj() {
        return new BusinessSmsMessage();
    }
}
