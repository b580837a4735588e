package cn.com.xy.sms.sdk.constant;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constant {
    private static Context context;

    /** File name -> time of its last update check. */
    public static Map<String, Long> checkUpdateFileMap = new ConcurrentHashMap<String, Long>();

    public static void initContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getPackageContext() {
        return context;
    }

    /**
     * The SDK's files live under files/duoqu of the app; the folder is made on first use.
     */
    public static String getPath(String name) {
        File dir = new File(new File(context.getFilesDir(), "duoqu"), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getTempPARSE_PATH() {
        return getPath("parse_temp");
    }
}
