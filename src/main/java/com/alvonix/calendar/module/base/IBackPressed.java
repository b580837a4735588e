/*
 * Single-method contract letting a screen intercept a back press.
 */
package com.alvonix.calendar.module.base;

/**
 * <p>描述：需要拦截返回事件的界面实现这个接口</p>
 */
public interface IBackPressed {
    boolean onBackPressed();
}
