/*
 * Declares a class with no members and no behavior.
 */
package cn.com.xy.sms.sdk.service.msgurlservice;

public class MsgUrlService {
}
