package cn.com.xy.sms.sdk.Iservice;

/**
 * The parser a rule node matches for.
 */
public interface XParser {
}
