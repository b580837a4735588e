/*
 * Finds SDK service classes under cn.com.xy.sms.sdk.Iservice and calls their static methods by
 * reflection, so callers get a fallback value instead of an exception when a module is missing. A
 * class is looked up on the program's own class path first, then through a chain of
 * PluginClassLoaders built from jars under the parse folder. Loaders and resolved classes stay
 * cached in static maps until removeClassCache or removeClassLoaderBySubname drops them. Settings
 * reads go through SysParamEntityManager and give defaults while Constant has no context. Log
 * writes and update checks are queued on ExecutorHolder.executor, and doExecuteUpdate tells
 * registered listeners about new jars or files.
 */
package cn.com.xy.sms.sdk.dex;

import android.content.Context;

import cn.com.xy.sms.sdk.Iservice.IModuleInterface;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's bridge to its parse modules. A module class is taken from the program when it is
 * built in, else from the module's jar under the parse folder (parse/NAME.jar), loaded through
 * PluginClassLoader. Log, update and label work runs on the SDK's pool.
 */
public class DexUtil {
    /**
     * Package prefix for every reflective call, to which invoke appends a simple name such as
     * LogService.
     */
    private static final String PKG = "cn.com.xy.sms.sdk.Iservice.";

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    public static long checkInterval = 24 * 60 * 60 * 1000L;
    public static long lastCheckTime = 0;
    public static boolean mRunNewUploadPubInfoSign = false;

    /**
     * Volatile, so a thread calling isInit sees the flag that init set on another thread.
     */
    private static volatile boolean inited = false;
    /**
     * Keyed by jar name without .jar.
     */
    private static final Map<String, ClassLoader> LOADERS = new ConcurrentHashMap<String, ClassLoader>();
    /**
     * Keyed by full class name. Only successful loads are stored, so a missing class is looked up
     * again on every call.
     */
    private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<String, Class<?>>();
    /**
     * Copy-on-write, so doExecuteUpdate can iterate while other threads register listeners.
     */
    private static final List<DexJarUpdateListener> LISTENERS = new CopyOnWriteArrayList<DexJarUpdateListener>();
    /**
     * Parsed UPDATE_CYCLE_ settings per type. initOnlineUpdateCycleConfig clears it, so the next
     * read goes back to the settings.
     */
    private static final Map<Integer, Long> UPDATE_CYCLES = new ConcurrentHashMap<Integer, Long>();

    public static void init() {
        // The returned path is discarded; the call only resolves the parse folder before the flag
        // is set.
        getBaseFilePath();
        inited = true;
    }

    public static boolean isInit() {
        return inited;
    }

    public static void beforeInitBigJar() {
        // Drops the cached update cycles and the cached ParseVerifyCodeValidTime class, so both
        // are read afresh on next use.
        initOnlineUpdateCycleConfig();
        initParseVerifyCodeValidTime();
    }

    public static boolean debugable() {
        // Only the exact lower-case text true enables debugging; TRUE or a missing setting count
        // as off.
        return "true".equals(getSysParamConfig("CONF_DEBUGABLE", "false"));
    }

    /** The engine's timers: Benchmark's map, there once Benchmark.initBenchmark(true) ran. */
    public static Map<String, long[]> benchmarkEnable() {
        return Benchmark.getBenchmarker();
    }

    public static String getBaseFilePath() {
        return Constant.getPath("parse");
    }

    public static String getFilePath(String subName) {
        // For subName odex this gives the parse/odex folder that getMultiDexClassLoader hands to
        // each PluginClassLoader.
        return Constant.getPath("parse" + File.separator + subName);
    }

    public static String getSysParamConfig(String key, String defValue) {
        // Without a context every setting reads as its default, for example before initParams has
        // set one.
        Context ctx = Constant.getContext();
        if (ctx == null) {
            return defValue;
        }
        String value = SysParamEntityManager.getStringParam(ctx, key);
        // A stored null is treated the same as a missing key.
        return value == null ? defValue : value;
    }

    public static String getUIVersion() {
        return getSysParamConfig("UI_VERSION", "");
    }

    public static String getBubbleViewVersion(Map<String, String> extend) {
        // Falls back to the UI version, which itself falls back to empty text.
        return getSysParamConfig("BUBBLE_VIEW_VERSION", getUIVersion());
    }

    /**
     * The cycle the server set for this update type (saved as UPDATE_CYCLE_type), else defValue.
     */
    public static long getUpdateCycleByType(int type, long defValue) {
        // A cached value wins, so a changed UPDATE_CYCLE_ setting is seen only after
        // initOnlineUpdateCycleConfig clears the cache.
        Long cycle = UPDATE_CYCLES.get(type);
        if (cycle != null) {
            return cycle;
        }
        String value = getSysParamConfig("UPDATE_CYCLE_" + type, null);
        if (value != null) {
            try {
                // The text is not trimmed, so " 3600" fails to parse. A value that fails to parse
                // is not cached, so each later call reads it again and returns defValue.
                cycle = Long.parseLong(value);
                UPDATE_CYCLES.put(type, cycle);
                return cycle;
            } catch (NumberFormatException e) {
            }
        }
        return defValue;
    }

    public static void initOnlineUpdateCycleConfig() {
        UPDATE_CYCLES.clear();
    }

    public static void initParseVerifyCodeValidTime() {
        // removeClassCache matches by name suffix, so a cached class whose name ends in
        // .ParseVerifyCodeValidTime is dropped from any package and loaded again on next use.
        removeClassCache("ParseVerifyCodeValidTime");
    }

    // ---- classes of the parse modules ----

    public static ClassLoader getMultiDexClassLoader(String[] subNames) {
        // The chain starts at the SDK's own loader, and each newly made jar loader gets the
        // previous loader as parent, so for {A, B} B's loader sits on top of A's. A cached loader
        // keeps the parent it was created with, so the jar order of the first call fixes the
        // chain.
        ClassLoader loader = DexUtil.class.getClassLoader();
        for (String subName : subNames) {
            ClassLoader l = LOADERS.get(subName);
            if (l == null) {
                File jar = new File(getBaseFilePath(), subName + ".jar");
                // Missing jars are skipped rather than treated as errors; with no jars at all, the
                // SDK's own loader is returned.
                if (!jar.exists()) {
                    continue;
                }
                l = new PluginClassLoader(jar.getAbsolutePath(), getFilePath("odex"), null, loader);
                LOADERS.put(subName, l);
            }
            loader = l;
        }
        return loader;
    }

    public static Class<?> loadClassWithMultiDex(String className, String[] subNames) {
        Class<?> c = CLASSES.get(className);
        if (c != null) {
            return c;
        }
        try {
            // Class.forName uses this class's loader, so a class built into the program wins over
            // the same class in a jar.
            c = Class.forName(className);
        } catch (Throwable e) {
            try {
                // Any failure, including every jar being absent, returns null and caches nothing,
                // so later calls try again.
                c = getMultiDexClassLoader(subNames).loadClass(className);
            } catch (Throwable e1) {
                return null;
            }
        }
        // Cached by class name, whichever loader served it.
        CLASSES.put(className, c);
        return c;
    }

    public static Class<?> loadClassWithName(String subName, String className) {
        return loadClassWithMultiDex(className, new String[]{subName});
    }

    public static Class<?> loadClassWithName(String className) {
        // The jar name is the simple class name, so cn.com.xy.sms.sdk.Iservice.LogService loads
        // from parse/LogService.jar.
        return loadClassWithMultiDex(className, new String[]{className.substring(className.lastIndexOf('.') + 1)});
    }

    public static void removeClassCache(String subName) {
        // Works on a copy of the keys. Matching is by suffix after a dot, so LogService drops
        // x.LogService but not x.MyLogService.
        for (String name : new ArrayList<String>(CLASSES.keySet())) {
            if (name.endsWith("." + subName)) {
                CLASSES.remove(name);
            }
        }
    }

    public static void removeClassLoaderBySubname(String subName) {
        // Both caches are cleared so the next load builds a new loader for the jar and does not
        // reuse classes from the old one.
        LOADERS.remove(subName);
        removeClassCache(subName);
    }

    public static void registerDexJarUpdateListener(DexJarUpdateListener listener) {
        // contains uses equals, so registering the same listener twice keeps one entry.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void doExecuteUpdate(String jarName, List<String> files) {
        // Each listener's exception is swallowed, so one failing listener doesn't stop the rest
        // from being told.
        for (DexJarUpdateListener l : LISTENERS) {
            try {
                l.onJarOrFilesUpdated(jarName, files);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Called by the engine for each rule file it uses; the version is checked once per interval.
     */
    public static void checkUpdate(String fileName, String version) {
        // Hands the file's last check time, or 0 if it was never checked, to a task that runs on
        // the pool, so the caller returns at once.
        Long last = Constant.checkUpdateFileMap.get(fileName);
        ExecutorHolder.executor.execute(new UpdateCheckTask(last == null ? 0 : last, fileName, version));
    }

    // ---- logs ----

    public static void saveExceptionLog(Throwable e) {
        // Queued, so the caller returns before the log is written.
        ExecutorHolder.executor.execute(new SaveExceptionTask(e));
    }

    public static void saveLogOut(String id, String className, String methodName, Object... params) {
        // The task takes className and methodName before id, which differs from this method's
        // argument order.
        ExecutorHolder.executor.execute(new SaveLogOutTask(className, methodName, id, params));
    }

    /**
     * Maps among the params become JSON objects, so the log service can write them.
     */
    public static Object[] handlerParamsToJSONObjectIfNeed(Object[] params) {
        if (params == null) {
            return null;
        }
        Object[] out = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            // Only top-level Map params are converted; other values, including nulls and maps
            // nested in lists, pass through unchanged.
            out[i] = params[i] instanceof Map ? JsonUtil.changeMapToJason((Map) params[i]) : params[i];
        }
        return out;
    }

    public static String queryLogNoWait(Integer type, String channel, String version) {
        // A non-String result, or a missing LogService, gives null.
        Object r = invoke("LogService", "queryLogNoWait", new Class[]{Integer.class, String.class, String.class},
                type, channel, version);
        return r instanceof String ? (String) r : null;
    }

    // ---- the parse modules ----

    private static Object invoke(String className, String method, Class<?>[] types, Object... args) {
        // Calls a public method with exactly the given parameter types, so int.class and
        // Integer.class select different methods. Any failure, from a missing class to an
        // exception thrown inside the method, returns null, so a null result can't be told apart
        // from a failure.
        try {
            Class<?> c = loadClassWithName(PKG + className);
            if (c == null) {
                return null;
            }
            Method m = c.getMethod(method, types);
            // The Class object is passed as the receiver, which reflection ignores for static
            // methods.
            return m.invoke(c, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static IModuleInterface getParseAppNotification(boolean reload) {
        if (reload) {
            // Only the class cache is cleared; the jar's cached loader stays.
            removeClassCache("ParseAppNotification");
        }
        try {
            Class<?> c = loadClassWithName(PKG + "ParseAppNotification");
            // Creates a new instance on every call; a class without a public no-argument
            // constructor gives null.
            return c == null ? null : (IModuleInterface) c.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The bubble module turns a parse result into the values a card shows; without the module the
     * parse result is the value map.
     */
    public static Map<String, Object> handerBubbleValueMap(Map<String, Object> map) {
        Object r = invoke("ParseUtilBubble", "handerBubbleValueMap", new Class[]{Map.class}, map);
        // With no module or a null result, the input map itself is returned, not a copy.
        return r != null ? (Map<String, Object>) r : map;
    }

    public static Map<String, Object> handerValueMap(Map<String, Object> map) {
        Object r = invoke("ParseUtilBubble", "handerValueMap", new Class[]{Map.class}, map);
        return r != null ? (Map<String, Object>) r : map;
    }

    public static Map<String, Object> handerValueMapByType(int type, Map map) {
        Object r = invoke("ParseUtilBubble", "handerValueMapByType", new Class[]{int.class, Map.class}, type, map);
        return r != null ? (Map<String, Object>) r : (Map<String, Object>) map;
    }

    public static Map<String, Object> handerUrlValueMap(Map<String, Object> map) {
        Object r = invoke("ParseUtilBubble", "handerUrlValueMap", new Class[]{Map.class}, map);
        return r != null ? (Map<String, Object>) r : map;
    }

    public static Map handerBaseParseResult(Map map) {
        Object r = invoke("ParseUtilBubble", "handerBaseParseResult", new Class[]{Map.class}, map);
        return r != null ? (Map) r : map;
    }

    public static JSONObject handerBoxValueMap(Map<String, Object> map) {
        Object r = invoke("ParseUtilBubble", "handerBoxValueMap", new Class[]{Map.class}, map);
        // Without the module, JsonUtil converts the map instead.
        return r != null ? (JSONObject) r : JsonUtil.changeMapToJason(map);
    }

    public static JSONObject handerWatchValueMap(Map<String, Object> map) {
        Object r = invoke("ParseUtilBubble", "handerWatchValueMap", new Class[]{Map.class}, map);
        return r != null ? (JSONObject) r : JsonUtil.changeMapToJason(map);
    }

    public static JSONArray parseMsgForCardArray(JSONObject box, Map<String, String> filter) {
        Object r = invoke("ParseUtilBubble", "parseMsgForCardArray", new Class[]{JSONObject.class, Map.class}, box, filter);
        // The fallback is a one-element array holding box, so callers always get an array.
        return r != null ? (JSONArray) r : new JSONArray().put(box);
    }

    public static String parseMailSign(String content, Map params) {
        // Gives null when the mail module is missing or its call fails; the Rcs, revenue and url
        // calls below behave the same.
        return (String) invoke("ParseUtilMail", "parseMailSign", new Class[]{String.class, Map.class}, content, params);
    }

    public static String parseRcsValue(String content, Map params) {
        return (String) invoke("ParseUtilRcs", "parseRcsValue", new Class[]{String.class, Map.class}, content, params);
    }

    public static String parseRevenueType(String code, Map params) {
        return (String) invoke("ParseUtilRevenue", "parseRevenueType", new Class[]{String.class, Map.class}, code, params);
    }

    public static Map<String, Object> parseUrlPreview(String url, Map<String, String> opts) {
        return (Map<String, Object>) invoke("ParseUtilUrl", "parseUrlPreview", new Class[]{String.class, Map.class}, url, opts);
    }

    /**
     * 0 for a web page, 1 for a download; -1 when the url module is not there.
     */
    public static int getUrlType(String url) {
        Object r = invoke("ParseUtilUrl", "getUrlType", new Class[]{String.class}, url);
        // Any non-Integer result, including null from a failed call, maps to -1.
        return r instanceof Integer ? (Integer) r : -1;
    }

    // ---- user labels ----

    public static JSONObject xLabelGenneratorQuery(String tagName) {
        // Each label call goes to XLabelGennerator and gives null when that class is missing or
        // throws.
        return (JSONObject) invoke("XLabelGennerator", "query", new Class[]{String.class}, tagName);
    }

    public static JSONObject xLabelGenneratorQueryTag(List<String> tagNames) {
        return (JSONObject) invoke("XLabelGennerator", "queryTag", new Class[]{List.class}, tagNames);
    }

    public static JSONObject xLabelGenneratorQueryAllTags() {
        // An empty type array selects the method with no parameters.
        return (JSONObject) invoke("XLabelGennerator", "queryAllTags", new Class[0]);
    }

    public static void xLabelGenneratorTryPaint() {
        // The result is discarded, so a missing module makes this a no-op.
        invoke("XLabelGennerator", "tryPaint", new Class[0]);
    }

    public static void loadXLabelData(Context context, JSONObject tags) {
        invoke("XLabelGennerator", "loadData", new Class[]{Context.class, JSONObject.class}, context, tags);
    }

    public static JSONObject getXLabelPostObj(Context context) {
        return (JSONObject) invoke("XLabelGennerator", "getPostObj", new Class[]{Context.class}, context);
    }
}
