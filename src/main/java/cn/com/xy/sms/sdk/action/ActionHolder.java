/*
 * Declares an empty package-private final class that has no fields or methods.
 */
package cn.com.xy.sms.sdk.action;

final class ActionHolder {
	
	
}
