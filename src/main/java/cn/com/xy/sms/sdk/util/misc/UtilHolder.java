/*
 * Declares an empty final class with no members or behavior.
 */
package cn.com.xy.sms.sdk.util.misc;

public final class UtilHolder {

}
