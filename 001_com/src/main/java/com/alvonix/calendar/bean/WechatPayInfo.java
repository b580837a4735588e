package com.alvonix.calendar.bean;

/**
 * A WeChat payment order.
 */
public class WechatPayInfo {
}
