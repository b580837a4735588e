package com.eldeno.clock.starclock.ui.hotnews;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.utils.Logger;

public class HotNewsJsBridge {
    @JavascriptInterface
    public boolean back() {
        Logger.info("TEST", "收到回调");
        Toast.makeText(StarClockApplication.sContext, "收到回调", Toast.LENGTH_SHORT).show();
        return false;
    }

    @JavascriptInterface
    public boolean test(String param1, String param2) {
        Logger.info("TEST", "param1 " + param1 + " param2 " + param2);
        return false;
    }
}
