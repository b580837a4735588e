package cn.com.xy.sms.sdk.Iservice;

/**
 * The corporate-sign lookup the engine may be given.
 */
public interface CorpSignInterface {
}
