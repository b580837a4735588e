/*
 * Declares a final class with no fields, constructors or methods.
 */
package cn.com.xy.sms.sdk.util;

public final class EmptyHolder {
}
