package com.alvonix.calendar.router;

import android.app.Activity;

/**
 * 路由跳转回调接口
 */

public interface RouterCallback {

    void onBefore(Activity from, Class<?> target);

    void OnNext(Activity from, Class<?> target);

    void onError(Activity from, Class<?> target, Throwable tx);

}
