/*
 * Takes any number of results; each caller sets their count and order.
 */
package cn.com.xy.sms.util;

/**
 * The callback the SDK's public managers hand their results to.
 */
public interface SdkCallBack {
    void execute(Object... objs);
}
