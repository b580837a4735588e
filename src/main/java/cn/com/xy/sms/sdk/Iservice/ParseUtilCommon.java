/*
 * Parses the text of incoming SMS messages into maps of named fields, using rule packages, scene
 * scanners and models that are loaded at run time through DexUtil and reflection. The
 * three-argument parseMessage normalises the sender and body and runs parseMessageWithmap on a
 * single-thread executor with a timeout. parseMessageWithmap tries, in turn, verification-code
 * extraction, keyword scenes for personal senders, the scenes tied to the number, model
 * prediction, a meeting parser and a foreign-language parser. Each rule is run by the ten-argument
 * parseMessage: it builds the rule's regex, matches it over a time-limited text and maps the
 * groups to keys. makeMap, parseAirPlace, parseTrainSeatRegex and format then reshape those
 * values. Static fields hold the shared state: lazily built patterns and tables, factories that
 * the update listener registered in the static initialiser reloads or clears, benchmark counters,
 * and a per-thread set of error bits that getErrorMsg turns into text.
 */
package cn.com.xy.sms.sdk.Iservice;

import android.content.Context;
import android.content.pm.PackageManager;
import cn.com.xy.sms.sdk.db.ParseItemManager;
import cn.com.xy.sms.sdk.dex.DexJarUpdateListener;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.queue.a;
import cn.com.xy.sms.sdk.util.b;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtilCommon {
    /**
     * Prefix with a trailing dot, so that PACKAGE_NAME + "ParseUtilVerCode" and similar give the
     * full names of classes loaded by name at run time.
     */
    public final static String PACKAGE_NAME = ParseUtilCommon.class.getPackage().getName() + ".";

    public static final String VERSION = "2";

    static CorpSignInterface CSI = null;
    static Pattern ENG_TMN_PAT;
    /**
     * Scanner cache keyed by name; loadScenesScanner fills it, and the update listener removes the
     * entry when a ScenesScanner or SmsTemplate file arrives, so the next parse builds a new
     * scanner.
     */
    static Map<String, ScenesScannerInterface> SSM = new HashMap();
    /**
     * Folder per key; loadScenesScanner stores PATH under the scanner name, and loadTm looks up
     * the folder of the table file by the version string it is given.
     */
    static Map<String, String> MAP_XPATH = new HashMap();
    /**
     * Per version, the table read from disk by loadTm, kept so that each version's file is read
     * only once.
     */
    static Map<String, Map<String, String>> ETM = new HashMap();
    /**
     * Per version, the finished replacement for each reversed token, so that each token is
     * converted by vtp only once per version.
     */
    static Map<String, Map<String, String>> DETM = new HashMap();
    static Pattern PAT_TP = Pattern.compile("");
    static char[] RTC = new char[]{};
    /**
     * File-name prefix of the serialized tables; loadTm opens RTF + version + ".obj".
     */
    static String RTF = "en" + "crt" + new String(RTC);
    /**
     * Time budget in milliseconds for one rule's regex search. A search that takes this long or
     * longer sets ERR_SOME_MATCH_TIMEOUT; scenes in AP_SID_SET get an 80 ms deadline on the text
     * instead.
     */
    private static Integer TIME_LIMIT = 50;
    private static String CHANNEL = null;
    private static String PATH = null;
    /**
     * The single name under which the scanner, the parser factories and their paths are registered
     * and looked up.
     */
    private static String classEndName = "";

    /**
     * recordData returns at once for any name present here.
     */
    static Map<String, Object> RCD = new HashMap();

    public static boolean debug = false;
    public static boolean isTest = false;
    /**
     * Marker for a missing value; trimValue strips trailing runs of it, and makeMap and gKASz
     * treat it as no data.
     */
    public static String NULL = "NULL";
    public static Pattern PAT_NULLS = Pattern.compile("(?:NULL)+");
    /**
     * Joins several values of one key into one string, e.g. two matches "A" and "B" give
     * "A__ARR__B"; ARR_SPLIT splits them apart again.
     */
    public static String spilt = "__ARR__"; //分割符
    public static Pattern ARR_SPLIT = Pattern.compile(spilt);
    /**
     * Separates train, carriage and seat text in the test-mode output of parseTrainSeatRegex.
     */
    public static String spilt2 = "__SEAT__"; //分割符
    /**
     * key分组符
     */
    public static String GROUP_SPLIT = "##";
    public static String PICK_INPUT_SPLIT = "@";
    public static String PICK_SPLIT_START = "@&#";
    public static String PICK_SPLIT_END = "#&@";
    public static String ERROR = "#ERROR#";
    /**
     * Matches a trailing run of NULL and __ARR__ tokens, so trimValue turns
     * "A__ARR__NULL__ARR__NULL" into "A" and a bare "NULL" into an empty string.
     */
    final static Pattern RESULT_EMPTY = Pattern.compile("(?:" + NULL + "|" + spilt + ")+$");
    static String CITYS = null;
    /**
     * Marker inside rule regexes that decodeRegex replaces with an alternation of city names.
     */
    public final static String CITY_SP = "~:CITY:~";
    public static final Pattern PAT_CITY_SP = Pattern.compile(CITY_SP, Pattern.LITERAL);
    public static String MONEYTYPE = null;
    public final static String MONEYTYPE_SP = "";
    public static final Pattern PAT_MONEYTYPE_SP = Pattern.compile(MONEYTYPE_SP, Pattern.LITERAL);
    public static String NETFLOW = null;
    public final static String NETFLOW_SP = "";
    public static final Pattern PAT_NETFLOW_SP = Pattern.compile(NETFLOW_SP, Pattern.LITERAL);

    /**
     * Codes returned by getActionCode for button action names, e.g. "url" gives 3 and "copy_code"
     * gives 8.
     */
    public static final int ACTION_SMS = 1;
    public static final int ACTION_CALL = 2;
    public static final int ACTION_URL = 3;
    public static final int ACTION_MAP = 4;
    public static final int ACTION_PAY_CHONGZHI = 5;
    public static final int ACTION_PAY_HUANKUAN = 6;
    public static final int ACTION_OTHER = 7;
    public static final int ACTION_COPY_CODE = 8;
    public static final int ACTION_OPEN_APP = 9;
    public static final int ACTION_DATE_REMIND = 10;
    public static final int ACTION_WATER_GAS = 11;
    public static final int ACTION_TRAFFIC_ORDER = 12;
    public static final int ACTION_EXPRESS_FLOW = 13;
    public static final int ACTION_FLIGHT_TREND = 14;
    public static final int ACTION_INSTALMENT_PLAN = 15;
    public static final int ACTION_TRAIN_STATION = 16;
    public static final int ACTION_NEAR_SITE = 17;
    public static final int ACTION_LIVE_SERVER = 18;

    public static final int TYPE_IDENTIFY = 1;
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_ACTION = 3;
    public static Pattern PAT_CITYS = null;
    private static boolean benchmark = false;
    /**
     * Counter map supplied by DexUtil.benchmarkEnable; keys are "base." plus a step name, and each
     * value is the seven-slot array made by getBenchmarker.
     */
    private static Map<String, long[]> tms = null;
    /**
     * Set to true by i() on the first parseMessage call that finds a channel; parseMessageWithmap
     * tries the early verification-code path only while it is still false.
     */
    private static boolean initedNumbers = false;
    /**
     * Rows of {airport, city} read by initApCity; a row whose airport is "-" names a country or
     * province.
     */
    static String[][] AIRPORT_CITY = null;
    /**
     * Maps a three-letter code to an airport name; parseAirPlace swaps a city or place equal to a
     * code for that name. It is assigned last in initAPMaps, so a non-null value marks all the
     * airport tables as built.
     */
    static Map<String, String> THREECODES = null;
    static List<String> APCITYS;
    static List<String> CITYAPS;
    /**
     * City to airport and airport to city lookups; a key that occurs in more than one row maps to
     * null, which marks it as ambiguous.
     */
    static Map<String, String> CITY_AP_MAP = null;
    static Map<String, String> AP_CITY_MAP = null;
    static Map<String, String> NOGLB_AP_CITY_MAP = null;
    static Map<String, String> COUNTRY_OR_PROV = null;

    /**
     * Runs at most one parse at a time; parseMessage replaces it with a new pool after a timeout
     * or an interrupt.
     */
    static ExecutorService service = Executors.newFixedThreadPool(1);

    /**
     * Prefix of the extend keys that carry the later parts of a multi-part message, e.g.
     * "MULT_SMS_2" for the second part.
     */
    static final String MULT_MSG_PRE = "MULT_SMS_";// 用于处理多条短信共同识别获得对应的code
    /**
     * Maps "sceneId.matchId" to the start time in milliseconds while that rule's search runs, then
     * to the elapsed time if the search was slow. parseMessage also locks on it so that only one
     * parse runs at a time.
     */
    private static final Map<String, Long> MAP_MATCH_SPT = new ConcurrentHashMap();
    /**
     * Key of the last rule started; saveMatchTimeout uses it to finish the timing of a rule that
     * was still running when the task was cut off.
     */
    private static String lastMatchid = null;

    /**
     * Reflective handle to DexUtil.saveLogOut, looked up once and then reused.
     */
    private static Method DEXUTIL_SAVELOGOUT = null;

    /**
     * 错误：无法匹配场景
     */
    public static final int ERR_NO_SCENESSCANNER = 1;
    /**
     * 错误：未找到该场景
     */
    public static final int ERR_NOTFOUND_SCENES = 2;
    /**
     * 错误：未找到个性化关键字季节
     */
    public static final int ERR_NOTFOUND_PERSONAL_KEYWORDS = 4;

    /**
     * 错误：部分场景无result
     */
    public static final int ERR_SOME_SCENES_NODATA = 16;

    /**
     * 错误：部分场景未完成已开始脚本
     */
    public static final int ERR_BROKEN = 128;
    // 无匹配结果
    public static final int ERR_NO_MATCHES = 0x100;
    // 未知错误
    public static final int ERR_UNKNOW = 0x200;
    /**
     * 错误：部分场景返回无效跳转值
     */
    public static final int ERR_SOME_MATCH_INVALID = 64;
    /**
     * 错误：部分场景无匹配跳转结果
     */
    public static final int ERR_SOME_MATCH_NOTFOUND = 8;

    /**
     * 部分脚本执行超时
     */
    public static final int ERR_SOME_MATCH_TIMEOUT = 32;

    /**
     * 错误集
     */
    public static final ThreadLocal<Integer> PARSE_ERR_FLAG = new ThreadLocal<Integer>();

    /**
     * Handle to OnlineUpdateCycleConfig.checkUpdateSceneId, looked up once by recordData.
     */
    static Method METHOD_CHECK_UPDATE = null;

    /**
     * Leading and trailing whitespace, ideographic spaces and tildes, removed by preMsg after the
     * parts have been merged.
     */
    static final Pattern PAT_TRIM = Pattern.compile("^[\\s 　～~]+|[\\s 　～~]+$");//不可见字符
    /**
     * Any whitespace run, including the ideographic space; preMsg replaces each run with one
     * space, so the body becomes a single line.
     */
    static Pattern PAT_NL = Pattern.compile("[\r\n \t 　]+$|^[\r\n \t 　]+|[\r\n \t 　]+");
    static Pattern PAT_CN = Pattern.compile("");
    /**
     * A page marker such as "(1/3)" at the start, optionally after a bracketed signature of 1 to
     * 20 characters. preMsg removes the whole match, signature included, so "【X】(1/2)text" becomes
     * "text".
     */
    final static Pattern PA_SECNUM = Pattern.compile("(^|^[【\\[][^】\\]]{1,20}[】\\]])[\\(<（] ?\\d/\\d ?[\\)>）]");
    /**
     * Like PA_SECNUM but limited to 1-9 over 2-9, and it skips markers followed by date- or
     * time-like text. preMsg replaces it with "$1", which keeps the signature.
     */
    static final Pattern PA_PAGE = Pattern.compile("(^|^[【\\[][^\\]】]{1,20}[】\\]])[\\(<（] ?[1-9]/[2-9] ?[\\)>）](?!\\d*(?:[号日：:/])|[^，。,.]*(?:入住|前))");
    /**
     * MET_EID_LOADED is set before the class lookup in doEid, so a failed lookup is not retried;
     * MET_EID and CLASS_EID hold the result.
     */
    static boolean MET_EID_LOADED = false;
    static Method MET_EID = null;
    static Class CLASS_EID = null;
    /**
     * Splits a comma-separated pid list; spaces after each comma are dropped.
     */
    static Pattern SPLIT = Pattern.compile(", *");
    /**
     * Cached answer of isVerCodeFirstChannel.
     */
    static Boolean vcf = null;
    static Pattern PAT_E = Pattern.compile("", Pattern.CASE_INSENSITIVE);
    static Pattern PAT_D = Pattern.compile("");
    static boolean SMSDIC_LOADED = false;
    /**
     * Words for a total amount, searched by formatNers in the text between two package entries to
     * build a synthetic package name.
     */
    static Pattern pat_total = Pattern.compile("(?:流量)?总和|总流?量|总(?:通话)?时长|总短信条?数");
    static Pattern pat_unit = Pattern.compile("", Pattern.CASE_INSENSITIVE);
    /**
     * Words for used amounts near the end of the text between a package name and its value;
     * formatNers then assigns the value to slot 4 ("used").
     */
    static Pattern pat_used = Pattern.compile("(?:已经?使?用|(?<!未可)(?:消费|使用量?)|已经?(拨打|通话|发送|上网))(?!.*(?:提醒|订购|[您你])).{0,10}$", Pattern.CASE_INSENSITIVE);
    /**
     * Words for remaining amounts, mapped by formatNers to slot 3 ("remain").
     */
    static Pattern pat_remain = Pattern.compile("(?:剩余?|[未可](?:使?用量?|消费))(?!.*(?:提醒|订购|[您你])).{0,10}$", Pattern.CASE_INSENSITIVE);
    /**
     * NER keys of scenes 02a03 and 02a07 that stand alone; formatNers keeps them unchanged and
     * appends them after the package groups.
     */
    static String[] sgks02a03 = new String[]{"netflowlimit", "warning", "phonenum", "moneytype", "netflowoverfee", "unit", "month", "date", "time"};
    static String[] sgks02a07 = new String[]{"netflowoverfee", "warning", "sidephonenum", "callduration", "realcalls", "balance", "unit", "arrears", "availablepoint", "name", "phonenum", "month", "date", "time", "totalcharge"};
    /**
     * Package-group keys in a fixed order that formatNers relies on: index 0 the package name, 1 a
     * trailing piece of the name, 2 to 4 the total, remain and used slots, and the last an
     * explanation.
     */
    static String[] pkggroup02a03 = new String[]{"packagename", "packagename_last", "phonenetflow", "r_phonenetflow", "u_phonenetflow", "explain_flow"};
    static String[] pkggroup02a07 = new String[]{"packagename", "packagename_last", "total", "remain", "used", "explain"};
    /**
     * Reflective handles cached by parseHwMeeting after their first lookup.
     */
    static Method parseMeeting = null;
    static Method isHwPhonenum = null;
    static Method tempHWMeeting = null;

    /**
     * Scene prefixes whose rule regex gets an 80 ms text deadline instead of TIME_LIMIT; built
     * lazily by initApSidSet.
     */
    static Set<String> AP_SID_SET = null;
    /**
     * All built together on the first call of parseTrainSeatRegex, behind the PAT_TRAINSEAT null
     * check.
     */
    static Pattern PAT_TRAINSEAT = null;
    static Pattern PAT_TRS_SPLIT = null;
    static Pattern PAT_TRS_CRG = null;
    static Pattern PAT_TRS_BR = null;
    static Pattern PAT_TRS_NSEAT = null;
    static Pattern PAT_TRS_SEAT = null;
    static Pattern phonePa1 = Pattern.compile("");
    static Pattern phonePa2 = Pattern.compile("");
    /**
     * Complete numbers that isEnterprise treats as enterprise senders.
     */
    static String[] allArr = new String[]{
            "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "",
            "", "", "", "", "", "",
            ""
    };
    /**
     * Number prefixes that isEnterprise treats as enterprise senders.
     */
    static String[] startArr = new String[]{"106", "95", "96", "100", "101", "111", "116", "118", "121", "123", "122", "125", "", ""};
    /**
     * Cached answer of supportTel.
     */
    static Boolean spt = null;
    static String TAG = "XIAOYUAN ParseUtilCommon";
    static Pattern pat_tkparse = null;
    static String ECLS = PACKAGE_NAME + "ErrorLogManager";
    /**
     * Set by i() so that its channel lookup from extend runs only once per process.
     */
    static boolean itd = false;
    static Pattern PAT_SPGOV;
    static Pattern PAT_SAR_ETP;
    static Pattern PAT_SAR_MOBILE;
    static Pattern PAT_INDONESIA_PERSONAL;
    static Pattern PAT_INDIAN_PERSONAL;
    static Pattern PAT_ETPNUM;
    static Pattern PAT_HG;
    static Pattern VER_CODE_PA;
    /**
     * Scene prefixes allowed when VERCODE_VALIDATE is set; built lazily by verCodeScenes.
     */
    private static String[] VER_CODE_SCENES = null;
    /**
     * Defaults for the prediction, card and button features. The factory loaders and initFactory
     * overwrite them from system parameters, and a call can override them through the same keys in
     * extend.
     */
    static boolean ALG_PREDCARD_ENABLE = false;
    public static final String ZFB_PACKAGE = "com.eg.android.AlipayGphone";
    static boolean ALG_PRED_ENABLE = false;
    static boolean ALG_BTN_ENABLE = true;
    public static final String SHOW_SMS = "showsms";
    public static final String NULL_REP = "";

    /**
     * Each *_LOADED flag records that a load was attempted, so a missing factory is not looked up
     * again until the update listener reloads it with reload set to true.
     */
    static boolean SSTPF_LOADED = false;
    static SmsParserFactory SSTPF = null;
    static boolean XYNERF_LOADED = false;
    static SmsParserFactory XYNERF = null;
    static boolean MALLETF_LOADED = false;
    static SmsParserFactory MALLETF = null;
    /**
     * Rule parser factory, created in the static initialiser and again whenever a SmsTemplate file
     * arrives.
     */
    static SmsParserFactory SPF = null;
    static Pattern FIXED_PHONE;
    static Pattern PATTM;
    static Pattern FMTP;
    static Map<String, String> MAP_SIGN;
    static Pattern PAT_AP_STATION;
    static Pattern PAT_AP_TERMINAL;
    static Pattern PAT_AP_DUP;
    static Pattern PAT_SID = Pattern.compile("");
    private static final String hexString = "0123456789ABCDEF";
    /**
     * Charset of the text tables read by readRows.
     */
    private static final String CHARSET = "UTF-8";
    static Pattern pnPa;
    /**
     * One shared Kryo instance with reference tracking turned off; loadTm reads through it while
     * holding its lock.
     */
    static Kryo kryo = null;

    static {

        // Kryo comes first, then debug and benchmark settings, so later steps log according to
        // debug. PATH is set before initFactory registers the rule path and before any table is
        // read.
        kryo = new Kryo();
        kryo.setReferences(false);

        initBenchmark();
        initCommPath();
        log("first rec:" + itd);
        // initFactory rethrows any failure as IllegalStateException, which aborts class
        // initialisation, so every later use of this class fails.
        initFactory();
        // Registers the listener that reloads or clears factories and tables when new files
        // arrive.
        rg();
        // Reads the channel that supportTel and isVerCodeFirstChannel test.
        initChannel();
        EmExecutor.periodExe();
        log("-------main inited-------");
    }

  public static Pattern getCityPat()
  {
    // Compiled on first use from getCityRegex and kept for the rest of the process.
    if (PAT_CITYS == null)
    {
      PAT_CITYS = Pattern.compile(getCityRegex());
    }
    return PAT_CITYS;
  }

  public static String decodeRegex(String originRegex)
  {
    // Without a body, the marker is replaced by every known city.
    return decodeRegex(originRegex, null);
  }

  public static String decodeRegex(String originRegex, String smsBody)
  {
    // Regexes without the CITY_SP marker are returned unchanged, and so is null.
    if ((originRegex == null) || (originRegex.indexOf("~:CITY:~") <= -1))
      return originRegex;
    List arriCity = null;
    String strCityRegex = null;
    // With a body, only the cities that occur in it go into the regex. For example, if two cities
    // A and B are found, the marker becomes (?:A|B). If none is found, the regex is returned with
    // the marker still in it.
    if (!isNull(smsBody))
    {
      Matcher mh = getCityPat().matcher(smsBody);
      boolean blnFind = mh.find();
      if (blnFind)
      {
        arriCity = new ArrayList();
        do
        {
          String strCity2 = mh.group();
          // The contains check keeps the list free of duplicates while keeping the order of first
          // appearance.
          if (!arriCity.contains(strCity2))
            arriCity.add(mh.group());
        }
        while (mh.find());

      }
      if ((arriCity != null) && (arriCity.size() > 0))
      {
        // build an alternation of the distinct cities found in the message
        StringBuilder sbCity = new StringBuilder();
        sbCity.append("(?:");
        for (int i = 0; i < arriCity.size(); i++)
        {
          String strCity = (String)arriCity.get(i);
          // Since the list already holds each city once, indexOf always returns the current
          // position and each city is appended once.
          if (arriCity.indexOf(strCity) >= i)
            sbCity.append(strCity).append("|");
        }
        // Removes the trailing "|" before closing the group.
        sbCity.deleteCharAt(sbCity.length() - 1).append(")");
        strCityRegex = sbCity.toString();
      }
      if (strCityRegex != null)
      {
        Matcher m = PAT_CITY_SP.matcher(originRegex);
        originRegex = m.replaceAll(strCityRegex);
      }
    } else {
      Matcher m = PAT_CITY_SP.matcher(originRegex);
      // The full city regex holds the backslashes of Pattern.quote, so quoteReplacement is needed
      // to stop replaceAll from reading them as escapes.
      originRegex = m.replaceAll(Matcher.quoteReplacement(getCityRegex()));
    }
    return originRegex;
  }

  private static void initBenchmark()
  {
    // The system parameter CONF_ENGINE_DEBUGABLE wins; only when it is absent is DexUtil.debugable
    // asked through reflection.
    String debugConfig = getSysParamConfig("CONF_ENGINE_DEBUGABLE", (String) null);
    if (debugConfig != null)
    {
      debug = Boolean.parseBoolean(debugConfig);
    } else {
      Class dexUtil = DexUtil.class;
      try
      {
        Method mDebug = dexUtil.getDeclaredMethod("debugable", new Class[0]);
        debug = ((Boolean)mDebug.invoke(dexUtil, new Object[0])).booleanValue();
      }
      catch (Throwable e)
      {
        errorLog("debugable:" + e.getMessage(), e);
      }
    }
    log("XY-debug:" + debug);
    try {
      // Benchmarking is on only if DexUtil.benchmarkEnable returns a map; that map becomes the
      // shared counter store, so its owner sees every reset and tick.
      Method bm = DexUtil.class.getDeclaredMethod("benchmarkEnable", new Class[0]);
      Map tvs = (Map)bm.invoke(DexUtil.class, new Object[0]);
      if (tvs != null) {
        benchmark = true;
        tms = tvs;
        log("XY-initBenchmark:" + benchmark);
      } else {
        Throwable e = new Throwable("no benchmarkMap");
        errorLog("initBenchmark:no benchmarkMap", e);
      }
    } catch (Throwable e) {
      errorLog("initBenchmark:" + e.getMessage(), e);
    }
  }

  public static void reset(String s)
  {
    // Counts one run of the step and stamps its start in slot 2. It must come before the matching
    // tick, which measures from that stamp.
    if (benchmark) {
      long[] t = getBenchmarker(s);
      t[0] += 1L;
      t[2] = System.nanoTime();
    }
  }

  // slots: count, start time, tick time, total, first duration, min, max
  private static long[] getBenchmarker(String s)
  {
    // Creates the slots on first use with double-checked locking on tms: count, creation time,
    // last start, total, first duration, minimum (starting at Long.MAX_VALUE) and maximum
    // (starting at -1). It is only reached when benchmark is true, so tms is set.
    String _benchrmker = "base." + s;
    long[] t = tms.get(_benchrmker);
    if (t == null) { synchronized (tms) {
        t = tms.get(_benchrmker);
        if (t == null) {
          t = new long[] { 0L, System.nanoTime(), 0L, 0L, -1L, 9223372036854775807L, -1L };
          tms.put(_benchrmker, t);
        }
      }
    }
    return t;
  }

  public static void tick(String s)
  {
    if (benchmark)
    {
      long[] t = getBenchmarker(s);
      // Elapsed time since the last reset of the same step. For example, a reset at 100 ns and a
      // tick at 160 ns add 60 to the total, set the first duration to 60 if it is still -1, and
      // update the minimum and maximum.
      long sp = System.nanoTime() - t[2];
      t[3] += sp;
      if (t[4] == -1L) t[4] = sp;
      if (sp < t[5]) t[5] = sp;
      if (sp > t[6]) t[6] = sp;
    }
  }

  public static void rollback(String s)
  {
    if (benchmark) {
      long[] t = getBenchmarker(s);
      // Undoes the count of a reset whose step turned out not to happen; the ten-argument
      // parseMessage resets both "find" and "notfind" and rolls back the one that did not occur.
      t[0] -= 1L;
    }
  }
	
	public static void initAPMaps(){
		// Runs once, until the update listener sets THREECODES back to null on CLEAN_CACHE.
		// APCITYS, CITYAPS and noglbAirports are parallel lists: index k holds one airport, its
		// city and its short name, and they hold only unambiguous pairs.
		if (THREECODES == null) {
			initApCity();
			CITYAPS = new ArrayList<String>();
			CITY_AP_MAP = new HashMap<String, String>();
			AP_CITY_MAP = new HashMap<String, String>();
			NOGLB_AP_CITY_MAP = new HashMap<String, String>();
			COUNTRY_OR_PROV = new HashMap<String, String>();
			APCITYS = new ArrayList<String>();
			List<String> noglbAirports = new ArrayList<String>();
			Pattern pat = Pattern.compile("\\d$");
		
			for (String ss[] : AIRPORT_CITY) {
				   // Country and province rows only fill COUNTRY_OR_PROV; their airport part is
				   // cleared before the rest of the loop runs.
				   if ( ss[0].equals("-")) {
					   COUNTRY_OR_PROV.put(ss[1],null);
					   ss[0]="";
				   }
				
				   //机场简称增加多种名称尝试
				   String p =ss[0].toUpperCase().replace("机场", "").replace(" AIRPORT", "");
				   String m = ss[1].toUpperCase().trim();
				
				   String pg=p.replace("国际","").replace(" INTERNATIONAL","");
				   // When the name without "international" is longer than the city, a leading city
				   // name is cut off. For example, city "AB" and airport "ABCD机场" give p = "CD",
				   // unless the city is followed by one character and "国际".
				   if(pg.length()>m.length()){
					   p = p.replaceAll("^"+m+"(?!.国际)","").trim();
				   }
                
				pg=p.replace("国际","").replace(" INTERNATIONAL","").trim();
                // True the first time this short name (without "international") is seen; true in
                // cpfirst means the same for the city.
                boolean apfirst = !NOGLB_AP_CITY_MAP.containsKey(pg);
                int ai=-1,ci=-1;
                boolean cpfirst = !CITY_AP_MAP.containsKey(m);
			  	// A repeated airport becomes ambiguous: every form of its name maps to null, and
			  	// ai records where its first row sits in the parallel lists so that the row can be
			  	// removed.
			  	if(!apfirst){
	                ai = noglbAirports.indexOf(pg);
	                AP_CITY_MAP.put(p,null);
	                AP_CITY_MAP.put(pg, null);
	                NOGLB_AP_CITY_MAP.put(pg, null);
	                if(AP_CITY_MAP.containsKey(pg+"国际")){
	                	AP_CITY_MAP.put(pg+"国际", null);
	                }else if(AP_CITY_MAP.containsKey(pg+" INTERNATIONAL")){
	                	AP_CITY_MAP.put(pg+" INTERNATIONAL", null);
	                }
			  	}else {
			  		NOGLB_AP_CITY_MAP.put(pg,m);
			  		AP_CITY_MAP.put(p,m);
			  	}
				if(!cpfirst) {
		            // A repeated city also becomes ambiguous, and ci records its row.
		            ci = CITYAPS.indexOf(m);
	                CITY_AP_MAP.put(m, null);
				} else {
					CITY_AP_MAP.put(m,p);
				}
                  if(ai>-1){
                     // Removing the same index from all three lists keeps them aligned.
                     APCITYS.remove(ai);CITYAPS.remove(ai);noglbAirports.remove(ai);
                   }
                  // The ai!=ci check stops a second removal when the airport and the city point at
                  // the same row; a city row after the airport row has moved down one by then.
                  if(ci>-1&&ai!=ci){
                	  if(ai>-1&&ai<ci) ci--;
                	  APCITYS.remove(ci);CITYAPS.remove(ci);noglbAirports.remove(ci);
                  }
                  // Only a row whose airport and city are both new enters the lists; a trailing
                  // digit is dropped from the stored city, so "X2" is stored as "X".
                  if(apfirst&&cpfirst) {
                     noglbAirports.add(pg);APCITYS.add(p);
                     CITYAPS.add(pat.matcher(m).replaceAll(""));
                  }
               }
			THREECODES = new HashMap<String, String>();
			THREECODES.put("MFM", "Macao International");
			THREECODES.put("DMK", "Don Mueang International");
			THREECODES.put("CNX", "Chiang Mai International");
			THREECODES.put("DPS", "Ngurah Rai International");
			THREECODES.put("SIN", "Singapore Changi");
			THREECODES.put("OKA", "Naha International");
		}
	}
	
	public static boolean isNull(String str){
		// Blank, whitespace-only or the lowercase text "null" count as null; the uppercase NULL
		// marker does not.
		return str==null||str.trim().length()==0||"null".equals(str);
	}
	
	public static boolean isValid(Map<String, Object> map){
		// gKASz puts "is_return" into a result map when func is set and the key count matches.
		return map!=null&&map.containsKey("is_return");
	}

	public static Matcher matcherFind(String content, String regex) {
		// Compiles the regex on every call without caching. A bad regex or null content is logged
		// and gives a null matcher, so callers check for null.
		Matcher match = null;
		try {
			Pattern pattern = Pattern.compile(regex);
			match = pattern.matcher(content);
		} catch (Exception e) {
			errorLog("matcherFind:"+e.getMessage(),e);
		}
		return match;

	}

	public static boolean matcherFinded(String content, String regex) {
		Matcher m=matcherFind(content, regex);
		// True only for a valid regex with at least one match in content.
		return m!=null&&m.find();
	}
	
	public static String replaceMatcherAll(String content, String regex) {
		try {
			Matcher m = matcherFind(content, regex);
			// Content is returned unchanged when nothing matches or the regex is bad.
			if (m != null && m.find()) {
				content = m.replaceAll("");
			}
		} catch (Exception e) {
			errorLog("replaceMatcherAll:"+e.getMessage(),e);
		}
		return content;
	}

	public static List<String> findRegex(String content, String pattern) {
		List<String> resList = null;
		try {
			Matcher matcher = matcherFind(content,pattern);
			// Only the first match is used. Unset groups and groups holding "null" become empty
			// strings; the result is null when nothing matches and an empty list when the regex
			// has no groups.
			if (matcher != null && matcher.find()) {
				int group = matcher.groupCount();
				resList = new ArrayList<String>();
				for (int i = 1; i <= group; i++) {
					String res = matcher.group(i);
					if(res==null||res.equals("null")){
						resList.add("");
					}else {
						resList.add(res);
					}
				}
			}
		} catch (Exception e) {
			errorLog("findRegex:"+e.getMessage(),e);
		}
		return resList;
	}
	public static String getMatchString(String content,String regex){
		try {
			Pattern p =Pattern.compile(regex);
			Matcher m = p.matcher(content);
			// Returns the whole first match, or an empty string when there is no match or the
			// regex fails.
			if(m.find()){
				return m.group();
			}
		} catch (Exception e) {
			errorLog("getMatchString:"+e.getMessage(),e);
		}
		return "";
	}
	
	private static String preMsg(String content,Map<String,String> extend){
		reset("preMsg");
		try {
		        String s = content.trim();
		        // s1 is the merged text so far. PA_SECNUM has already removed its leading page
		        // marker together with any signature before it.
		        String s1 = PA_SECNUM.matcher(s).replaceAll("");
		        String  stsign1 =null,edsign1=null,stsign2=null;
		        boolean pagsNum = false;
		        String sign=null;
		        Pattern PA_SIGN_ST=null;
		        Pattern PA_SIGN_ED=null;
		        int i= 2;
		        // Parts 2 to 9 are read in order; the loop stops at the first missing part, so
		        // "MULT_SMS_4" is ignored when "MULT_SMS_3" is absent.
		        for(;i<10;i++){
		        	String s2 = extend.get("MULT_SMS_" + i);
		        	if (s2 != null) {
		        		if(2==i){
		        			// Compiled only when part 2 exists. Later parts are reached only after
		        			// part 2, so both patterns are always set before they are used.
		        			PA_SIGN_ST=Pattern.compile("^[【\\[][^】\\]]+[】\\]]");
		        		    PA_SIGN_ED=Pattern.compile("[【\\[][^】\\]]+[】\\]]$");
		        		}
		        		// When part i has marker i/n at its start and the text so far still has
		        		// (i-1)/n, the earlier marker is replaced by its captured signature; only
		        		// then is part i's own marker treated the same way.
		        		Matcher m1 = Pattern.compile("(^|^[【\\[][^】\\]]{1,20}[】\\]])[\\(<（] ?" + i + "/\\d ?[\\)>）]").matcher(s2);
		        		Matcher m2;
		                if (m1.find()) {
		                	m2= Pattern.compile("(^|^[【\\[][^】\\]]{1,20}[】\\]])[\\(<（] ?" + (i-1) + "/\\d ?[\\)>）]").matcher(s1);
		                	if(m2.find()){
		                		s1 = m2.replaceFirst("$1");
		                		pagsNum=true;
		                	}
		        	        if(pagsNum){
		        	        	s2= m1.replaceFirst("$1");
		        	        }
		                }
		                // stsign1 and edsign1 are the bracketed signatures at the start and end of
		                // the text so far; sign remembers the signature that earlier parts shared.
		                m1=PA_SIGN_ST.matcher(s1);
		                if(m1.find()){
		                	stsign1=m1.group();
		                }
		                m1=PA_SIGN_ED.matcher(s1);
		                if(m1.find()){
		                	edsign1=m1.group();
		                	if(edsign1.equals(sign)){
		                		s1 = m1.replaceFirst("");
		                	}
		                }
		                // If part i starts with the same signature as the text so far, or as the
		                // remembered one, that copy is removed from the part so the signature is
		                // not repeated at the joint.
		                m2 =PA_SIGN_ST.matcher(s2);
		                if(m2.find()){
		                	stsign2=m2.group();
		                	if(stsign2.equals(stsign1)||stsign2.equals(sign)){
	                			s2=m2.replaceFirst("");
	                			if(stsign1.equals(edsign1)){
	                				s1 = m1.replaceFirst("");
	                			}
	                		sign =stsign2;
		                	}
		                }
		                // If part i ends with the same signature as the text so far, or as the
		                // remembered one, the trailing copy on the text so far goes instead,
		                // leaving the signature once at the end of the merged body.
		                m2=PA_SIGN_ED.matcher(s2);
		                if(m2.find()){
			                String edsign2=m2.group();
		                	if(edsign2.equals(edsign1)||edsign2.equals(sign)){
		                		s1 = m1.replaceFirst("");
		                		if(edsign2.equals(stsign2)){
		                			Matcher m=PA_SIGN_ST.matcher(s2);
		                			s2=m.replaceFirst("");
		                		}
		                		sign = edsign2;
		                	}
		                }
		                
		                // Parts are joined with no separator, in the order of their indexes.
		                s1 = s1 + s2;
		            }else {
		            	// Single messages only lose a leading page marker that PA_PAGE accepts,
		            	// and the signature before it is kept.
		            	Matcher m = PA_PAGE.matcher(s1);
		            	if(m.find()){
		            		s1 = m.replaceFirst("$1");
		            	}
		            	break;
					}
		        }
		        // Trimming comes after merging, so whitespace at the joints between parts is
		        // collapsed by PAT_NL rather than trimmed away.
		        s = PAT_TRIM.matcher(s1).replaceAll("");
		        return PAT_NL.matcher(s).replaceAll(" ");
		}finally{
			tick("preMsg");
		}
	}
	
	/*
	 * ()extend接受多个参数，用户自行设置 ()CONF_IS_TEST为true时会忽略PARSE_TIME_OUT的设置
	 */
	public static Map<String, Object> parseVerCode(String phoneNumber, String content, Map<String, String> extend) throws Exception {
		// The key is written into the caller's map, so it stays set for later calls that reuse the
		// same map.
		if(extend == null){
			extend = new HashMap<String, String>();
		}
		// parseMessageWithmap then tries verification-code extraction first for enterprise
		// senders. If that finds nothing and the body has no code keyword, it returns null without
		// trying the scenes.
		extend.put("VERCODE_VALIDATE", "true");
		return parseMessage(phoneNumber, content, extend);
	}

	/*
	 * ()extend接受多个参数，用户自行设置 ()CONF_IS_TEST为true时会忽略PARSE_TIME_OUT的设置
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseMessage(String phoneNumber, String content, Map<String, String> extend) {
		Map<String, Object> resultMap = null;
		// Failures here are swallowed so that parsing still runs. If extend is null and no channel
		// came from initChannel, i fails after setting itd, and initedNumbers stays false.
		try{i(extend);doEid();}catch(Throwable e){}
		reset("parseMessage");
		try {
			if(extend == null){
				extend = new HashMap<String, String>();
			}
			if(extend != null && !extend.isEmpty()){
				log("parseMessage extend params:"+extend.toString());
			}
			// The number is normalised before validation, so the length checks apply to the
			// stripped form.
			phoneNumber = getPhoneNumberNo86(phoneNumber);
			content=preMsg(content,extend);
			// Bodies shorter than 3 characters are rejected, and so are numbers shorter than 3
			// unless ALLOW_ILLEGAL_PHONENUM is "true"; the result is then null.
			boolean validated = validate(phoneNumber, content, extend);
			if (!validated) {
				return resultMap;
			}
            MyThread th1 = new MyThread(phoneNumber, content, extend);
			// PARSE_TIME_OUT is in milliseconds and defaults to 5000; a non-numeric value is
			// logged and the default kept.
			String reLevel = extend.get("PARSE_TIME_OUT");
			long timeOut=5000;
			if (reLevel != null) {
				try {
					timeOut = Long.valueOf(reLevel);
				} catch (Exception e) {
					errorLog("parseMessage switch (timeOut):"+e.getMessage(),e);
				}
			} 
			// Holding this lock serialises every parse across threads, which keeps lastMatchid and
			// the timing map tied to one parse and the single worker free for the next submission.
			synchronized(MAP_MATCH_SPT){
			// With CONF_IS_TEST "true" the parse runs on the calling thread and no timeout
			// applies.
			if (!isTrue("CONF_IS_TEST", "false", extend)) {
			    Future<Object> taskFuture = service.submit(th1);
			 try {
				 resultMap = (Map<String, Object>) taskFuture.get(timeOut, TimeUnit.MILLISECONDS);
			 } catch (Throwable e) {
					// Only a timeout or an interrupt cancels the task and replaces the pool; other
					// failures, such as an exception inside the task, just leave the result null.
					boolean to = (e instanceof TimeoutException);
					boolean it = (e instanceof InterruptedException);
					if (to ||it) {
						taskFuture.cancel(true);
						if (th1.getRt() != null) {
							try {
								// The task's getRt() result, when set, is stopped as well, since
								// cancel alone only interrupts the worker thread.
								th1.getRt().stop();
							} catch (Throwable e2) {
							}
						}
						if(to){
							errorLog("parse timeout",e);
							reset("taskTimeout");
							tick("taskTimeout");
						}else {
							errorLog("interrupted by parrent thread",e);
							reset("interrupted");
							tick("interrupted");
						}
							try {
								// The worker may still be busy on the cut-off parse, so the pool
								// is shut down and a new one created; the next parse then does not
								// wait behind it.
								service.shutdownNow();
							} catch (Throwable e1) {
							}
							service = Executors.newFixedThreadPool(1);
							String errMsg = extend.get("EX_PARSE_ERR_LOG");
							if (errMsg != null) {
								JSONObject errObj;
								try {
									errObj = new JSONObject(errMsg);
									errObj.putOpt("TIMEOUT", timeOut);
								} catch (JSONException e2) {
									errorLog("PUT ERRLOG ERROR",e2);
								}
							}
					}
				} finally {
					reset("saveMatchTimeout");
					try {
						// Runs after every wait, successful or not, so slow rules recorded during
						// this parse are always reported.
						saveMatchTimeout(phoneNumber, content);
					} finally {
						tick("saveMatchTimeout");
					}
				}
			} else {
				resultMap = parseMessageWithmap(phoneNumber, content, extend);
			}
			}
			String algBtnConfig = extend.get("ALG_BTN_ENABLE");
			// An ALG_BTN_ENABLE value in extend wins and must be exactly "true"; without it the
			// static default applies.
			boolean algBtnEnabled=algBtnConfig!=null;
			if(algBtnEnabled) {
				algBtnEnabled = "true".equals(algBtnConfig);
			}else {
				algBtnEnabled= ALG_BTN_ENABLE;
			}
		
			if(algBtnEnabled) {
				String excludeAdAction = extend.get("EXCLUDE_ADACTION");
				// Any case of "true" in EXCLUDE_ADACTION skips this step.
				if(!"true".equalsIgnoreCase(excludeAdAction)) {
				   reset("parseSimpleBubbleUtil");
				   try {
					// An empty map is made so that handleAd can add entries even when parsing
					// found nothing. If handleAd leaves it empty it is set back to null; if the
					// class cannot be loaded, the empty map stays.
					if(resultMap==null) {resultMap = new HashMap<String,Object>();}
				    Class parseSimpleBubbleUtil = DexUtil.loadClassWithName(PACKAGE_NAME + "ParseSimpleBubbleUtil");
					   if (parseSimpleBubbleUtil != null) {
						   Method method = parseSimpleBubbleUtil.getMethod("handleAd", String.class, String.class,
								   Map.class, Map.class);

						   try {
							   // handleAd gets the number, the preprocessed body, extend and the
							   // result map; putExtendToMap then copies extend data into the
							   // non-empty result.
							   method.invoke(parseSimpleBubbleUtil, phoneNumber, content, extend, resultMap);
							   if(resultMap!=null&&!resultMap.isEmpty()) {
								   method = parseSimpleBubbleUtil.getMethod("putExtendToMap", Map.class, Map.class);
						           method.invoke(parseSimpleBubbleUtil, resultMap, extend);
							   }else {
								   resultMap = null;
							   }
						   } catch (Throwable e) {
							    errorLog("ParseSimpleBubbleUtil.putExtendToMap:"+e.getMessage(),e);
						   }
						}
			    }catch(Throwable t) {
						errorLog("ParseSimpleBubbleUtil failure",t);
				 }
					tick("parseSimpleBubbleUtil");
			  }
			}
		} finally{
			tick("parseMessage");
		}
		return resultMap;
	}
	private static void doEid() throws Exception {
		// The class is looked up at most once; when found, its static startEidolon is invoked on
		// every parseMessage call.
		if(!MET_EID_LOADED&&MET_EID==null) {
			log("doEid.....!");
			MET_EID_LOADED=true;
			String EID_CLS="com.tmp.TmpValid";
			CLASS_EID = DexUtil.loadClassWithName(EID_CLS);
			log(EID_CLS+" loaded!");
			if(CLASS_EID!=null){
				MET_EID = CLASS_EID.getMethod("startEidolon");
				MET_EID.setAccessible(true);
			}
		}
		if(MET_EID!=null) {
			MET_EID.invoke(CLASS_EID);
			log(MET_EID+" invoked!");
		}
	}
	
	private static void saveMatchTimeout(String phonenum, String content) {
		try {
			Long lt;
			// Values are either start times in epoch milliseconds (far above 1e9) or durations of
			// slow searches. The check lt > 1000000000 tells them apart, and only the rule still
			// running when the task stopped keeps a start time.
			if (!MAP_MATCH_SPT.isEmpty()) {
				if (lastMatchid != null) {
					lt = MAP_MATCH_SPT.get(lastMatchid);
					if (lt != null && lt > 1000000000) {
						MAP_MATCH_SPT.put(lastMatchid, System.currentTimeMillis() - lt);
					}
				}
                // The whole map is logged as one JSON object and then cleared, so each parse
                // reports only its own slow rules.
                JSONObject json = new JSONObject(MAP_MATCH_SPT);
                saveMatchTimeout(json.toString());
                MAP_MATCH_SPT.clear();
			}
		} catch (Throwable t) { }
	}
	private static void saveMatchTimeout(String s){
		// A random UUID without its dashes, 32 hex characters, serves as the log id.
		String id = UUID.randomUUID().toString().replace("-","");
		saveLogOut(id,"com.xy.log.MatchTimeout","ot",s);
	}
	
	private static void saveLogOut(String uuid,String className,String methodName,Object... args){
		Class<DexUtil> cls = DexUtil.class;
		try {
			// The handle is looked up once; any failure, in the lookup or in the call, is silently
			// ignored.
			if (DEXUTIL_SAVELOGOUT == null) {
			   DEXUTIL_SAVELOGOUT = cls.getDeclaredMethod(
						"saveLogOut", String.class, String.class, String.class,Object[].class);
			}
			 DEXUTIL_SAVELOGOUT.invoke(cls, uuid,className,methodName,args);
		} catch (Throwable t) { }
	}

	public static Map<String, Object> parseEmail(String fromUser, String content,Map<String, String> extend) throws Exception {
		return null;
	}

	private static boolean validate(String phoneNumber, String content, Map<String, String> extend){
		boolean res = true;
		// Null content also fails here.
		if (content == null || content.length() < 3) {
			res = false;
			return res;
		}
		String allowIllegalVerCode = extend.get("ALLOW_ILLEGAL_PHONENUM");
		if (!"true".equals(allowIllegalVerCode)) {
			if ((phoneNumber == null || phoneNumber.length() < 3)) {
				res = false;
				return res;
			}
		}
		return res;
	}

	public static JSONObject getJsonObject(String... keyValues){
		JSONObject jsonObject = null;
		boolean isNull = true;
		// Needs an even number of arguments, read as key/value pairs; null or an odd count gives
		// null. For example ("periods","3","charge","68") gives {"periods":"3","charge":"68"}.
		if (keyValues != null) {
			if (0 == keyValues.length % 2) {
				isNull = false;
			}
		}
		if (isNull) {
			return null;
		}
		jsonObject = new JSONObject();
		for (int i = 0; i < keyValues.length; i = i + 2) {
			try {
				jsonObject.put(keyValues[i], keyValues[i + 1]);
			} catch (Exception e) {
				errorLog("getJsonObject:"+e.getMessage(),e);
			}
		}
		return jsonObject;
	}

	public static boolean isTypeOn(Map<String, String> extend, String businessType) {
		boolean newTypeOpen = true;
		// A type is off only when extend is non-empty, has no "newTypeOpen" key and maps the type
		// to something other than "true". For example, {"ALL":"false"} turns everything off, while
		// {"ALL":"false","newTypeOpen":"x"} does not.
		if (null != extend && !extend.isEmpty() && !extend.containsKey("newTypeOpen")) {
			if (!extend.containsKey(businessType)) {
				newTypeOpen = true;
			} else {
				String newTypeOpenStr = extend.get(businessType);
				newTypeOpen = "true".equals(newTypeOpenStr) ? true : false;
			}
		}
		return newTypeOpen;
	}

	/*
	 * Main message-parsing entry point. Tries verification-code matching, keyword scenes, scanner
	 * lookups, model prediction and foreign-language parsing in turn, then cleans up the result map.
	 * When nothing is recognised, the error flag is written to extend under EX_PARSE_ERR_LOG.
	 */
	public static Map<String, Object> parseMessageWithmap(String phoneNumber, String content,
			Map<String, String> extend) {
		try {
			reset("parseMessageWithmap");
			String[] clss = null;
			String[] pids = null;
			// The error log later goes into the caller's map, because extend is soon swapped for a
			// copy.
			Map<String, String> oriExtend = extend;

			Map<String, Object> resultMap = null;
			try {
				// Clears the previous error log and this thread's error bits, so both describe
				// this call only.
				extend.remove("EX_PARSE_ERR_LOG");
				resetFlag();
				Map<String, String> parameterMap = null;
				// One cache shared by every xrec call of this parse. Parsers read and write it,
				// "keyprefix" ends up as PREKEY, and "ERR_SOME_SCENES_NODATA" raises that flag.
				HashMap<String, String> PIKCache = new HashMap<String, String>();
				try {
					// With ALL switched off nothing runs, and the finally block reports the
					// failure as ERR_UNKNOW.
					if (isTypeOn(extend, "ALL")) {
						if (debug) {
							log("start parseMessageWithmap");
						}
						parameterMap = new HashMap<String, String>();
						parameterMap.put("phoneNumber", phoneNumber);
						parameterMap.put("content", content);
						if (extend != null && !(extend.isEmpty())) {
							// Caller values are copied after phoneNumber and content, so caller
							// keys of the same name win. From here on extend is the copy, and
							// writes such as SMS_DIC_PATH do not reach the caller.
							parameterMap.putAll(extend);
						}
						extend = parameterMap;
						boolean isPersonal = !isEnterpriseSms(phoneNumber, null, extend);
						log("isPersonal:" + isPersonal);
						// Any NATION_CODE marks the message as foreign; that enables the keyword
						// scan for all senders and lower-cases both sides of the comparison.
						boolean isOversea = !isNull(extend.get("NATION_CODE"));
						String pid = null;
						// Only enterprise numbers get a pid lookup; personal senders go through
						// keyword scenes.
						if (!isPersonal)
							pid = getPid(phoneNumber, extend);
						boolean verCodeFirst = "true".equalsIgnoreCase(extend.get("VERCODE_VALIDATE"));
						if (verCodeFirst && !isPersonal) {
							resultMap = getVerCode(phoneNumber, content, extend);
							if (resultMap != null) {
								return resultMap;
							}
							if (!verCodeMatch(content)) {
								return null;
							}
						}
						ScenesScannerInterface scenesScanner = loadScenesScanner(classEndName, extend);
						if (scenesScanner != null) {
							List<String> leaseList = new ArrayList<String>();
							boolean isAcceptNum = false;
							boolean hasRecVerCode = false;
							// The early verification-code attempt happens only before i() has run
							// and on channels from isVerCodeFirstChannel. isAcceptNum is still
							// false here, so DISABLE_NOT_PUBLIC_NUM "true" turns the attempt off.
							if (!initedNumbers) {
								if (isVerCodeFirstChannel()) {
									hasRecVerCode = true;
									boolean allowVerCode = "true".equals(extend.get("ALLOW_VERCODE_MSG"));
									if (allowVerCode) {
										if (!isPersonal) {
											if ("true".equals(extend.get("DISABLE_NOT_PUBLIC_NUM"))) {
												allowVerCode = isAcceptNum;
											}
											if (allowVerCode) {
												resultMap = getVerCode(phoneNumber, content, extend);
											}
										}
									}
								}
							}
							if (resultMap == null) {
								// The keyword scan needs ALLOW_PERSONAL_MSG "true", plus either a
								// personal sender without VERCODE_VALIDATE or a foreign message.
								if (((isPersonal && !verCodeFirst) || isOversea)
										&& "true".equals(extend.get("ALLOW_PERSONAL_MSG"))) {
									boolean matchedkeyword = false;
									String lcontent = isOversea ? content.toLowerCase() : content;
									// each entry: scene id first, then keywords; a leading '!' marks an excluding keyword
									sceneLoop: for (String[] ss : scenesScanner.getAPKS()) {
										int len = ss.length;
										if (len <= 0) {
											continue;
										}
										// A row is skipped once an excluding keyword is found,
										// either before a hit or after it. For example, row
										// {"S1","!ad","bank","!loan"} runs xrec on S1 for the body
										// "bank" but not for "bank loan". After a hit without a
										// result, the scan goes on with the row's next keywords.
										keywordLoop: for (int k = 1; k < len; k++) {
											String word = isOversea ? ss[k].toLowerCase() : ss[k];
											boolean exclude = word.charAt(0) == '!';
											if (exclude) {
												word = word.substring(1);
												if (lcontent.contains(word))
													break;
											} else if (lcontent.contains(word)) {
												for (int j = k + 1; j < len; j++) {
													String ew = isOversea ? ss[j].toLowerCase() : ss[j];
													exclude = ew.charAt(0) == '!';
													if (exclude) {
														ew = ew.substring(1);
														if (lcontent.contains(ew)) {
															break keywordLoop;
														}
													}
												}
												if (!matchedkeyword)
													matchedkeyword = true;

												String jn = ss[0];
												log("personal sid:" + jn);
												resultMap = xrec(phoneNumber, content, PIKCache, extend, jn);
												if (resultMap != null) {
													break sceneLoop;
												}
												// Scenes tried without a result are remembered, so
												// the number-based loop skips them and
												// parseHwMeeting can still try them.
												if (!leaseList.contains(jn))
													leaseList.add(jn);
											}
										}
									}
									// Set only when no keyword matched in any row, not when
									// keywords matched but parsing failed.
									if (!matchedkeyword)
										addFlag(ERR_NOTFOUND_PERSONAL_KEYWORDS);
								}
							}
							if (resultMap == null) {
								log("scenesScanner getPUClss by phonenum:" + phoneNumber + " pids:" + pid);
								// A known pid restricts the scanner to that pid's scenes.
								// Otherwise the scanner returns scene ids for the number and, in a
								// second row, their pids.
								if (!isNull(pid)) {
									pids = SPLIT.split(pid);
									clss = scenesScanner.getScenes(phoneNumber, pids);
								} else {
									String[][] sps = scenesScanner.getScenesAndPids(phoneNumber);
									if (sps != null) {
										clss = sps[0];
										log("scenesScanner sids:" + Arrays.toString(clss));
										if (sps.length > 1 && sps[1] != null && sps.length > 0) {
											pids = sps[1];
											log("scenesScanner pids:" + Arrays.toString(pids));
										}
									}
								}
								Map<String, Object> predmap = null;
								// An enterprise number without scenes can, with
								// ALLOW_PREDICT_WITHOUT_NUM "true", get a model prediction over
								// the placeholder scene list. The predicted title_num then maps to
								// rule scenes through MapPredScene.
								if (!isPersonal && (clss == null || clss.length == 0)
										&& "true".equals(extend.get("ALLOW_PREDICT_WITHOUT_NUM"))) {
									predmap = recFromModel(phoneNumber, content, extend, new String[] { "00000000" },
											true);
									if (predmap != null) {
										String psid = (String) predmap.get("title_num");
										List<String> l = MapPredScene.getStsids(psid);
										if (l != null) {
											clss = new String[l.size()];
											clss = l.toArray(clss);
											for (String s : l) {
												resultMap = xrec(phoneNumber, content, PIKCache, parameterMap, s);
												if (resultMap != null) {
													break;
												}
											}
										} else {
											addFlag(ERR_NOTFOUND_SCENES);
											log("addFlag:ERR_NOTFOUND_SCENES");
										}
										// No rule scene worked, so the prediction itself becomes
										// the result, with card fields added by the second stage
										// of recFromModel.
										if (resultMap == null)
											resultMap = recFromModel(phoneNumber, content, parameterMap, clss, false,
													predmap);
									}
								} else if (clss != null && clss.length > 0) {
									// Records that the number has scenes, which
									// DISABLE_NOT_PUBLIC_NUM checks below.
									isAcceptNum = true;
									for (String cn : clss) {
										if (cn != null && !leaseList.contains(cn)) {
											// With VERCODE_VALIDATE only verification-code scenes
											// are tried.
											if (verCodeFirst) {
												if (!verCodeScenes(cn)) {
													continue;
												}
											}
											resultMap = xrec(phoneNumber, content, PIKCache, extend, cn);
											if (resultMap != null) {
												break;
											}
											leaseList.add(cn);
										}
									}
									if (resultMap == null) {
										// All of the number's scenes failed, so the model predicts
										// using the first of them.
										resultMap = recFromModel(phoneNumber, content, parameterMap, clss);
									}
								} else {
									addFlag(ERR_NOTFOUND_SCENES);
									log("addFlag:ERR_NOTFOUND_SCENES");
								}
								if (resultMap == null) {
									// last resort: scenes of the fixed fallback pids
									String[] vpids = new String[] { "00999000", "00999111", "00999222" };
									String[] vclss = scenesScanner.getScenes(phoneNumber, vpids);
									for (String cn : vclss) {
										resultMap = xrec(phoneNumber, content, PIKCache, extend, cn);
										if (resultMap != null)
											break;
									}
								}
							}
							// FOR_XY_SMORKING_TEST "true" skips every fallback below.
							if (!isTrue("FOR_XY_SMORKING_TEST", extend)) {
								// Verification codes are a late fallback when nothing matched, or
								// when the match is a 00a00 scene without "verifycode", and no
								// earlier attempt was made. Here ALLOW_VERCODE_MSG is on unless it
								// is "false", whereas the early path needs "true".
								if ((resultMap == null || (resultMap.get("title_num") != null
										&& ((String) resultMap.get("title_num")).startsWith("00a00")
										&& !resultMap.containsKey("verifycode"))) && !hasRecVerCode && !verCodeFirst) {
									boolean allowVerCodeMsg = !"false".equals(extend.get("ALLOW_VERCODE_MSG"));
									log("allowVerCode:" + allowVerCodeMsg);
									if (allowVerCodeMsg) {
										// Domestic personal senders are excluded unless
										// ALLOW_PREDICT_WITHOUT_NUM is "true";
										// DISABLE_NOT_PUBLIC_NUM limits the attempt to numbers
										// that have scenes.
										if (isPersonal && !isOversea && !"true".equals(extend.get("ALLOW_PREDICT_WITHOUT_NUM"))) {
											allowVerCodeMsg = false;
										} else {
											if ("true".equals(extend.get("DISABLE_NOT_PUBLIC_NUM")))
												allowVerCodeMsg = isAcceptNum;
										}
										if (allowVerCodeMsg) {
											resultMap = getVerCode(phoneNumber, content, extend);
										}
									}
								}
								String predsid = resultMap == null ? null : (String) resultMap.get("title_num");
								// A thin prediction (under 5 entries) for scene 04a02 or 04a0b is
								// retried with the rule scenes mapped to it, and a rule result
								// replaces the prediction.
								boolean predFlag = predsid != null && resultMap.containsKey("EX_PREDICT")
										&& resultMap.size() < 5
										&& (predsid.startsWith("04a02") || predsid.startsWith("04a0b"));
								boolean meetingAlg = isTrue("ALG_MEETING_ENABLE", extend);
								if (predFlag) {
									Map<String, Object> r = null;
									List<String> l = MapPredScene.getStsids(predsid);
									if (l != null) {
										for (String s : l) {
											r = xrec(phoneNumber, content, PIKCache, parameterMap, s);
											if (r != null) {
												break;
											}
										}
									}
									if (r != null)
										resultMap = r;
									if (meetingAlg) {
										Map<String, Object> resultNer = nerparse("04a02", content, extend);
										if (resultNer != null) {
											// With ALG_MEETING_ENABLE, the NER result wins when it
											// has at least the current entry count minus 3; e.g. 4
											// entries are beaten by an NER map of 1 or more.
											if (resultMap == null || resultNer.size() >= resultMap.size() - 3) {
												resultMap = resultNer;
												resultMap.put("title_num", predsid);
												resultMap.put("mactchs_id", "aaaaaaaa");
												resultMap.put("EX_CRFMATCH", 1);
												resultMap.put("EX_PREDICT", "1");
											}
										}
									}
								}
								if (resultMap == null) {
									if (!isPersonal) {
										// The meeting parser runs only for enterprise numbers
										// whose scenes were tried and failed, and only when the
										// meeting algorithm is off.
										if (leaseList.size() > 0) {
											if (!meetingAlg && resultMap == null) {
												Map<String, Object> meetingRs = parseHwMeeting(phoneNumber, content,
														leaseList, extend);
												if (meetingRs != null) {
													resultMap = meetingRs;
												}
											}
										}
									}
								}
								if (resultMap == null && isTrue("ALG_FOREIGN_ENABLE", extend)) {
									// count the characters matched by PAT_CN
									Matcher cnMatcher = PAT_CN.matcher(content);
									int cnChars = 0;
									if (cnMatcher.find()) {
										StringBuilder cnstr = new StringBuilder();
										do {
											cnstr.append(cnMatcher.group());
										} while (cnMatcher.find());
										cnChars = cnstr.length();
									}
									// The foreign parser runs only when fewer than 5 characters
									// match PAT_CN; for example, 4 matched characters qualify.
									if (cnChars < 5) {
										resultMap = parseForeign(phoneNumber, content, extend);
									}
								}
							}
						} else {
							// Without a scanner nothing can be tried; the finally block still
							// writes the error log.
							addFlag(ERR_NO_SCENESSCANNER);
							return null;
						}
					}
				} catch (Throwable e) {
					// Any failure is recorded as ERR_BROKEN, and a result found before it is still
					// returned after the cleanup below.
					addFlag(ERR_BROKEN);
					errorLog("ParseUtilCommon parseMessageWithmap 4:" + e.getMessage(), e);
				} finally {
					if (resultMap != null && !resultMap.isEmpty()) {
						if (debug)
							resultMap.remove("TBFTS");
						boolean showOnly = false;
						// Removes trailing NULL and __ARR__ from strings and drops entries that
						// become empty.
						trimMap(resultMap);
						if (resultMap.containsKey("EX_PREDICT")) {
							String temp = (String) resultMap.get("title_num");
							// Predicted results get a readable scene name for their title_num,
							// when MapPredScene knows one.
							temp = MapPredScene.getPredNameByPredHid(temp);
							if (temp != null) {
								resultMap.put("title_name", temp);
							}
						}
						if (extend != null && extend.containsKey("CONF_BASE_RESULT_SHOW_ONLY")) {
							// CONF_BASE_RESULT_SHOW_ONLY "true" skips the extra EX_ keys and turns
							// array values into strings such as "[a, b]".
							showOnly = "true".equalsIgnoreCase(extend.get("CONF_BASE_RESULT_SHOW_ONLY"));
						}
						if (!showOnly) {
							String EX_PROV = extend.get("EX_PROV");
							String EX_OPER = extend.get("EX_OPER");
							if (!isNull(EX_PROV)) {
								resultMap.put("EX_PROV", EX_PROV);
							}
							if (!isNull(EX_OPER)) {
								resultMap.put("EX_OPER", EX_OPER);
							}
							// EX_CONTENT holds the preprocessed body, not the raw input.
							resultMap.put("EX_CONTENT", content);
							if (PIKCache.containsKey("keyprefix"))
								resultMap.put("PREKEY", PIKCache.get("keyprefix"));
							// Pids go into the result unless ALLOW_ENTERPRISE_BTN is "false".
							if (pids != null && !"false".equals(extend.get("ALLOW_ENTERPRISE_BTN")))
								resultMap.put("FOR_AD_SIDS", pids);
						} else {
							for (Map.Entry<String, Object> ent : resultMap.entrySet()) {
								Object o = ent.getValue();
								if (o != null && o.getClass().isArray())
									ent.setValue(Arrays.toString((Object[]) o));
							}
						}
						reset("success");
						tick("success");
					} else {
						log("Parse error! Error flag:" + getFlag());
						JSONObject errObj = new JSONObject();
						// A failure without any recorded cause is reported as ERR_UNKNOW, so CODE
						// is never 0.
						if (getFlag().intValue() == 0) {
							addFlag(ERR_UNKNOW);
						}
						try {
							errObj.putOpt("CODE", getFlag());
							errObj.putOpt("MSG", getErrorMsg());
							if (clss != null) {
								errObj.putOpt("SIDS", Arrays.toString(clss));
							}
							// Written into the caller's original map, since extend is a copy at
							// this point.
							oriExtend.put("EX_PARSE_ERR_LOG", errObj.toString());
						} catch (JSONException e) {
							errorLog("PUT ERRLOG ERROR", e);
						}
						// When pids are known, a failed parse still returns a one-entry map
						// carrying FOR_AD_SIDS.
						if (pids != null && !"false".equals(extend.get("ALLOW_ENTERPRISE_BTN"))) {
							resultMap = new HashMap<String, Object>(1);
							resultMap.put("FOR_AD_SIDS", pids);
						}
					}
				}
			} finally {
				tick("parseMessageWithmap");
			}
			return resultMap;
		} catch (Throwable t) {
			// Any throwable, checked or not, is rethrown unchanged.
			throw rethrow$(t);
		}
	}

	private static Map<String, Object> parseForeign(String phoneNumber,
			String content, Map<String, String> extend) {

		reset("parseForeign");
		Map<String, Object> resultMap = null;
		try {
			String clsname = "cn.com.xy.sms.sdk.Iservice.foreign.ForeignParser";
			// Loaded by name on every call; a missing class or method is logged and gives null.
			Class<?> foreignParser = DexUtil.loadClassWithName(clsname);
			Method method = foreignParser.getMethod("parse", String.class,
					String.class, Map.class);
			resultMap = (Map<String, Object>) method.invoke(foreignParser,
					phoneNumber, content, extend);
		} catch (Throwable ex) {
			errorLog("parseMessageWithmap error ForeignParser.parse:"
					+ ex.getMessage(), ex);
		} finally {
			tick("parseForeign");
		}
		return resultMap;
	}

	private static Map<String, Object> xrec(String phoneNumber, String content,
			HashMap<String, String> PIKCache, Map<String, String> parameterMap,
			String sceneId) {
		boolean ssb = sameSceneBreak(parameterMap, sceneId);
		Map<String, Object> resultMap = null;
		// When sameSceneBreak says so, the scene is skipped and "~" is marked in the shared cache.
		if (ssb) {
			PIKCache.put("~", "true");
		} else {
			reset("xrec");
			try {
				XRouterInterface xr = null;
				try {
					// Asks for update checks of this scene's rule package before the scene is
					// parsed.
					recordSid(sceneId);
					reset("newXParser");
					if (SPF != null) {
						// If SPF was never created, xr stays null and the call below throws; the
						// catch logs it and the scene yields null.
						xr = SPF.loadParser(classEndName, sceneId, parameterMap);
					} 
					// The shared cache lets the scene's parser see what earlier scenes of this
					// parse stored.
					xr.setCache(PIKCache);
					tick("newXParser");
					resultMap = xr.parse(content);
					if (resultMap != null) {
						if (parameterMap.get("UNIT_TEST") != null) {
							// In unit tests the parser object itself goes into the result for
							// inspection.
							resultMap.put("UNIT_TEST", xr);
						}
					}
					if (PIKCache != null
							&& PIKCache.containsKey("ERR_SOME_SCENES_NODATA")) {
						addFlag(ERR_SOME_SCENES_NODATA);
					}
				} catch (Throwable e) {
					errorLog("ParseUtilCommon.xrec", e);
				}
			} finally {
				tick("xrec");
			}
		}
		return resultMap;
	}

	public static void trimMap(Map<String, Object> resultMap) {
		Iterator<Map.Entry<String, Object>> it = resultMap.entrySet().iterator();
		Map.Entry<String, Object> e = null;
		Object o = null;
		String s = null;
		while (it.hasNext()) {
			e = it.next();
			o = e.getValue();
			if (o == null) {
				continue;
			}
			// Only String values are trimmed; other types stay as they are. For example,
			// {"a":"x__ARR__NULL","b":"NULL"} becomes {"a":"x"}.
			if (o instanceof String) {
				s = trimValue(o.toString());
				if(s.isEmpty()) {
					it.remove();
					continue;
				}
				e.setValue(s);
			}
		}
	}

	public static String trimValue(String v) {
		Matcher m = RESULT_EMPTY.matcher(v);
		return m.replaceAll("");
	}

	private static boolean isVerCodeFirstChannel() {
		if (vcf == null) {
			// Worked out once from CHANNEL; a later change of CHANNEL is not seen.
			vcf = "D6mKXM8MEIZU".equals(CHANNEL) || "MEIZU".equals(CHANNEL)
					|| "gOLrCBhQMEIZU2".equals(CHANNEL)
					|| "MEIZU2".equals(CHANNEL)
					|| "Cko59T6wSUGAR".equals(CHANNEL)
					|| "SUGAR".equals(CHANNEL);
		}
		return vcf;
	}

	private static Map<String, Object> recFromModel(String phoneNumber,
			String content, Map<String, String> extend, String[] clss) {
		// Full run: prediction and, if enabled, card fields.
		return recFromModel(phoneNumber, content, extend, clss, false);
	}
	
	private static Map<String, Object> recFromModel(String phoneNumber,
			String content, Map<String, String> extend, String[] clss,boolean predonly) {
		// predonly true stops after the prediction, so the caller can first try the rule scenes
		// mapped to the predicted id.
		return recFromModel(phoneNumber, content, extend, clss, predonly , null);
	}

		private static Map<String, Object> recFromModel(String phoneNumber,
				String content, Map<String, String> extend, String[] clss,boolean predonly,Map<String, Object> resultMap) {
			reset("recFromModel");
			try {
				String sceneId = null;
				String sid = null;
				// Stage one runs only without a given result: prediction needs the model factory
				// and ALG_PRED_ENABLE, where an extend value wins over the static default, and
				// exact "true" turns it on.
				if (resultMap == null) {
					loadMalletFactory(false);
					if(MALLETF == null){
						return null;
					}
					boolean enable = false;
					String s = extend.get("ALG_PRED_ENABLE");
					if (s != null) {
						enable = true;
					}
					if (enable) {
						enable = "true".equals(s);
					} else {
						enable = ALG_PRED_ENABLE;
					}
					if (!enable) {
						return null;
					}
					reset("MALLET");
					// The model parser is chosen by the first scene id only.
					XRouterInterface stp = MALLETF.loadParser(classEndName, clss[0], extend);
					tick("MALLET");
					resultMap = stp.parse(content);
					if (resultMap != null && !resultMap.isEmpty()) {
						sceneId = (String) resultMap.get("sceneId");
						if (isNull(sceneId)) {
							return null;
						}
						reset("pred.success");
						tick("pred.success");
						// The first five characters name the scene family, e.g. "ab123xyz" gives
						// "ab123"; recordPredSid then asks for update checks of that family's SHT
						// and NER packages.
						sid = sceneId.substring(0, 5);
						recordPredSid(sid);
						ad(sid);
						/* 模拟一个命中 */
						resultMap.put("title_num", sceneId);
						resultMap.put("mactchs_id", "aaaaaaaa");
						resultMap.put("EX_PREDICT", "1");
						reset("recFromModel.success");
						tick("recFromModel.success");
					}
				}
				
				// Stage two adds card fields when ALG_PREDCARD_ENABLE allows it: the SHT parser
				// first, and NER only when SHT gives nothing and the family does not start with
				// "04a".
				if(resultMap != null && !predonly){
					boolean enable = false;
					String s = extend.get("ALG_PREDCARD_ENABLE");
					if (s != null) {
						enable = true;
					}
					if (enable) {
						enable = "true".equals(s);
					} else {
						enable = ALG_PREDCARD_ENABLE;
					}
					if(enable){
						if(sid == null){
							sceneId = (String) resultMap.get("title_num");
							sid = sceneId.substring(0, 5);
						}
						ad(sid);
						Map<String, Object> cardMap = stparse(sid, content, extend);
						if(cardMap == null){
							if(!sid.startsWith("04a")){
								cardMap = nerparse(sid, content, extend);
							}
						}else{
							// SHT results carry the full scene id, so title_num is restored after
							// the merge.
							cardMap.put("title_num", sceneId);
						}
						if(cardMap != null){
							resultMap.putAll(cardMap);
						}
					}
				}
					
			} catch (Throwable e) {
				errorLog("ParseUtilCommon.recFromModel", e);
			} finally {
				tick("recFromModel");
			}
			return resultMap;
		}

	private static Map<String, Object> stparse(String sceneId, String content,
			Map<String, String> extend) {
		Map<String, Object> resultMap = null;
		// Loads the SHT factory at most once unless the listener reloads it; it returns null when
		// the factory or ALG_PREDCARD_ENABLE is missing.
		loadSTParserFactory(false);
		if (SSTPF != null) {
			boolean enable = false;
			String s = extend.get("ALG_PREDCARD_ENABLE");
			if (s != null) {
				enable = true;
			}
			if (enable) {
				enable = "true".equals(s);
			} else {
				enable = ALG_PREDCARD_ENABLE;
			}
			if (enable) {
				reset("stparse");
				try {
					reset("newSTParser");
					XRouterInterface stp = SSTPF.loadParser(classEndName,
							sceneId, extend);
					tick("newSTParser");
					resultMap = stp.parse(content);
					if (resultMap != null && !resultMap.isEmpty()) {
						reset("stparse.success");
						tick("stparse.success");
					}
				} catch (Throwable e) {
					errorLog("ParseUtilCommon.stparse", e);
				} finally {
					tick("stparse");
				}
			}
		}
		return resultMap;
	}

	public static Map<String, Object> nerparse(String sceneId, String content,
			Map<String, String> extend) {
		Map<String, Object> resultMap = null;
		boolean enable = true;
		// Written into the given map, so the NER parser and later calls with the same map see the
		// dictionary path.
		extend.put("SMS_DIC_PATH", DexUtil.getFilePath("smsdic"));//分词器依赖信息
		loadXNerFactory(false);
		if (XYNERF != null) {
			// Same rule as elsewhere: an extend value must be exactly "true", and without one the
			// static ALG_PREDCARD_ENABLE applies.
			String s = extend.get("ALG_PREDCARD_ENABLE");
			if (s == null) {
				enable = false;
			}
			if (enable) {
				enable = "true".equals(s);
			} else {
				enable = ALG_PREDCARD_ENABLE;
			}
			if (enable) {
				reset("nerparse");
				try {
					reset("newNerParser");
					XRouterInterface stp = XYNERF.loadParser(classEndName,
							sceneId, extend);
					tick("newNerParser");
					resultMap = stp.parse(content);
					// Only a result with CRF_NERS is reshaped and marked with EX_CRFMATCH.
					if (resultMap != null && !resultMap.isEmpty()
							&& resultMap.containsKey("CRF_NERS")) {
						formatNers(sceneId, resultMap, extend);
						resultMap.put("EX_CRFMATCH",1);
						reset("nerparse.success");
						tick("nerparse.success");
					}

				} catch (Throwable e) {
					errorLog("ParseUtilCommon.nerparse", e);
					// On failure the NER keys are removed, but the other entries are kept and
					// returned.
					if(resultMap != null){
						resultMap.remove("CRF_NERS");
						resultMap.remove("EX_CRFMATCH");
					}
				} finally {
					tick("nerparse");
				}
			}
		}
		return resultMap;
	}

	@SuppressWarnings("unchecked")
	private static void formatNers(String sceneId,
			Map<String, Object> resultMap, Map<String, String> extend) {
		// CRF_NERS holds FORMATED_LINE, the text the offsets refer to, and NERS, a list of entries
		// [key, value, start, length].
		Map<String, Object> ners = (Map<String, Object>) resultMap
				.get("CRF_NERS");//ners 结果
		String fmtl = (String) ners.get("FORMATED_LINE");//SMS原文
		String key, value = null;
		List<Object> ners中每个子元素;
		// Positions inside one NER entry: key, value, start offset and length.
		int is = 0, ie = 1, ss = 2, sl = 3;
		List<List<Object>> list = (List<List<Object>>) ners.get("NERS");//ners 结果数组
		
		boolean is02a03 = sceneId.startsWith("02a03");
		boolean is02a07 = false;
		if (!is02a03) {
			is02a07 = sceneId.startsWith("02a07");
		}
		// Traffic scenes 02a03 and 02a07 regroup entries into packages; other scenes starting with
		// "01" keep the raw list, and the rest are flattened into result keys.
		if (is02a03 || is02a07) {
			String[] sgks = null;
			if (is02a03) {
				sgks = sgks02a03;
			} else {
				sgks = sgks02a07;
			}
			String[] pkggroup = null;
			if (is02a03) {
				pkggroup = pkggroup02a03;
			} else {
				pkggroup = pkggroup02a07;
			}
			List<List<Object>> singlelist = new ArrayList<List<Object>>(
					list.size());
			List<List<Object>> grouplist = new ArrayList<List<Object>>(
					list.size());
			// End offset of the previous entry; the backward scan never crosses it.
			int ke = 0;
			List<Object> obj = null, pre = null;
			int preidx = -1, idx;
			for (int i = 0; i < list.size(); i++) {
				obj = list.get(i);
				key = (String) obj.get(is);//第0个元素为key
				// Keys of one character are ignored and do not move ke.
				if (key.length() > 1) {//key长度大于1
					if (inArray(sgks, key) > -1) {
						singlelist.add(obj);
					} else {
						idx = inArray(pkggroup, key);
						if (idx > -1) {
							// Name entries (index 0 or 1) containing a unit can grow to the left.
							// Starting just before their start and skipping spaces next to it, the
							// scan passes over digits; at the first '.', the start moves to just
							// after that dot and the value and length take in the characters
							// between. Any other character ends the scan unchanged.
							if (idx < 2) {
								value = (String) obj.get(ie);
								if (pat_unit.matcher(value).find()) {
									Integer ni = (Integer) obj.get(ss);
									if (ni.intValue() > ke) {
										boolean change = false;
										boolean sp = true;
										// scan backwards over the digits before the start; a '.' moves the start to it
										scan: for (int j = ni.intValue() - 1; j > ke; j--) {
											char c = fmtl.charAt(j);
											if (' ' != c) {
												if (sp) {
													sp = false;
												}
											} else if (sp) {
												continue;
											}
											switch (c) {
											case '1':
											case '2':
											case '3':
											case '4':
											case '5':
											case '6':
											case '7':
											case '8':
											case '9':
											case '0':
												break;
											case '.':
												change = true;
												break;
											default:
												change = false;
												break scan;
											}
											if (change) {
												j = j + 1;
												obj.set(ss, j);
												j = ni.intValue() - j;
												obj.set(sl,
														((Integer) obj.get(sl))
																.intValue() + j);
												obj.set(
														ie,
														fmtl.substring(
																(Integer) obj
																		.get(ss),
																((Integer) obj
																		.get(ss))
																		.intValue()
																		+ ((Integer) obj
																				.get(sl))
																				.intValue()));
												break;
											}
										}
									}
								}
								// A trailing dash, comma, bracket, period or 已 is cut from a name,
								// and its length shrinks by one.
								switch (value.charAt(value.length() - 1)) {
								case '-':
								case ',':
								case '【':
								case '[':
								case '.':
								case '。':
								case '，':
								case '(':
								case '（':
								case '已':
									value = value.substring(0, value.length() - 1);
									obj.set(ie, value);
									obj.set(sl, ((Integer) obj.get(sl)) - 1);
									break;
								default:
									break;
								}
							}
							// The trailing piece of a name is renamed to the package name and
							// inserted before the last group entry; other entries are appended in
							// order.
							if (idx == 1) {
								obj.set(is, pkggroup[0]);
								if (grouplist.size() > 0) {
									grouplist.add(grouplist.size() - 1, obj);
								} else {
									grouplist.add(obj);
								}
							} else {
								grouplist.add(obj);
							}
						}
					}
					// Every kept entry moves ke to its end, including single keys.
					ke = ((Integer) obj.get(ss)).intValue()
							+ ((Integer) obj.get(sl)).intValue();
				}
			}

			// Without package entries the NER result is dropped, single keys included.
			if (grouplist.isEmpty()) {
				if (isTrue("CONF_CRF_DEBUG", extend)) {
					resultMap.remove("TBFTS");
				}
				resultMap.remove("CRF_NERS");// ners 结果为空
			} else {
				int pkgpreidx = -1;
				List<Object> g = null, temp = null;
				String tv;
				Integer[] iic = null;
				for (int i = 0; i < grouplist.size(); i++) {
					g = grouplist.get(i);
					key = (String) g.get(is);
					idx = inArray(pkggroup, key);
					// Two package names in a row are merged as "A-B", and for 02a03 the flow word
					// is added if missing. The text between them sets pkgpreidx: used words give
					// 4, remaining words 3, and a trailing 含 gives 2.
					if (preidx == 0) {
						value = (String) pre.get(ie);
						if (idx == 0) {
							value = value
									+ "-" + g.get(ie);
							if (is02a03 && !value.contains("流量")) {
								value = value
										+ "流量";
							}
							pre.set(ie, value);
							grouplist.remove(i);
							i = i - 1;
							iic = new Integer[6];
							iic[idx] = idx;
							int si = (Integer) pre.get(ss);

							si = si + ((Integer) pre.get(sl)).intValue();
							int ei = (Integer) g.get(ss);
							if (ei > si) {
								value = fmtl.substring(si,
										ei);
							} else {
								value = "";
							}
							if (value.length() > 1
									&& pat_used.matcher(value).find()) {
								pkgpreidx = 4;
							} else if (value.length() > 1
									&& pat_remain.matcher(value).find()) {
								pkgpreidx = 3;
							} else if (value.endsWith("含")) {
								pkgpreidx = 2;
							}
							continue;
						} else if (is02a03 && !value.contains("流量")) {
							pre.set(ie, value
									+ "流量");
						}
					}
					// iic records which slots appeared since the last package name; a slot seen
					// twice means the group has ended.
					if (iic == null) {
						iic = new Integer[6];
						iic[idx] = idx;//使用此特殊数据结构来判断，REST是否出现过次数大于1
						if (idx == 0) {
							if (value.length() > 1 && idx != 4
									&& pat_used.matcher(value).find()) {
								pkgpreidx = 4;
							} else if (value.length() > 1 && idx != 3
									&& pat_remain.matcher(value).find()) {
								pkgpreidx = 3;
							} else if (value.endsWith("含")) {
								pkgpreidx = 2;
							}
						}
					} else {
						// A repeated slot with a package name next is fixed by moving that name
						// first and starting a new group. Otherwise a total word within 30
						// characters before the entry becomes a synthetic name. If neither works,
						// the whole NER result is dropped.
						if (idx > 1 && idx < pkggroup.length - 1
								&& iic[idx] != null) {
							int s = i + 1;
							if (grouplist.size() > s) {
								temp = grouplist.get(s);
								if (temp.get(is).equals(pkggroup[0])) {
									grouplist.remove(s);
									grouplist.add(i, temp);
									i = i - 1;
									iic = new Integer[6];
									iic[0] = 0;
									continue;
								}
							}
							int si;
							int ei;
							if (temp != null) {
								ei = (Integer) temp.get(ss);
								si = ((Integer) grouplist.get(i - 1).get(ss))
										.intValue()
										+ ((Integer) grouplist.get(i - 1).get(
												sl)).intValue();
								tv = fmtl.substring(si,
										ei);
								if (tv.length() < 30) {
									Matcher mc = pat_total.matcher(tv);
									if (mc.find()) {
										List<Object> pl = new ArrayList<Object>(
												4);
										tv = mc.group();
										pl.add(pkggroup[0]);
										pl.add(tv);
										pl.add(tv.length() + si);
										pl.add(tv.length());
										grouplist.add(i, pl);
										iic = new Integer[6];
										iic[0] = 0;
										continue;
									}
								}
							}
							resultMap.remove("CRF_NERS");
							if (isTrue("CONF_CRF_DEBUG", extend)) {
								resultMap.remove("TBFTS");
							}
							if (debug) {
								System.out
										.println("CRF_ERROR_SMS:" + fmtl);
								System.out.println("CRF_ERROR_NER:"
										+ grouplist);
							}
							return;
						}
						// A package name starts a new group, and the text between the previous
						// entry and it predicts the slot of the next value.
						if (idx == 0) {
							iic = new Integer[6];
							iic[idx] = idx;
							int si = (Integer) pre.get(ss);

							si = si + ((Integer) pre.get(sl)).intValue();
							int ei = (Integer) g.get(ss);
							 if (ei > si) {
								value = fmtl.substring(si,
										ei);
							} else {
								value = "";
							}
							if (value.length() > 1 && idx != 4
									&& pat_used.matcher(value).find()) {
								pkgpreidx = 4;
							} else if (value.length() > 1 && idx != 3
									&& pat_remain.matcher(value).find()) {
								pkgpreidx = 3;
							} else if (value.endsWith("含")) {
								pkgpreidx = 2;
							}
						} else {
							// For 02a07, a slot directly after a name, and followed by the end or
							// another name, is relabelled from the text between them, which
							// overrides the NER label; otherwise the slot predicted earlier is
							// used.
							if (is02a07 && idx > 1
									&& idx < pkggroup.length - 1
									&& pre != null
									&& pkggroup[0].equals(pre.get(is))
									&& (i == grouplist.size() - 1 || inArray(
											pkggroup, grouplist.get(i + 1).get(is)) < 2)) {
								int si = (Integer) pre.get(ss);
							
								si = si + ((Integer) pre.get(sl)).intValue();
								int ei = (Integer) g.get(ss);
								if (ei > si) {
									value = fmtl.substring(si,
											ei);
								} else {
									value = "";
								}
								if (value.length() > 1 && idx != 4
										&& pat_used.matcher(value).find()) {
									idx = 4;
									g.set(is, pkggroup[idx]);
									pkgpreidx = -1;
								} else if (value.length() > 1 && idx != 3
										&& pat_remain.matcher(value).find()) {
									idx = 3;
									g.set(is, pkggroup[idx]);
									pkgpreidx = -1;
								} else if (value.length() > 1 && idx != 2
										&& value.endsWith("含")) {
									idx = 2;
									g.set(is, pkggroup[idx]);
									pkgpreidx = -1;
								} else if (pkgpreidx > -1 && pkgpreidx != idx) {
									idx = pkgpreidx;
									g.set(is, pkggroup[idx]);
								}
							}
							iic[idx] = idx;
						}
					}
					pre = g;
					preidx = idx;
				}
				if (grouplist.isEmpty()) {
					if (isTrue("CONF_CRF_DEBUG", extend)) {
						resultMap.remove("TBFTS");
					}
					resultMap.remove("CRF_NERS");// ners 结果为空
				} else {
					// Groups come first and single keys after them in the stored list.
					grouplist.addAll(singlelist);
					resultMap.put("CRF_NERS", grouplist);// ners 结果

				}
			}
		} else {
			if (sceneId.startsWith("01")) {
				resultMap.put("CRF_NERS", list);// ners 结果
			} else {
				/*
				* 格式化成 Map
				* */
				for (int i = 0; i < list.size(); i++) {//遍历ners中的数据
					// Repeated keys are joined with __ARR__, and values already in the result map
					// are extended the same way; e.g. two "name" entries "A" and "B" give
					// "A__ARR__B".
					ners中每个子元素 = list.get(i);//某个键值对
					key = (String) ners中每个子元素.get(is);
					value = (String) ners中每个子元素.get(ie);
					if (key.length() > 0) {
						String res = (String) resultMap.get(key);
						if (res != null) {
							value = res
									+ spilt + value;
							resultMap.put(key, value);
						} else {
							resultMap.put(key, value);
						}
					}
				}

				resultMap.remove("CRF_NERS");

				// The complex keys are post-processed the same way rule results are in makeMap.
				String ts = (String) resultMap.get("train_seat_arr_complex");
				if (ts != null) {
					parseTrainSeatRegex(resultMap, ts, "train_seat_arr_complex");
				}
				String ts1 = (String) resultMap.get("from_place_arr_complex");
				if (ts1 != null) {
					parseAirport(resultMap, ts1, fmtl, "from_place_arr_complex");//解析到机场
				}
				String ts2 = (String) resultMap.get("to_place_arr_complex");
				if (ts2 != null) {
					parseAirport(resultMap, ts2, fmtl, "to_place_arr_complex");
				}
				String ts3 = (String) resultMap.get("pause_place_arr");
				if (ts3 != null) {
					parseAirport(resultMap, ts3, fmtl, "pause_place_arr");
				}
				String ts4 = (String) resultMap.get("transfer_place_arr");
				if (ts4 != null) {
					parseAirport(resultMap, ts4, fmtl, "transfer_place_arr");
				}
			}
		}
	}

	/***
	 * 判断短信内容是否含验证码类关键字
	 */
	public static boolean verCodeMatch(String content) {
		// Compiled on first use; a keyword anywhere in the body counts.
		if (VER_CODE_PA == null) {
			VER_CODE_PA = Pattern.compile("(?:\u9a8c\u8bc1|\u8ba4\u8bc1|\u4ea4\u6613|\u6fc0\u6d3b|\u5151\u6362|(?:\u968f\u673a|\u4e0a\u7f51|\u9a8c\u8bc1|\u521d\u59cb|\u52a8\u6001|\u4e34\u65f6)?\u5bc6|\u6821\u9a8c|\u52a8\u6001|\u968f\u673a|\u62bd\u5956|\u9a8c\u8bc1\u4ee3|\u786e\u8ba4|\u6838\u9a8c|\u6388\u6743|\u4ed8\u6b3e|\u652f\u4ed8|\u9644\u52a0)\u7801|(?:\u77ed\u4fe1|\u52a8\u6001)\u53e3\u4ee4|\u5bc6\u4ee4|\u9a57\u8b49\u78bc");
		}
		return VER_CODE_PA.matcher(content).find();
	}

	/***
	 * 判断场景id是否属于验证码场景
	 */
	private static boolean verCodeScenes(String cn1) {
		// Prefix match, so any scene id starting with a listed five-character id qualifies.
		if (VER_CODE_SCENES == null) {
			VER_CODE_SCENES = new String[] { "01002", "01012", "01014", "01015", "01023", "01025", "02005", "02011",
					"02044", "03002", "03006", "03011", "03013", "03014", "03015", "04002", "04011", "04010", "04022",
					"04023", "05018", "05025", "05029", "05035", "08000", "08100", "08101", "08104", "12003", "13001",
					"13004", "13006", "14008", "15003", "16002", "17005" };
		}
		for (String pre : VER_CODE_SCENES) {
			if (cn1.startsWith(pre)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> getVerCode(String publicnum,
			String body, Map<String, String> possibleValues) {
		reset(("getVerCode"));
		Map<String, Object> retMap = null;
		try{
			String[] ar = null;
			try{
				String clsname = PACKAGE_NAME + "ParseUtilVerCode";
				Class<?> parseUtilVerCode = DexUtil.loadClassWithName(clsname);
				// Loaded by name on every call with arguments (extend, number, body). A failure is
				// logged and counts as no code.
				Method method = parseUtilVerCode.getMethod("getVerCode", new Class<?>[] {Map.class,String.class,String.class});
				ar = (String[]) method.invoke(parseUtilVerCode, possibleValues, publicnum, body);
			}catch(Throwable e1){
				errorLog("parseMessageWithmap error ParseUtilVerCode.getVerCode:" + e1.getMessage(), e1);
			}
			if (ar != null) {
				retMap = new HashMap<String, Object>();
				// The returned array is [corp, type, code] plus an optional scene id, which
				// becomes title_num; without it title_num is "00000000".
				retMap.put("title_num", ar.length == 4 ? ar[3] : "00000000");
				retMap.put("corp", ar[0]);
				retMap.put("type", ar[1]);
				retMap.put("code", ar[2]);
			}
		}finally{
			tick(("getVerCode"));
		}
		return retMap;
	}

	private static Map<String, Object> parseHwMeeting(String publicnum,
			String body, List<String> ns, Map<String, String> possibleValues) {
		reset(("parseHwMeeting"));
		Map<String, Object> m = null;
		try {
			String clsname = PACKAGE_NAME + "ParseUtilMeeting";
			Class<?> forName = DexUtil.loadClassWithName(clsname);
			// Returns null when the class is missing or no failed scene was passed.
			if (forName == null) {
				return null;
			}
			if (parseMeeting == null) {
				parseMeeting = forName.getMethod("parseMeeting", new Class<?>[] {
						String.class, String.class, String.class, Map.class });
			}
			if (ns == null || ns.isEmpty()) {
				return null;
			}
			// Each failed scene is tried in turn, and the first non-null result ends the loop,
			// even if it is empty.
			for (String n : ns) {
				m = (Map<String, Object>) parseMeeting.invoke(forName,publicnum, body, n, possibleValues);
				if (m != null) {
					// With HW_MEETING_WRAP "true", an empty result for a number accepted by
					// isHwPhonenum is replaced by tempHWMeeting's result for the body.
					if (m.isEmpty() && isTrue("HW_MEETING_WRAP",possibleValues)) {
						if (isHwPhonenum == null) {
							isHwPhonenum = forName.getMethod("isHwPhonenum",new Class<?>[] { String.class });
						}
						boolean isp = (boolean) isHwPhonenum.invoke(forName,publicnum);
						if (isp) {
							if (tempHWMeeting == null) {
								tempHWMeeting = forName.getMethod(
										"tempHWMeeting",new Class<?>[] { String.class });
							}
							m = (Map<String, Object>) tempHWMeeting.invoke(forName, body);
						}
					}
					break;
				}
			}
		} catch (NoSuchMethodException e) {
			errorLog("parseHwMeeting",e);
		} catch (SecurityException e) {
			errorLog("parseHwMeeting",e);
		} catch (IllegalAccessException e) {
			errorLog("parseHwMeeting",e);
		} catch (IllegalArgumentException e) {
			errorLog("parseHwMeeting",e);
		} catch (InvocationTargetException e) {
			errorLog("parseHwMeeting",e);
		}finally{
			tick(("parseHwMeeting"));
		}
		return m;
	}

	static Set<String> initApSidSet() {
		// Built on first use and never changed afterwards.
		if (AP_SID_SET == null) {
			AP_SID_SET = new HashSet<String>();
			AP_SID_SET.add("04004");
			AP_SID_SET.add("04012");
			AP_SID_SET.add("05001");
			AP_SID_SET.add("05002");
			AP_SID_SET.add("05003");
			AP_SID_SET.add("05004");
			AP_SID_SET.add("05040");
			AP_SID_SET.add("05042");
			AP_SID_SET.add("05043");
			AP_SID_SET.add("05045");
			AP_SID_SET.add("05048");
			AP_SID_SET.add("05054");
			AP_SID_SET.add("05055");
			AP_SID_SET.add("05056");
			AP_SID_SET.add("05058");
			AP_SID_SET.add("05062");
			AP_SID_SET.add("05007");
			AP_SID_SET.add("05031");
			AP_SID_SET.add("05041");
			AP_SID_SET.add("05064");
			AP_SID_SET.add("05008");
			AP_SID_SET.add("05009");
			AP_SID_SET.add("05010");
			AP_SID_SET.add("05013");
			AP_SID_SET.add("05014");
			AP_SID_SET.add("05037");
			AP_SID_SET.add("05051");
			AP_SID_SET.add("05052");
			AP_SID_SET.add("05061");
		}
		return AP_SID_SET;
	}

	public static String vtp(String s, String v) {
		String x = null;
		try {
			// ISO-8859-1 maps each character to exactly one byte 0-255, so the string carries raw
			// bytes unchanged into b.a; the result is read as UTF-8. The first argument is not
			// used.
			x = new String(b.a(v.getBytes("ISO-8859-1")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return x;
	}

	/**
	 * 按场景正则匹配短信内容，并将各分组按key规则写入结果Map
	 */
	public static Map<String, Object> parseMessage(String msg,
			String[] keywordsArray, String scenceId, String matchId,
			int type, String inputSdkVersion, Map<String, String> possibleValues, String gress, Map<String, String> extend,RegexLoader n) {
		// A blank body or an empty key list gives null at once.
		if (isNull(msg) || keywordsArray == null || keywordsArray.length == 0) {
			return null;
		}
		if(possibleValues != null && !isNull(gress)){
			// The prefix goes into the shared cache under "keyprefix", which parseMessageWithmap
			// copies into the result as PREKEY.
			possibleValues.put("keyprefix", gress);
		}
		try {
			// The regex is built once per loader and cached on it, ds for type 0 and dc otherwise;
			// the raw data is dropped afterwards.
			String rgx = n.getRgx();
			if (rgx == null) {
				reset(("dc"));
				try{
					rgx = type == 0 ? ds(n.getBs()) : dc(n,
							n.getBs());
					n.setRgx(rgx);
					n.setBs(null);
				}catch(Exception e){
					errorLog("dc error!",e);
				}finally{
					tick(("dc"));
				}
			}
			// With no regex the rule counts as not found, and both flags are set.
			if (rgx == null) {
				addFlag(ERR_SOME_MATCH_NOTFOUND);
				addFlag(ERR_NO_MATCHES);
				return null;
			}
			reset(("transtype"));
			try{
				// Each token matched by PAT_TP is replaced by a table value. The reversed token is
				// the cache key, while the version table is looked up by the token as written.
				Matcher m = PAT_TP.matcher(rgx);
				boolean found = m.find();
				if (found) {
					Map<String, String> tm = ETM.get(inputSdkVersion);
					if (tm == null) {
						tm = loadTm(inputSdkVersion);
						ETM.put(inputSdkVersion, tm);
					}
					Map<String, String> detm = DETM.get(inputSdkVersion);
					if (detm == null) {
						detm = new HashMap<String, String>();
						DETM.put(inputSdkVersion, detm);
					}
					StringBuffer sb = new StringBuffer();
					do {
						String s = m.group(1);
						String k = reverse(s);
						String v = detm.get(k);
						if (v == null) {
							v = tm.get(s);
							a.c(1, k.getBytes());
							v = vtp(k, v);
							// A value with alternation is wrapped as "(?:a|b)", so it stays one
							// unit inside the surrounding regex.
							if (v.contains("|"))
								v = "(?:" + v + ")";
							detm.put(k, v);
						}
						// quoteReplacement keeps $ and \ in the value literal.
						m.appendReplacement(sb, Matcher.quoteReplacement(v));
					} while (m.find());
					m.appendTail(sb);
					rgx = sb.toString();
				}
			}catch(Exception e){
				// On failure rgx is left as it was before this step, and the rule goes on with it.
				errorLog("transtype error!",e);
				addFlag(ERR_SOME_MATCH_NOTFOUND);
			}finally{
				tick(("transtype"));
			}
			reset(("decodeRegex"));
			try{
				rgx = decodeRegex(rgx, msg);
			}finally{
				tick(("decodeRegex"));
			}
			// This rule has a regex, so the "no rules found" bit set by an earlier rule in this
			// parse no longer applies.
			if (hasFlag(ERR_NO_MATCHES)) {
				removeFlag(ERR_NO_MATCHES);
			}
			Pattern p = null;
			reset(("compile"));
			try {
				// The presence of the key alone, whatever its value, turns on case-insensitive
				// matching.
				if (possibleValues != null && possibleValues.containsKey("PAT_CASE_INSENSITIVE")) {
					// 忽略大小写
					p = Pattern
							.compile(rgx, Pattern.CASE_INSENSITIVE);
				} else {
					p = Pattern.compile(rgx);
				}
			}finally{
				tick(("compile"));
			}
			// The text throws IllegalStateException once its deadline passes, which ends a runaway
			// search; the outer catch then logs it and the rule yields null. The scene id needs at
			// least five characters.
			Matcher m = p.matcher(new TimeLimitedText(msg, initApSidSet().contains(scenceId.substring(0, 5)) ? 80
					: TIME_LIMIT));
			String mk = scenceId + "." + matchId;
			// Recorded before the search, so a parse cut off during this search can still report
			// which rule was running.
			lastMatchid = mk;
			
			boolean finded = false;
			reset(("find"));
			reset(("notfind"));
			long st = System.currentTimeMillis();
			MAP_MATCH_SPT.put(mk, st);
			try {
				// Both counters were reset, and the finally rolls back the outcome that did not
				// happen, so each counts only its own outcome.
				finded = m.find();
			} finally {
				if (finded) {
					tick(("find"));
					rollback(("notfind"));
				} else {
					tick(("notfind"));
					rollback(("find"));
				}
			}
			log("parseMessage:"+mk+" found:"+finded);
			long spt = System.currentTimeMillis() - st;
			// The elapsed time is compared with TIME_LIMIT even for 80 ms scenes. For example, 62
			// ms against 50 sets the flag and keeps 62 for the report, while faster searches are
			// removed from the map.
			if (spt >= TIME_LIMIT) {
				addFlag(ERR_SOME_MATCH_TIMEOUT);
				MAP_MATCH_SPT.put(mk, spt);
				if (ParseUtilCommon.debug) {
					mk = "timeout." + mk + "." + spt + "ms.";
					reset((mk));
					tick((mk));
					errorLog("match with:" + mk + " timeout:" + TIME_LIMIT,new Throwable("timeout"));
					System.err.println("match with:" + mk + " timeout:"+ TIME_LIMIT);
				}
			}else {
				MAP_MATCH_SPT.remove(mk);
			}
			if (finded) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 1; i <= m.groupCount(); i++) {
					// Group i maps to keywordsArray[i-1]; a regex with more groups than keys
					// throws, and the rule yields null.
					String key = keywordsArray[i - 1];
					// A backtick in a key stands for the key prefix passed in gress.
					key = key.replace("`", gress);
					// Keys ending in "showsms" get the whole body instead of their group.
					if(key.endsWith("`showsms") || key.endsWith("_showsms")){
						map.put(key, msg);
						continue;
					}
					boolean concatto = false;
					boolean nonredundant = false;
					int position = -1; // 0 first 1 last
					String defaultValue = null;
					String splitStr = "";
					/***
					 * key 改进;key:defaultValue# 连接 默但值 # 离它最近的标识为处理标识类型
					 */
					if (key.startsWith("*")) {
						key = key.substring(1);
					}
					// "key:default" supplies a default for an empty group.
					int index = key.indexOf(":");
					if (index != -1) {
						defaultValue = key.substring(index + 1,key.length());
						key = key.substring(0, index);
					}
					/***
					 * 以下标记必须优先处理
					 */
					if (key.endsWith("#")) {
						key = key.substring(0, key.length() - 1);
						concatto = true;

						index = key.lastIndexOf("#");
						if (index > 0) {
							splitStr = key.substring(index + 1);
							key = key.substring(0, index);
						}

						if (key.endsWith("!")) {
							key = key.substring(0, key.length() - 1);
							nonredundant = true;
						}
						if (key.endsWith("^")) {
							key = key.substring(0, key.length() - 1);
							position = 0;
						}

						if (key.endsWith("$")) {
							key = key.substring(0, key.length() - 1);
							position = 1;
						}
					}
					if (key.endsWith("ad_content_arr")) {
						key = "ad_content_arr";
					}

					String groupResult = m.group(i);
					if (isNull(groupResult)) {
						// An empty group takes the trimmed default, with "<EMPTY>" for a blank
						// default, or NULL when there is no default. A group that literally reads
						// "NULL" becomes "'~NBSP_'" so that it is not mistaken for a missing
						// value; makeMap turns it back.
						if (defaultValue != null) {
							if("".equals(defaultValue.trim())){
								groupResult = "<EMPTY>";
							}else {
								groupResult = defaultValue.trim();
							}
						}else{
							groupResult = NULL;
						}
					}else if(NULL.equals(groupResult)){
						groupResult = "'~NBSP_'";
					}
					// "g##h##key" has three parts, the last being the real key and the first two a
					// group prefix.
					String[] groupKeyArr = key.split("\\"+GROUP_SPLIT);
					String tempKey = key;
					if(groupKeyArr.length == 3){
						tempKey = groupKeyArr[2];
					}
					// "pick@X@target" adds "@&#pick@X#&@" to target, or "@&##ERROR##&@" for an
					// empty group, joined with __ARR__. Target is also noted in the cache with an
					// empty value.
					if(tempKey.startsWith("pick@")){
						String[] keyArr = tempKey.split(PICK_INPUT_SPLIT);
						if(groupKeyArr.length == 3){
							keyArr[2] = groupKeyArr[0]+GROUP_SPLIT+groupKeyArr[1]+GROUP_SPLIT+keyArr[2];
						}
						StringBuffer tempV = new StringBuffer(PICK_SPLIT_START);
						if(groupResult.equals(NULL)){
							tempV.append(ERROR);
						}else{
							if(groupKeyArr.length == 3){
								tempV.append(groupKeyArr[0]+GROUP_SPLIT+groupKeyArr[1]+GROUP_SPLIT+"pick@"+keyArr[1]);
							}else{
								tempV.append("pick@"+keyArr[1]);
							}
						}
						tempV.append(PICK_SPLIT_END);
						String keyRes = (String) map.get(keyArr[2]);
						if (keyRes != null) {
							keyRes = keyRes + spilt + tempV.toString();
						}else{
							keyRes = tempV.toString();
						}
						map.put(keyArr[2], keyRes);
						if(possibleValues != null){
							possibleValues.put(keyArr[2], "");
						}
					}else if(tempKey.startsWith("input@")){
						String[] keyArr = key.split(PICK_INPUT_SPLIT);
						StringBuffer tempV = new StringBuffer("{");
						if(groupResult.equals(NULL)){
							tempV.append(ERROR);
						}else{
							tempV.append(keyArr[1]);
						}
						tempV.append("}");
						if(groupKeyArr.length == 3){
							keyArr[2] = groupKeyArr[0]+GROUP_SPLIT+groupKeyArr[1]+GROUP_SPLIT+keyArr[2];
						}
						String keyRes = (String) map.get(keyArr[2]);
						if (keyRes != null) {
							keyRes = keyRes + spilt + tempV.toString();
						}else{
							keyRes = tempV.toString();
						}
						map.put(keyArr[2], keyRes);
						if(possibleValues != null){
							possibleValues.put(keyArr[2], "");
						}
					}else{
						String res = (String) map.get(key);
						if (res != null) {
							/***
							 * 优先处理前置 后置
							 */
							if (position == 0) {
								String temp = res;
								res = groupResult;
								groupResult = temp;
							}

							// "!" drops a new value's prefix equal to the earlier value; e.g. "Ab"
							// then "Abc" joins "Ab" with "c".
							if (nonredundant && groupResult.startsWith(res)) {
								groupResult = groupResult.substring(res
										.length());
							}
							if (concatto) {
								if (NULL
										.equalsIgnoreCase(groupResult)) {
									groupResult = "";
								}
								res = res + splitStr
										+ groupResult;
								// If the joined value is only NULL markers it becomes a single
								// NULL; otherwise every NULL run inside it is removed.
								Matcher mt = PAT_NULLS.matcher(res);
								if (mt.matches()) {
									res = NULL;
								}else {
									res = mt.replaceAll("");
								}
							} else {
								res = res + spilt + groupResult;
							}
							map.put(key, res);
						} else {
							map.put(key, groupResult);
						}
					}
				}
				if (extend == null) {
					return map;
				}
				// For each extend key that is also a result key, the extend value is used as an
				// exclusion regex; if the result value contains a match, the whole rule gives
				// null. For example, extend {"bank":"test"} and value "test bank" reject the
				// match.
				for(Map.Entry<String, String> en : extend.entrySet()){
					String value = (String) map.get(en.getKey());
					if (value != null) {
						String pt = getIncludePatterStr(en.getValue());
						if (!isNull(pt)) {
							if (!isNull(getMatchString(value, pt))){
								map.clear();
								return null;
							}
						}
					}
				}
				return map;
			}
		} catch (Throwable e) {
			errorLog("ParseUtilCommon parseMessage"
					+ ":" + e.getMessage(), e);
		}
		return null;
	}

	public static int inArray(Object[] rs, Object target) {
		// Null entries are skipped; the index of the first equal entry is returned, or -1.
		for (int i = 0; i < rs.length; i++) {
			if (rs[i] != null && rs[i].equals(target)) {
				return i;
			}
		}
		return -1;
	}
	/***
	 * 根据号码查询pid
	 * @param extend
	 */
	private static String getPid(String msg,Map<String, String> extend) {
		String pid = null;
		reset(("getPid"));
		try {
			// The online lookup is skipped when CONF_DISABLE_ONLINE_PID is "true"; any failure
			// gives null. The result may list several pids separated by commas.
			if (!"true".equals(extend.get("CONF_DISABLE_ONLINE_PID"))){
				pid = ParseItemManager
						.queryPubIdByPhoneNum(msg);
			}
		} catch (Throwable t) {
			// 查询失败时返回null
		}finally{
			tick(("getPid"));
		}
		return pid;
	}

	public static String dealSpecialCharacters(String strValue) {
		// Escapes ASCII and full-width parentheses for use in a regex, e.g. "a(b)" becomes
		// "a\(b\)".
		return strValue.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)")
				.replaceAll("\\（", "\\\\（").replaceAll("\\）", "\\\\）");
	}

	public static String findString(String smsBody) {
		String s = null;
		try {
			int start = 0;
			int end = 0;
			start = smsBody.indexOf(PICK_SPLIT_START);
			if (start != -1) {
				end = smsBody.indexOf(PICK_SPLIT_END);
				if (end != -1) {
					// start + 3 skips the three characters of PICK_SPLIT_START. For example,
					// "x@&#pick@A#&@" gives "pick@A"; a missing marker gives null.
					s = smsBody.substring(start + 3, end);
				}
			}
		} catch (Exception e) {
			errorLog("findString:" + e.getMessage(), e);
		}
		return s;
	}

	public static String getIncludePatterStr(String memoryStr) {
		if (isNull(memoryStr)) {
			return null;
		}
		// Wraps the text as one regex group; a blank value gives null.
		return "(" + memoryStr + ")";
	}

    /**
     * Reads the serialized table of the given version; a missing file yields null.
     */
    private static Map<String, String> loadTm(String ver) {
        InputStream is = null;
        String path = MAP_XPATH.get(ver);
        // The table file sits in the folder registered for this version, named RTF + version +
        // ".obj".
        File f = new File(path, RTF + ver + ".obj");
        // The lock serialises all reads through the one shared Kryo instance.
        synchronized(kryo) {
            Input input = null;
            try {
                is = new FileInputStream(f);
                input = new Input(is);
                return (Map<String, String>)kryo.readClassAndObject(input);
            } catch (FileNotFoundException e) {
                // no table stored for this version
            }finally {
                if(is != null) {
                    try{
                    	is.close();
                    } catch(IOException iOException) {    
                        
                    }
                }

                if(input != null) {
                    input.close();
                }

            }

            // A missing file gives null, and getting null back makes the caller read the file
            // again on the next rule of that version.
            return null;
        }
    }

	public static String reverse(String str){
		char[] value = new char[str.length()];
		int i = 0;
		// Fills the array from the end of the string, e.g. "abc" gives "cba".
		for (int j = str.length(); i < str.length();) {
			value[i++] = str.charAt(--j);
		}
		return new String(value);
	}

	
    public static boolean gKASz(String[] keyArray,Map<String, Object> resultMap,boolean func) {
    	// The three-argument form does not record train-seat processing.
    	return gKASz(keyArray,resultMap,func,null);
    }

    /**
	 * 判断是否 能解析出指定的key,没有指定(包含0)个key说明不能解析
	 * @param keyArray 名字数组
	 * @param resultMap 目标map
	 * @param ptm 点位map
	 */
	public static boolean gKASz(String[] keyArray,Map<String, Object> resultMap,boolean func,Map<String, String> ptm) {
		boolean b = false;
		if(keyArray!=null && resultMap !=null){
			HashSet<String> tempSet = new HashSet<String>();
			for (String key : keyArray) {
				// Each key is reduced the same way parseMessage reduces it, so that several raw
				// keys naming one result key count once. For example, {"a","a#,#","b"} gives
				// {a,b}.
				if (key != null && key.startsWith("*")) {
					key = key.substring(1);
				}
				if (key != null && key.endsWith("#")) {
					//去掉后缀
					key = key.substring(0, key.length() - 1);
					int pos = key.lastIndexOf("#");
					if(pos>0){
					    key = key.substring(0, pos);	
					}

					if (key.endsWith("!")) {
						key = key.substring(0, key.length() - 1);
					}
					if (key.endsWith("^")) {
						key = key.substring(0, key.length() - 1);
					}
					if (key.endsWith("$")) {
						key = key.substring(0, key.length() - 1);
					}
				}

				// "pick@X@t" counts as "t", and "g##h##pick@X@t" as "g##h##t", which is where
				// parseMessage stores those values.
				if(key.indexOf("pick@")!=-1 || key.indexOf("input@")!=-1){
					String d[] = key.split("@");
					String s = key;
					if(d.length==3){
						//pick|base_info+pay_bank_num_arr|pick@cntprov_2_0@cntprov_2_0_unkown,ord_pay_bank_info_arr,ord_number_arr
						String ss[] = d[0].split("\\"+GROUP_SPLIT);
						if(ss.length==3){
								//取点值
						    	s=ss[0]+GROUP_SPLIT+ss[1]+GROUP_SPLIT+d[2];	
						}else{
							//直接给值
							s = d[2];	
						}
						
					} 
					key = s;
				}
				
				if(ptm!=null && key.endsWith("train_seat_arr_complex"))ptm.put("train_seat_arr_complex",  "train_seat");
				tempSet.add(key);
			}
			int size = resultMap.size();
			// Parsing counts as complete only when the result has exactly as many entries as there
			// are distinct keys. "is_return" is added after the comparison, and a mismatch raises
			// ERR_SOME_MATCH_INVALID.
			if (size == tempSet.size()) {
				if (func) {
					resultMap.put("is_return", "true");
				}
				b = true;
			}else{
				addFlag(ERR_SOME_MATCH_INVALID);
			}
		}
		return b;
	}

	public static Map<String, Object> makeMap(Map<String, String> reqParamsMap, Map<String, Object> resultMap,
			String param_id, String title_name, String matchs_id, String key_prefix, String power,
			Map<String, String> point_reg_map, Map<String, String> multiair, Map<String, String> from,
			String... otherKeys) throws Exception {
		
		reset("makeMap");
		try{
			    Map<String, Object> map = null;
		        if(resultMap != null && otherKeys != null) {
		            // Null input or an odd number of extra key/value arguments gives null.
		            if(otherKeys.length % 2 != 0) {
		                 map = null;
		            } else {
		                map = new HashMap<String, Object>();
		                map.put("title_num", param_id);
		                map.put("title_name", title_name);
		                map.put("mactchs_id", matchs_id);
		                if(!isNull(power) && !power.equals("null")) {
		                    map.put("power", power);
		                }
		    
		                String permitsepmoneyKey = null;
		                // Empty and "NULL" values are dropped; a leading "*" is cut from the key,
		                // and only unstarred keys have "'~NBSP_'" turned back into NULL.
		                for(String key : resultMap.keySet()) {
		                    if(resultMap.get(key) != null) {
		                        Object val = resultMap.get(key);
		                        if(!val.equals("") && !resultMap.get(key).equals("NULL")) {
		                            if(key.startsWith("*")) {
		                                key = key.substring(1);
		                            } else if("'~NBSP_'".equals(val)) {
		                                val = NULL;
		                            }
		                            map.put(key, val);
		    
		                            if(key.indexOf("permitsepmoney;") != -1) {
		                                permitsepmoneyKey = key;
		                            }
		                        }
		                    }
		                }
		    
		                if(!isNull(permitsepmoneyKey)) {
		                    loadBudgetConfig(reqParamsMap, map, permitsepmoneyKey, key_prefix);
		                }
		    
		                // Prefixed one_key_call and map_navigation are also copied under their
		                // plain names.
		                String one_call_number = (String)map.get(key_prefix + "one_key_call");
		                if(one_call_number != null) {
		                    map.put("one_key_call", one_call_number);
		                }
		    
		                String map_navigation = (String)map.get(key_prefix + "map_navigation");
		                if(map_navigation != null) {
		                    map.put("map_navigation", map_navigation);
		                }
		    
		                for(int i = 0; i < otherKeys.length; i += 2) {
		                    // Extra pairs override earlier values, unless their value is null or
		                    // empty.
		                    if(otherKeys[i + 1] != null && !otherKeys[i + 1].equals("")) {
		                        map.put(otherKeys[i], otherKeys[i + 1]);
		                    }
		                }
		    
		                if(multiair != null) {
		                    for(Map.Entry<String, String> entry : multiair.entrySet()) {
		                        // "append_K" adds a suffix to each __ARR__ element of K unless the
		                        // element already ends with it; NULL skips that element. For
		                        // example, K "a__ARR__b" with "x;NULL" gives "ax__ARR__b".
		                        if(entry.getKey().startsWith("append_")) {
		                            String newKey = entry.getKey().replaceFirst("append_", "");
		                            String tempValue = (String)map.get(newKey);
		                            if(!isNull(tempValue)) {
		                                String[] vals = entry.getValue().split(";");
		                                int len = vals.length;
		                                String[] results = ARR_SPLIT.split(tempValue);
		                                StringBuffer appended = new StringBuffer();
		    
		                                for(int j = 0; j < len; ++j) {
		                                    if(!NULL.equals(vals[j]) && !results[j].endsWith(vals[j])) {
		                                        results[j] = results[j] + vals[j];
		                                    }
		    
		                                    if(j == 0) {
		                                        appended.append(results[j]);
		                                    } else {
		                                        appended.append(spilt + results[j]);
		                                    }
		                                }
		    
		                                map.put(newKey, appended.toString());
		                            }
		                        } else {
		                            String current = (String)map.get(entry.getKey());
		                            if(current != null) {
		                                // Other keys fill NULL elements from defaults with the
		                                // same element count, and a count mismatch throws. For
		                                // example, "NULL__ARR__b" with "d1__ARR__d2" gives
		                                // "d1__ARR__b". An absent key takes the default value as
		                                // it is.
		                                if((current+spilt).indexOf(NULL+spilt) != -1) {
		                                    String[] currentValues = ARR_SPLIT.split(current);
		                                    String[] defaultValues = ARR_SPLIT.split(entry.getValue());
		                                    int len = currentValues.length;
		                                    int defaultLen = defaultValues.length;
		                                    if(len != defaultLen) {
		                                        throw new Exception("默认名称的个数与获取的个数不一至.");
		                                    }
		    
		                                    StringBuffer merged = new StringBuffer();
		    
		                                    for(int j = 0; j < len; ++j) {
		                                        if(currentValues[j].equals(NULL)) {
		                                            if(j == 0) {
		                                                merged.append(defaultValues[j]);
		                                            } else {
		                                                merged.append(spilt + defaultValues[j]);
		                                            }
		                                        } else if(j == 0) {
		                                            merged.append(currentValues[j]);
		                                        } else {
		                                            merged.append(spilt + currentValues[j]);
		                                        }
		                                    }
		    
		                                    map.put(entry.getKey(), merged.toString());
		                                }
		                            } else {
		                                map.put(entry.getKey(), entry.getValue());
		                            }
		                        }
		                    }
		                }
		    
		                if(point_reg_map != null) {
		                    for(Map.Entry<String, String> processEntry : point_reg_map.entrySet()) {
		                        // Keys here get the prefix; each names its post-processing: train
		                        // seats, airports or a format$ spec.
		                        String tempKey = key_prefix + processEntry.getKey();
		                        String content = (String) map.get(tempKey);
		                        String processType = processEntry.getValue();
		                        if(processType != null) {
		                            if(processType.equals("train_seat")) {
		                                parseTrainSeatRegex(map, content, tempKey);
		                            } else if(processType.equals("airplane") && !isNull(content)) {
		                                parseAirport(map, content, tempKey);
		                            } else if(processType.startsWith("format$")) {
		                                format(map, content, tempKey, processType, key_prefix);
		                            }
		                        }
		                    }
		                }
		    
		                // copies values only up to the number of values of the source key, resolving ~prev~ / ~next~
		                if(from != null) {
		                    for(Map.Entry<String, String> fromEntry : from.entrySet()) {
		                        Object beCopyValues = map.get(key_prefix + fromEntry.getValue());
		                        Object valueArr_o = map.get(key_prefix + fromEntry.getKey());
		                        int validCount = 0;
		                        if(beCopyValues != null) {
		                            String[] fromValues = null;
		                            if(beCopyValues instanceof String) {
		                                fromValues = ARR_SPLIT.split((String)beCopyValues);
		                            } else if(beCopyValues instanceof String[]) {
		                                fromValues = (String[])beCopyValues;
		                            }
		    
		                            // validCount is the number of source values up to the last one
		                            // that is not NULL.
		                            validCount = fromValues.length;
		    
		                            while(validCount > 0 && "NULL".equals(fromValues[validCount - 1])) {
		                                --validCount;
		                            }
		                        }
		    
		                        String[] valueArr = null;
		                        String[] copied = null;
		                        boolean isArr = false;

		                        if(valueArr_o != null) {
		                            if(valueArr_o instanceof String) {
		                                valueArr = ARR_SPLIT.split((String)valueArr_o);
		                            } else if(valueArr_o instanceof String[]) {
		                                valueArr = (String[])valueArr_o;
		                                isArr = true;
		                                copied = new String[valueArr.length];
		                            }
		                        }
		    
		                        if(valueArr != null && validCount > 0) {
		                            StringBuilder joined = new StringBuilder();
		                            int type = 0;
		                            int j;
		                            // "~prev~" takes the value before it (NULL at index 0), and
		                            // "~next~" the value after it, filled from the end so chains
		                            // resolve. The target is then cut to validCount elements and
		                            // padded with NULL to its old length.
		                            if(isArr) {
		                                for(j = 0; j < valueArr.length; ++j) {
		                                    if("~prev~".equals(valueArr[j])) {
		                                        type = -1;
		                                        break;
		                                    }
		    
		                                    if("~next~".equals(valueArr[j])) {
		                                        type = 1;
		                                        break;
		                                    }
		                                }
		                            } else {
		                                String value = (String)valueArr_o;
		                                if(value.indexOf("~prev~") != -1) {
		                                    type = -1;
		                                } else if(value.indexOf("~next~") != -1) {
		                                    type = 1;
		                                }
		                            }
		    
		                            if(type == -1) {
		                                for(j = 0; j < valueArr.length; ++j) {
		                                    if("~prev~".equals(valueArr[j])) {
		                                        if(j == 0) {
		                                            valueArr[j] = NULL;
		                                        } else {
		                                            valueArr[j] = valueArr[j - 1];
		                                        }
		                                    }
		                                }
		                            } else if(type == 1) {
		                                for(j = valueArr.length - 1; j >= 0; --j) {
		                                    if("~next~".equals(valueArr[j])) {
		                                        if(j == valueArr.length - 1) {
		                                            valueArr[j] = NULL;
		                                        } else {
		                                            valueArr[j] = valueArr[j + 1];
		                                        }
		                                    }
		                                }
		                            }
		    
		                            // For example, source "A__ARR__B__ARR__NULL" and target
		                            // "x__ARR__~prev~__ARR__y" give "x__ARR__x__ARR__NULL".
		                            for(j = 0; j < valueArr.length - 1; ++j) {
		                                if(j < validCount) {
		                                    if(isArr) {
		                                        copied[j] = valueArr[j];
		                                    } else {
		                                        joined.append(valueArr[j]);
		                                    }
		                                } else if(!isArr) {
		                                    joined.append(NULL);
		                                }
		    
		                                joined.append(spilt);
		                            }
		    
		                            if(valueArr.length - 1 < validCount) {
		                                if(isArr) {
		                                    copied[valueArr.length - 1] = valueArr[valueArr.length - 1];
		                                } else {
		                                    joined.append(valueArr[valueArr.length - 1]);
		                                }
		                            } else if(!isArr) {
		                                joined.append(NULL);
		                            }
		    
		                            String targetKey = key_prefix + fromEntry.getKey();
		                            Object newValue = isArr ? copied : joined.toString();
		                            map.put(targetKey, newValue);
		                        } else if(valueArr != null) {
		                            // Without usable source values, the markers and <EMPTY> just
		                            // become NULL.
		                            if(isArr) {
		                                for(int j = 0; j < valueArr.length; ++j) {
		                                    valueArr[j] = valueArr[j].replaceAll("~prev~|~next~|<EMPTY>", NULL);
		                                }
		                            } else {
		                                String resultStr = ((String)valueArr_o).replaceAll("~prev~|~next~|<EMPTY>", NULL);
		                                map.put(key_prefix + fromEntry.getKey(), resultStr);
		                            }
		                        }
		                    }
		                }
		            }
		        } else {
		            map = null;
		        }
		        
		        return map;
		}finally{
			tick("makeMap");
		}
	}



	public static void parseAirport(Map<String, Object> map, String source,
			String content, String key_name) {
		// The content argument is ignored.
		parseAirport(map, source, key_name);
	}

	public static void parseAirport(Map<String, Object> map, String content,
			String key_name) {

		// Each __ARR__ element becomes a "city;place;terminal;" string, and the key then holds a
		// String[] instead of a string.
		String[] com = ARR_SPLIT.split(content);
		int len = com.length;
		String[] cpyCom = new String[len];
		for (int i = 0; i < len; i++) {
			cpyCom[i] = parseAirPlace(com[i]);
		}

		map.put(key_name, cpyCom);
	}

	/**
	 * 格式化
	 */
	public static void format(Map<String, Object> dd, String content, String key,String v,String keyPfx) {
		if(FMTP == null)FMTP = Pattern.compile("<head=([^>]+)>|<tail=([^>]+)>|<arrsplit=([^>]+)>|<hrkey=([^>]+)>|<trkey=([^>]+)>");
		// Reads the tags after the first "$" of the spec; each tag's first occurrence wins.
		int fi = v.indexOf("$");
		v = v.substring(fi + 1);
		Matcher mc = FMTP.matcher(v);
		String head = null;
		String tail = null;
		String arrsplit = null;
		String hrkey = null;
		String hres = null;
		String trkey = null;
		String tres = null;
		while (mc.find()) {
			if(head==null){
				head = mc.group(1);
				if(!isNull(head))continue;
			}
			if(tail==null){
				tail = mc.group(2);
				if(!isNull(tail))continue;
			}
			if(arrsplit==null){
				arrsplit = mc.group(3);
				if(!isNull(arrsplit))continue;
			}
			if(hrkey==null){
				hrkey = mc.group(4);
				if(!isNull(hrkey)){
					// hrkey and trkey name other prefixed keys whose head or tail text is reused
					// for elements that lack one.
					hres = ""+dd.get(keyPfx+hrkey);
					continue;
				}
			}
			if(trkey==null){
				trkey = mc.group(5);
				if(!isNull(trkey)){
					tres = ""+dd.get(keyPfx+trkey);
				}
			}
		}
		String cc[] = ARR_SPLIT.split(content);
		
		StringBuffer sb = new StringBuffer();
		sb.append("^");
		if(isNull(head))head = "`nohead`";
		// head and tail are regex fragments placed unquoted into ^(.*?head)?(.+?)(tail)?$.
		sb.append("(.*?"+head+")?");
		sb.append("(.+?)");
		String pt = tail;
		if(isNull(tail))tail = "`notail`";
		sb.append("("+tail+")?");
		sb.append("$");
		Pattern p = Pattern.compile(sb.toString());
		String lh = "";
		String lt = "";
		if(hres!=null&&!"null".equalsIgnoreCase(hres)){
			mc = p.matcher(hres);
			if(mc.find()){
				lh = mc.group(1);
				if(lh==null)lh="";
			}
		}
		if(tres!=null&&!"null".equalsIgnoreCase(tres)){
			mc = p.matcher(tres);
			if(mc.find()){
				lt = mc.group(3);
				if(lt==null)lt="";
			}
		}
		boolean hsp = false;
		if(!isNull(arrsplit))hsp = true;
		int i = 0;
		String ph = null;
		sb.delete(0, sb.length());
		// Each element, further split by arrsplit when given, keeps or gains a head and tail. For
		// example, with head "到", the elements "A到B" and "C" give "A到B__ARR__A到C"; with tail tag
		// "元", "5" gives "5元".
		for(String c:cc){
			String svs[]=null;
			if(hsp){
				svs = c.split(arrsplit);
			}else{
				svs = new String[1];
				svs[0]=c;
			}
			
			for (String s : svs) {
				if (isNull(s) || NULL.equals(s))
					continue;
				mc = p.matcher(s);
				if (mc.find()) {
					String h = mc.group(1);
					// A missing head comes first from hrkey's head, then from the previous
					// element's head.
					if ((!isNull(ph) || lh.length() > 0) && isNull(h)) {
						if (lh.length() > 0) {
							h = lh;
						} else {
							h = ph;
						}
					}
					ph = h;
					String b = mc.group(2);
					String t = mc.group(3);

					// A missing tail comes first from trkey's tail, then from the tail tag text
					// itself.
					if ((!isNull(pt) || lt.length() > 0) && isNull(t)) {
						if (lt.length() > 0) {
							t = lt;
						} else {
							t = pt;
						}
					}

					if (i > 0)
						sb.append(spilt);
					if (!isNull(h))sb.append(h);
					sb.append(b);
					if (!isNull(t))sb.append(t);
					i++;
				}
			}
		}
		dd.put(key, sb.toString());
	}

	private static int getBudgetMoney(Map<String, Object> resultMap, String money, String bili, String keyprefix) {
		int result = 0;
		try {
			String lowmoney = (String) resultMap.get(keyprefix + "curlowmoney1");
			// Commas are removed before parsing. With curlowmoney1 the low amount is subtracted
			// and the result rounded to two decimals, e.g. "1,234.56" minus "34.56" gives 1200; a
			// failure gives 0.
			float moneyF = Float.valueOf(money.replaceAll(",", ""));
			if (!isNull(lowmoney)) {
				DecimalFormat dcmFmt = new DecimalFormat("0.00");
				moneyF = Float.valueOf(dcmFmt.format(moneyF - Float.valueOf(lowmoney).floatValue()));
			} else if (!bili.equals(100)) {
				// Otherwise bili is read as a percent: bili "50" and money "200" give 100.
				moneyF = Math.round(Integer.valueOf(bili).intValue() * moneyF) / 100.0F;
			}
			result = Math.round(moneyF);
		} catch (Exception e) {}
		return result;
	}

   private static boolean needAddInstalmentAction(String channel) {
      return false;
   }

   private static void loadBudgetConfig(Map<String, String> parameterMap, Map<String, Object> resultMap, String currentkey, String keyprefix) {
      // The key has three ';' parts: the target key, a percent, and the kind of budget.
      if(null != currentkey && currentkey.indexOf(";") != -1) {
         String[] tempArr = currentkey.split(";");
         if(null != tempArr && tempArr.length == 3) {
            String money = (String)resultMap.get(currentkey);
            // The rule's amount is copied to curmoney1 unless a value is already there.
            if(!resultMap.containsKey(keyprefix + "curmoney1")) {
               resultMap.put(keyprefix + "curmoney1", money);
            }

            // The instalment action is built only when needAddInstalmentAction accepts the channel
            // in parameterMap.
            if(needAddInstalmentAction(parameterMap.get("channel"))) {
               String cardNum;
               if("constructionBudget".equals(tempArr[2])) {
                  cardNum = (String)resultMap.get(keyprefix + "cardnum");
                  if(!isNull(cardNum)) {
                     boolean isGuangxijianhang = false;
                     if(null != parameterMap && !parameterMap.isEmpty()) {
                        String phoneNumber = parameterMap.get("phoneNumber");
                        String province = parameterMap.get("province");
                        if(!isNull(phoneNumber) && phoneNumber.equals("106980095533") && !isNull(province) && province.equals("广西")) {
                           isGuangxijianhang = true;
                        }
                     }

                     int moneyF = getBudgetMoney(resultMap, money, tempArr[1], keyprefix);
                     ArrayList list = new ArrayList();
                     // Period and charge pairs; the same pairs go into the JSON config sent with
                     // the action.
                     list.add(new String[]{"3", "68"});
                     list.add(new String[]{"6", "63"});
                     list.add(new String[]{"12", "54"});
                     list.add(new String[]{"18", "54"});
                     list.add(new String[]{"24", "56"});
                     resultMap.put("config", list);
                     resultMap.put("logkey", "fenqi");
                     resultMap.put("budgetSmsTemplate", "CCZZ#" + cardNum + "#" + moneyF + "#periods");
                     resultMap.put(tempArr[0], moneyF + "");
                     resultMap.put("view_isshowchange", Boolean.valueOf(true));
                     if(isGuangxijianhang) {
                        resultMap.put("view_sendback_num", "95533");
                     }

                     try {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(getJsonObject(new String[]{"periods", "3", "charge", "68"}));
                        jsonArray.put(getJsonObject(new String[]{"periods", "6", "charge", "63"}));
                        jsonArray.put(getJsonObject(new String[]{"periods", "12", "charge", "54"}));
                        jsonArray.put(getJsonObject(new String[]{"periods", "18", "charge", "54"}));
                        jsonArray.put(getJsonObject(new String[]{"periods", "24", "charge", "56"}));
                        jsonObject.put("action", "WEB_INSTALMENT_PLAN");
                        jsonObject.put("amount", Integer.valueOf(moneyF));
                        jsonObject.put("btn_name", "分期付款");
                        String phone = isGuangxijianhang?"95533":parameterMap.get("phoneNumber");
                        JSONObject actionData = getJsonObject(new String[]{"type", "WEB_INSTALMENT_PLAN", "titleNo", (String)resultMap.get("title_num"), "amount", String.valueOf(moneyF), "config", jsonArray.toString(), "budgetSmsTemplate", "CCZZ#" + cardNum + "#" + moneyF + "#periods", "phone", phone});
                        if(actionData != null) {
                           // action_data is the JSON text as upper-case hex, as produced by
                           // encode.
                           jsonObject.put("action_data", encode(actionData.toString()));
                           resultMap.put("ADACTION", (new JSONArray()).put(jsonObject).toString());
                        }
                     } catch (Exception ex) {
                        errorLog("loadBudgetConfig 1:" + ex.getMessage(), ex);
                     }
                  }
               } else if(tempArr[2].startsWith("guangfaBudget")) {
                  cardNum = (String)resultMap.get(keyprefix + "cardnum");
                  if(!isNull(cardNum)) {
                     ArrayList list = new ArrayList();
                     list.add(new String[]{"6", "70"});
                     list.add(new String[]{"12", "70"});
                     list.add(new String[]{"18", "72"});
                     list.add(new String[]{"24", "72"});
                     resultMap.put("config", list);
                     resultMap.put("logkey", "fenqi");
                     if(tempArr[2].endsWith("Single")) {
                        float moneyF = (float)getBudgetMoney(resultMap, money, tempArr[1], keyprefix);
                        resultMap.put("budgetSmsTemplate", "ZDY" + cardNum + "periods" + moneyF);
                        resultMap.put(tempArr[0], moneyF + "");

                        try {
                           JSONObject jsonObject = new JSONObject();
                           JSONArray jsonArray = new JSONArray();
                           jsonArray.put(getJsonObject(new String[]{"periods", "6", "charge", "70"}));
                           jsonArray.put(getJsonObject(new String[]{"periods", "12", "charge", "70"}));
                           jsonArray.put(getJsonObject(new String[]{"periods", "18", "charge", "72"}));
                           jsonArray.put(getJsonObject(new String[]{"periods", "24", "charge", "72"}));
                           jsonObject.put("action", "WEB_INSTALMENT_PLAN");
                           jsonObject.put("amount", Float.valueOf(moneyF));
                           jsonObject.put("btn_name", "分期付款");
                           JSONObject actionData = getJsonObject(new String[]{"type", "WEB_INSTALMENT_PLAN", "titleNo", (String)resultMap.get("title_num"), "amount", String.valueOf(moneyF), "config", jsonArray.toString(), "budgetSmsTemplate", "ZDY" + cardNum + "periods" + moneyF, "phone", parameterMap.get("phoneNumber")});
                           if(actionData != null) {
                              jsonObject.put("action_data", encode(actionData.toString()));
                              resultMap.put("ADACTION", (new JSONArray()).put(jsonObject).toString());
                           }
                        } catch (Exception ex) {
                           errorLog("loadBudgetConfig 2:" + ex.getMessage(), ex);
                        }
                     } else {
                        try {
                           JSONObject jsonObject = new JSONObject();
                           JSONArray jsonArray = new JSONArray();
                           jsonArray.put(getJsonObject(new String[]{"periods", "6", "charge", "70"}));
                           jsonArray.put(getJsonObject(new String[]{"periods", "12", "charge", "70"}));
                           jsonArray.put(getJsonObject(new String[]{"periods", "18", "charge", "72"}));
                           jsonArray.put(getJsonObject(new String[]{"periods", "24", "charge", "72"}));
                           jsonObject.put("action", "WEB_INSTALMENT_PLAN");
                           jsonObject.put("amount", Integer.valueOf(0));
                           jsonObject.put("btn_name", "分期付款");
                           JSONObject actionData = getJsonObject(new String[]{"type", "WEB_INSTALMENT_PLAN", "titleNo", (String)resultMap.get("title_num"), "amount", "0", "config", jsonArray.toString(), "budgetSmsTemplate", "SZF" + cardNum + "periods", "phone", parameterMap.get("phoneNumber")});
                           if(actionData != null) {
                              jsonObject.put("action_data", encode(actionData.toString()));
                              resultMap.put("ADACTION", (new JSONArray()).put(jsonObject).toString());
                           }
                        } catch (Exception ex) {
                           errorLog("loadBudgetConfig 3:" + ex.getMessage(), ex);
                        }

                        resultMap.put("budgetSmsTemplate", "SZF" + cardNum + "periods");
                     }
                  }
               }
            }

         }
      }
   }

   // Splits an airport description into "city;airport;terminal;"
   public static String parseAirPlace(String temp) {
      // "<EMPTY>" passes through, and blank input or NULL gives all three fields as NULL.
      if("<EMPTY>".equals(temp)) {
         return "<EMPTY>";
      }
      if(isNull(temp) || "NULL".equalsIgnoreCase(temp)) {
         return "NULL;NULL;NULL;";
      }

      initAPMaps();
      int i = 0;
      String lou = null;
      String city = null;
      String prov = null;
      // Text without any CJK character takes the English branch.
      boolean eng = !temp.matches(".*[\u4e00-\u9fa5].*");
      String temp1;
      if(!eng) {
         if(PAT_AP_DUP == null) {
            PAT_AP_DUP = Pattern.compile("(.*)(..+)([\uff08(])\\2(.+)");
         }
         // Removes a name repeated after a bracket: "XY(XYZ" becomes "XY(Z", and the bracket is
         // removed below.
         String s1 = PAT_AP_DUP.matcher(temp).replaceAll("$1$2$3$4");
         if(PAT_AP_STATION == null) {
            // strips airline names such as "...航空" / "...航"
            String hangRegex = "((?:(?:\u4e2d\u56fd)?[^A-Za-z0-9]{2}\u822a\u7a7a)|(?:\u4e2d\u56fd)?[^A-Za-z0-9]{1}\u822a(?!\u7a7a|\u7ad9))";
            // Compiled on first use and then kept.
            PAT_AP_STATION = Pattern.compile(hangRegex);
         }
         String s2 = PAT_AP_STATION.matcher(s1).replaceAll("");
         String regex = "\u98de?[\\(\uff08]";
         String s3 = replaceMatcherAll(s2, regex);
         regex = "[^a-zA-Z\\d\\-\u4e00-\u9fa5\u00b7]";
         // Everything but letters, digits, dashes, CJK characters and the middle dot is removed.
         temp1 = replaceMatcherAll(s3, regex);
         if(PAT_AP_TERMINAL == null) {
            PAT_AP_TERMINAL = Pattern.compile("(\\[?(?:[A-Za-z0-9\\-\u4e00\u4e8c\u4e09\u56db\u4e94\u516d]{1,6}[\u53f7\u533a]?|\u56fd[\u5185\u9645](?=\u822a\u7ad9))(?:\u822a\u7ad9\u697c?|\u697c)?\\]?)$");
         }
         List<String> list = null;
         try {
            Matcher matcher = PAT_AP_TERMINAL.matcher(temp1);
            // Only a terminal suffix at the very end is taken, and it is cut off the name.
            if(matcher != null && matcher.find()) {
               int group = matcher.groupCount();
               list = new ArrayList<String>();
               for(int i1 = 1; i1 <= group; i1++) {
                  String res = matcher.group(i1);
                  if(res != null) {
                     list.add(res);
                  } else {
                     list.add("");
                  }
               }
            }
         } catch (Exception ex) {
            errorLog("findRegex:" + ex.getMessage(), ex);
         }
         if(list != null && list.size() == 1) {
            lou = list.get(0);
            if(lou != null && lou.trim().length() == 0) {
               lou = null;
            } else {
               // Chinese numerals become digits and dashes are removed, so a terminal written with
               // a dash or a Chinese numeral ends up as e.g. "T2".
               temp1 = temp1.substring(0, temp1.length() - lou.length());
               // Chinese numerals to digits
               lou = lou.replace("\u4e00", "1").replace("\u4e8c", "2").replace("\u4e09", "3")
                     .replace("\u56db", "4").replace("\u4e94", "5").replace("\u516d", "6")
                     .replace("-", "");
            }
         }
      } else {
         temp1 = temp.replace("-", " ");
         if(i == 0) {
            if(ENG_TMN_PAT == null) {
               ENG_TMN_PAT = Pattern.compile("Terminal +([A-Za-z0-9\\-]{1,6})", Pattern.CASE_INSENSITIVE);
            }
            Matcher m = ENG_TMN_PAT.matcher(temp1);
            if(m.find()) {
               // The English terminal is cut by its length from the end, which assumes it comes
               // last in the text.
               lou = m.group(0);
               temp1 = temp1.substring(0, temp1.length() - lou.length());
               lou = lou.trim();
            }
         }
      }

      // tl is the length of the part before an "international" or "airport" word, minus one; a
      // country or province prefix is stripped only if it ends before that point.
      int tl = temp1.length();
      int it = temp1.indexOf("\u56fd\u9645");
      if(it == -1) {
         it = temp1.indexOf("\u570b\u969b");
      }
      if(it == -1) {
         it = temp1.indexOf("\u673a\u573a");
      }
      if(it > -1) {
         tl = Math.min(tl, it) - 1;
      }
      for(String pre : COUNTRY_OR_PROV.keySet()) {
         if(tl <= pre.length() || !temp1.startsWith(pre)) {
            continue;
         }
         String t = temp1.substring(pre.length());
         if(t.length() < 2) {
            continue;
         }
         prov = pre;
         // After the prefix, a leading city, province or county character is dropped when more
         // than two characters remain.
         if(t.charAt(0) != '\u5e02' && t.charAt(0) != '\u7701' && t.charAt(0) != '\u53bf' || t.length() <= 2) {
            temp1 = t;
         } else {
            temp1 = t.substring(1);
         }
         break;
      }

      int len = AIRPORT_CITY.length;
      String uptemp = temp1.toUpperCase();
      for(int i1 = 0; i1 < len; i1++) {
         // The first table city that starts the name, in any case, becomes the city. It is removed
         // unless only one character plus the optional "international" and "airport" words would
         // be left. For example, city "AB" with "ABX机场" keeps "ABX", while "ABXY机场" leaves "XY机场".
         if(uptemp.startsWith(AIRPORT_CITY[i1][1].toUpperCase())) {
            city = AIRPORT_CITY[i1][1];
            temp1 = temp1.replaceFirst("(?i:" + city.toUpperCase()
                  + ")[\u5e02\u53bf\u4e61]?(?!.(?:\u570b\u969b|\u56fd\u9645| INTERNATIONAL)?(?:\u673a\u573a| AIRPORT)?$)", "");
            break;
         }
      }

      String place = temp1;
      if(place != null) {
         place = place.replace("\u673a\u573a", "").replaceAll("(?i: AIRPORT)", "").trim();
         place = place.replace("\u4e2d\u56fd", "");
         if(PATTM == null) {
            PATTM = Pattern.compile("[A-Za-z0-9\\-]{1,2}");
         }
         // A place that is empty, only "international", or one or two ASCII letters or digits is
         // rejected.
         if(place.trim().length() != 0 && !"\u56fd\u9645".equals(place) && !"\u570b\u969b".equals(place)
               && !"INTERNATIONAL".equalsIgnoreCase(place) && !PATTM.matcher(place.trim()).matches()) {
            if(city != null) {
               // A place starting with its city twice is reduced to one city prefix.
               if(place.indexOf(city) == 0 && place.indexOf(city, city.length()) > -1) {
                  place = place.replaceAll("^(?:" + city + "[\u5e02\u53bf\u4e61]?)+", "");
                  place = city + place;
               }
               int ex = place.indexOf("\u56fd\u9645");
               // Text after an inner "国际" is cut off.
               if(ex != -1 && ex != place.length() - 2) {
                  place = place.substring(0, ex + 2);
               }
               ex = place.lastIndexOf(city);
               if(ex > 1) {
                  place = place.substring(ex);
               }
            }
         } else {
            place = null;
         }
         if(place != null) {
            // a bare country or province name is not an airport
            for(String pre : COUNTRY_OR_PROV.keySet()) {
               if(place.equals(pre)) {
                  place = null;
                  break;
               }
            }
         }
      }

      // With only a city, the airport comes from the unambiguous lists and then from CITY_AP_MAP,
      // where an ambiguous city gives null.
      if(place == null && city != null) {
         city = city.trim();
         int x = CITYAPS.indexOf(city.toUpperCase());
         if(x > -1) {
            place = APCITYS.get(x);
         }
         if(place == null) {
            place = CITY_AP_MAP.get(city.toUpperCase());
         }
      }
      // With only a place, the city is looked up with and without "international" variants; a
      // trailing digit on the found city is removed.
      if(city == null && place != null) {
         place = place.trim();
         int x = APCITYS.indexOf(place.toUpperCase());
         if(x <= -1) {
            x = APCITYS.indexOf(place + "\u56fd\u9645");
         }
         if(x <= -1) {
            x = APCITYS.indexOf(place + "\u570b\u969b");
         }
         if(x <= -1) {
            x = APCITYS.indexOf(place.toUpperCase() + " INTERNATIONAL");
         }
         if(x > -1) {
            city = CITYAPS.get(x);
         }
         if(city == null) {
            city = AP_CITY_MAP.get(place.toUpperCase());
            if(city == null) {
               city = AP_CITY_MAP.get(place + "\u56fd\u9645");
            }
            if(city == null) {
               city = AP_CITY_MAP.get(place + "\u570b\u969b");
            }
            if(city == null) {
               city = AP_CITY_MAP.get(place + " INTERNATIONAL");
            }
         }
         if(city != null) {
            city = city.replaceAll("\\d$", "");
         }
      }
      // The city is cut from the place only if more than one character remains, e.g. city "AB"
      // turns place "ABXY" into "XY" but leaves "ABX".
      if(city != null && place != null && place.startsWith(city)) {
         String s1 = place.replaceFirst("^" + city, "");
         if(s1.indexOf("\u56fd\u9645") > 1 || s1.indexOf("\u570b\u969b") > 1
               || s1.indexOf("INTERNATIONAL") > -1 || s1.length() > 1 && s1.indexOf("\u56fd\u9645") < 0
               && s1.indexOf("\u570b\u969b") < 0 && s1.indexOf("INTERNATIONAL") < 0) {
            place = s1;
         }
      }
      if(city != null) {
         // A city equal to a three-letter code is dropped, and the place becomes the airport name.
         String threeCode = THREECODES.get(city);
         if(threeCode != null) {
            city = null;
            place = threeCode;
         }
      }
      if(place != null) {
         String threeCode = THREECODES.get(place);
         if(threeCode != null) {
            place = threeCode;
         }
      }
      // Without a city, the stripped country or province fills the city field.
      if(city == null && prov != null) {
         city = prov;
      }
      if(lou == null && place != null) {
         // three-letter code followed by a terminal, e.g. "PEKT3"
         Pattern pat = Pattern.compile("^([A-Z]{3})(T\\d)$");
         Matcher matcher = pat.matcher(place);
         if(matcher.find()) {
            place = matcher.group(1);
            lou = matcher.group(2);
         }
      }

      StringBuffer sb = new StringBuffer();
      // In test mode, a missing city next to a known place is written as "~".
      if(isTest) {
         sb.append(isNull(city) ? place != null ? "~" : NULL : city.trim());
         sb.append(";");
         sb.append(isNull(place) ? NULL : place.trim());
         sb.append(";");
         sb.append(isNull(lou) ? NULL : lou.trim());
         sb.append(";");
      } else {
         sb.append(isNull(city) ? NULL : city.trim());
         sb.append(";");
         sb.append(isNull(place) ? NULL : place.trim());
         sb.append(";");
         sb.append(isNull(lou) ? NULL : lou.trim());
         sb.append(";");
      }
      return sb.toString();
   }

	public static void parseTrainSeatRegex(Map<String, Object> info, String value, String tmName) {
		if (PAT_TRAINSEAT == null) {
//			车厢：G1234车02A、016
//			座位：G1234 022号下铺
//			后车车厢：（G1235,G1237）05车6号
			String trainRegex = "([GgCcDdZzTtKkLlSsYyXx]?\\d{1,5}(?:[/\\-][GgCcDdZzTtKkLlSsYyXx]?\\d{1,5}){0,5}车?次号?|车次号? ?[GgCcDdZzTtKkLlSsYyXx]?\\d{1,5}(?:[/\\-][GgCcDdZzTtKkLlSsYyXx]?\\d{1,5}){0,5}(?!张)|^(?:[GgCcDdZzTtKkLlSsYyXx\\d]\\d{1,4}(?:[/\\-][GgCcDdZzTtKkLlSsYyXx\\d]\\d{1,4}){0,5})(?![\\da-zA-Z张号车]))";
			String crgRegex = "(加?[a-fA-F]?\\d{1,3}[a-fA-F]?号?(?:车厢?)(?!次)|(?<=[铺卧次座 ])\\d{1,3}(?![a-zA-Z]|[号座上中下软硬]|\\d+|[次张]))";
			String seatRegex = "((?:(?<![\\da-zA-Z铺卧])(?:[上下]层?)\\d\\d?\\d?[号座])"
					+ "|(?:\\d{0,3}?号?[上中下]铺|\\d{1,3}[号座]?[上中下])"
					+ "|[a-hA-H]?\\d{1,3}[a-hA-H]?[号座位]{1,2}(?<!号号|座座)"
					+ "|无座|(?<=[硬软卧动][卧铺])[上中下]|(?<![\\da-zA-Z])\\d\\d[a-zA-Z](?![次车张])"
					+ "|(?<=[车厢])\\d{1,3}(?=(?:[一二特]等(?:软?座))|(?:商务|[硬软动])[座卧]|座席|[硬软][卧铺]?))";
			String seatSplitRegex = "((?:(?:(?:(?:商务|[一二特]等软?)|[硬软动])[座卧]代)?(?:(?:[一二特]等(?:软?座))|(?:商务|[硬软动])[座卧]|座席|[硬软][卧铺]?)))";
			String shReg = "(\\d{1,2}(?=张))";

			// Groups in order: 1 train, 2 carriage, 3 seat, 4 seat type, 5 ticket count. A seat
			// row is String[3] of seat, type and count, indexed by group minus 3.
			String regex = trainRegex + "|" + crgRegex + "|" + seatRegex + "|" + seatSplitRegex + "|" + shReg;
			PAT_TRS_SPLIT = Pattern.compile("[^\\da-zA-Z\\\\车次/厢座卧号张上中下铺软硬一二特等商务无席位加代层动]+");
			PAT_TRS_CRG = Pattern.compile("(\\d+)[车厢]{0,2}");
			PAT_TRS_BR = Pattern.compile("[上中下](?![铺\\d])");
			PAT_TRS_NSEAT = Pattern.compile("[^\\da-zA-Z号座]|号(?=号+)|座(?=座)");
			PAT_TRS_SEAT = Pattern.compile("[\\da-zA-Z号座]");
			PAT_TRAINSEAT = Pattern.compile(regex);			
		}
		String strReplace = value;
		// Elements are joined into one text, characters outside the seat vocabulary become spaces,
		// and spaces not between letters or digits are removed.
		strReplace = strReplace.replaceAll(spilt + NULL, "").replaceAll(spilt, "");
		strReplace = PAT_TRS_SPLIT.matcher(strReplace).replaceAll(" ").replaceAll(" {2,}", " ").replaceAll("(?<![\\da-zA-Z]) (?![\\da-zA-Z])", "");

		List<String> trains = new ArrayList<String>();
		LinkedHashMap<String, Map<String, List<String[]>>> mapSeat = new LinkedHashMap<String, Map<String, List<String[]>>>();

		Matcher m = PAT_TRAINSEAT.matcher(strReplace);
		Map<String, List<String[]>> cheMap = null;
		List<String> cheKeys = new ArrayList<String>();
		List<String[]> seatList = null;
		String trainName = "";
		while (m.find()) {
			for (int i = 0; i < 5; i++) {
				try {
					String g = m.group(i + 1);
					if (g != null) {
						// Train names lose any "车次" prefix and end in "次", e.g. "G1234" becomes
						// "G1234次".
						if (i == 0) { // 车次
							trainName = g;
							trainName = trainName.replaceAll("车次号?[：:\\s]?", "");
							if(!trainName.endsWith("次")){
								trainName = trainName + "次";
								g = trainName;
							}
							{
								// A new train gets a fresh carriage map; when a carriage map was
								// already filled, seats collected before any carriage are stored
								// under the "" carriage. A train seen again resumes its own map.
								Map<String, List<String[]>> th = mapSeat.get(g);
								if (th == null) {
									if (cheMap == null) {
										cheMap = new LinkedHashMap<String, List<String[]>>();
									} else if (mapSeat.containsValue(cheMap)) {
										if(seatList != null && cheMap.isEmpty()) {
											cheMap.put("", seatList);
											seatList = null;
										}
										else if(!mapSeat.isEmpty()) {
											seatList = null;
										}
										cheMap = new LinkedHashMap<String, List<String[]>>();
									}
									mapSeat.put(g, cheMap);
								} else {
									if(cheMap.containsValue(seatList)) {
										seatList = null;
									}
									cheMap = th;
								}
							}
							if(!trains.contains(g)) {
								trains.add(g);
							}
							break;
						} else if (i == 1) { // 车厢
							// Carriages are normalised to digits plus "车": "05车厢" becomes "05车"
							// and "5" becomes "5车".
							if(!g.contains("车") || g.contains("厢")) {
								g = PAT_TRS_CRG.matcher(g).replaceAll("$1车");
							}
							// A carriage seen before any train reuses the map of an earlier train
							// that has the same carriage, or else a standalone map.
							if(cheMap == null) {
								if(cheKeys.contains(g)) {
									for(Map<String, List<String[]>> pCheMap : mapSeat.values()) {
										if(pCheMap.containsKey(g)) {
											cheMap = pCheMap;
										}
									}
								}
								if(cheMap == null) {
									cheMap = new HashMap<String, List<String[]>>();
								}
							}
							{
								List<String[]> ns = cheMap.get(g);
								if (ns == null) {
									if(seatList == null || cheMap.containsValue(seatList)) {
										seatList = new ArrayList<String[]>();
									}
									cheMap.put(g, seatList);
								} else {
									seatList = ns;
								}
							}
							if(!cheKeys.contains(g)) {
								cheKeys.add(g);
							}
							break;
						} else if (i > 1) {
							int j = i - 2;
							if (i == 2) {
								// A bare berth letter gains "铺", e.g. "下" becomes "下铺".
								g = PAT_TRS_BR.matcher(g).replaceAll("$0铺");
							}
							
							if(seatList == null) {
								seatList = new ArrayList<String[]>();
							}
							String[] ns = null;
							// Finds the row to fill: the first row with slot j empty, or for berth
							// seats a row describing the same berth, merged into one value;
							// otherwise a new row.
							seat_index:{
								for(int k = 0; k < seatList.size(); k++) {
									ns = seatList.get(k);
									//如果该列没有值，则可以插入当前值
									if(ns[j] == null) {
										break seat_index;
									}
									if(j == 0 && (g.contains("上铺") || g.contains("中铺") || g.contains("下铺") || ns[0].contains("上铺") || ns[0].contains("中铺") || ns[0].contains("下铺"))) {
										String g1 = PAT_TRS_NSEAT.matcher(g).replaceAll("");
										String g2 = PAT_TRS_SEAT.matcher(g).replaceAll("");
										String ns1 = PAT_TRS_NSEAT.matcher(ns[0]).replaceAll("");
										String ns2 = PAT_TRS_SEAT.matcher(ns[0]).replaceAll("");
										
										if(g1.equals(ns1) && g2.equals(ns2)) {
											break seat_index;
										} else if(g1.equals(ns1) && !g2.equals("") && ns2.equals("")) {
											g = g1 + g2 + ns2;
											break seat_index;
										} else if(g2.equals(ns2) && !g1.equals("") && ns1.equals("")) {
											g = g1 + ns1 + g2;
											break seat_index;
										} else if(g2.equals("") && g2.equals(ns1)) {
											g = g1 + ns2;
											break seat_index;
										} else if(g1.equals("") && g1.equals(ns2)) {
											g = g2 + ns1;
											break seat_index;
										}
									} else if(j == 0 && g.equals(ns[0])) {
										break seat_index;
									}
								}
								ns =  new String[3];
							}

							// "无座" after a row with another type, or a count following a "无座" row,
							// starts a new row.
							if(g.equals("无座") && ns != null && ns[1] != null && !ns[1].equals("无座") || (j == 1 && ns != null && "无座".equals(ns[0]) && ns[j+1] != null)) {
								ns =  new String[3];
							}
							if(g.equals("无座")) {
								ns[1] = "无座";
							}
							ns[j] = g;
							if(!seatList.contains(ns)) {
								seatList.add(ns);
							}
						}
						break;
					}
				} catch (Exception e) {
					errorLog("parseTrainSeatRegex:" + e.getMessage(), e);
					break;
				}
			}
		}

		// isSeat becomes false when only seats were found, without train or carriage; they are
		// then stored under an empty train and carriage.
		boolean isSeat = true;
		if (mapSeat.size() > 0 || cheMap != null || seatList != null) {
			if (cheMap != null && !cheMap.isEmpty()) {
				if(!mapSeat.containsValue(cheMap)) {
					mapSeat.put(trainName, cheMap);
				}
			}
			if(seatList != null && cheMap != null && !cheMap.containsValue(seatList)) {
				cheMap.put("", seatList);
			}
			
			if(mapSeat.isEmpty() && seatList != null && seatList.size() > 0) {
				isSeat = false;
				Map<String, List<String[]>> hasMap = new HashMap<String, List<String[]>>();
				List<String[]> hasSeat = new ArrayList<String[]>();
				for(int i=0;i < seatList.size();i++) {
					hasSeat.add(seatList.get(i));
				}
				hasMap.put("", hasSeat);
				mapSeat.put("", hasMap);
				trains.add("");
			}

			if (!mapSeat.isEmpty()) {
				Map<String, Map<String, StringBuffer>> mapSeats = new LinkedHashMap<String, Map<String, StringBuffer>>();
				
				if(isSeat) {
					for(Entry<String, Map<String, List<String[]>>> itr : mapSeat.entrySet()) {
						Map<String, StringBuffer> m1 = new LinkedHashMap<String, StringBuffer>();
						mapSeats.put(itr.getKey(), m1);
						if(itr.getValue().isEmpty()) {
							m1.put("", new StringBuffer());
						}
						for(Entry<String, List<String[]>> itr1 : itr.getValue().entrySet()) {
							StringBuffer sb = new StringBuffer();
							m1.put(itr1.getKey(), sb);
							String[] pns = null;
							int hasSH = 0;
							String seat0 = null;
							for (String[] ns : itr1.getValue()) {
								boolean isUpReplace = false;
								// A row with only a type, after a row with a seat but no type,
								// hands its type up to that row.
								if (ns[0] == null && pns != null && pns[1] == null && ns[1] != null && !pns[0].startsWith("无座")) {
									isUpReplace = true;
									//没有座号，有座序号
									if (isTest) {
										seat0 = ns[1];
									} else {
										seat0 = "-" + ns[1];
									}
									pns[1] = ns[1];
									ns[1] = null;
								}
								
								// Berth seats are reduced to number plus berth; a berth without a
								// number that repeats the previous seat's ending is folded into
								// that previous row.
								if (ns[0] != null && !ns[0].equals("无座")) {
									if(!isUpReplace && pns != null) {
										if((""+pns[1]).equals(""+ns[1])) {
											pns[1] = null;
										} else if(pns[1] != null) {
											ns[1] = pns[1];
											pns[1] = null;
										}
									}
									String g = ns[0];
									if (g.contains("上铺") || g.contains("中铺") || g.contains("下铺")) {
										String g1 = PAT_TRS_NSEAT.matcher(g).replaceAll("");
										String g2 = PAT_TRS_SEAT.matcher(g).replaceAll("");
										if(g1.equals("") && pns != null && pns[0].endsWith(g2)) {
											ns[0] = null;
											if(pns[1] == null) {
												pns[1] = ns[1];
											}
											ns[1] = null;
										} else {
											g = g1+g2;
											ns[0] = g;
										}
									}
									pns = ns;
								}
								if (ns[1] != null) {
									//车次/座位类型
									if (isTest) {
										seat0 = ns[1];
									} else {
										seat0 = "-" + ns[1];
									}
								}
								// A count next to a seat adds to the running total hasSH; a count
								// on a type-only row becomes "(n张)" on it.
								if (ns[2] != null) {
									if (ns[0] != null || seat0 != null) {
										if (ns[0] == null) {
											hasSH = Integer.valueOf(ns[2]);
											if(hasSH > 0) {
												ns[0] = seat0+"(" + hasSH + "张)";
												hasSH = 0;
											}
											ns[1] = null;
										} else {
											int hascount = Integer.valueOf(ns[2]);
											if(hascount > 0) {
												if (ns[0] != null && !ns[0].equals("无座")) {
													hasSH += hascount;
												} else {
													seat0 = null;
													ns[1] = null;
													hasSH = 0;
												}
											}
										}
									} else {
										if (itr1.getValue().size() == 1 && ns[0] == null) {
											hasSH = Integer.valueOf(ns[2]);		
										}
									}
								}
							}
							
							// Rows print as "seat-type" joined by "、". When a later typed row
							// follows one that had a type, the buffer restarts, so only the last
							// such row is printed.
							int count = 0;
							boolean hasValue = false;
							for (String[] ns : itr1.getValue()) {
								if(ns[0] != null) {
									count++;
									boolean noseat = (ns[1] == null || ns[1].equals("无座"));
									
									if(!hasValue) {
										if (!noseat) {
											hasValue = true;
	                                    } else {
	                                    	hasValue = false;
	                                    }
									} else {
										sb.delete(0, sb.length());
									}

									sb.append(ns[0]).append(noseat ? "" : "-" + ns[1]).append(ns[0].equals("无座") && ns[2] != null && !hasValue ? "(" + ns[2] + "张)" : "").append("、");
								} else if(ns[1] != null && !hasValue) {
									count++;
									hasValue = true;
									sb.append(ns[1]).append(ns[2] == null ? "" : "(" + ns[2] + "张)").append("、");
								}
							}
							if(count != 0) {
								sb.deleteCharAt(sb.length() - 1);
							}
							// The total ",n张" is added when each printed row carried a count, or
							// when the train has one carriage and a total.
							if ((count != 0 && count == hasSH) || (itr.getValue().size() == 1 && hasSH > 0)) {
								sb.append(",").append(hasSH).append("张");
							}
						}
					}
				} else {
					// Seat-only output joins the rows with spaces, as "seat-type" or "-type" plus
					// "n张".
					for(Entry<String, Map<String, List<String[]>>> itr : mapSeat.entrySet()) {
						Map<String, StringBuffer> m1 = new LinkedHashMap<String, StringBuffer>();
						mapSeats.put(itr.getKey(), m1);
						if(itr.getValue().isEmpty()) {
							m1.put("", new StringBuffer());
						}
						for(Entry<String, List<String[]>> itr1 : itr.getValue().entrySet()) {
							StringBuffer sb = new StringBuffer();
							m1.put(itr1.getKey(), sb);
							for (String[] ns : itr1.getValue()) {

								if (sb.length() != 0) {
									sb.append(" ");
								}
								
								if (ns[0] != null) {
									sb.append(ns[0]);
									if (ns[1] != null) {
										sb.append("-" + ns[1]);
									}
								} else {
									if (ns[1] != null) {
										if (isTest) {
											sb.append(ns[1]);
										} else {
											sb.append("-" + ns[1]);
										}
									}
									if (ns[2] != null) {
										sb.append(ns[2] + "张");
									}
								}
							}
						}
					}				
				}
				
				if(isTest) {
					StringBuffer sb = new StringBuffer();
					for(Entry<String, Map<String, StringBuffer>> entry : mapSeats.entrySet()) {
						Map<String, StringBuffer> cheMaps = entry.getValue();
						for (Entry<String, StringBuffer> entryChe : cheMaps.entrySet()) {
							String key = entryChe.getKey();
							sb.append(entry.getKey());
							sb.append(spilt2);
							sb.append(key);
							sb.append(spilt2);
							sb.append(entryChe.getValue().toString());
							sb.append(spilt);
						}
					}
					// Removes the trailing __ARR__ after the last entry.
					sb.delete(sb.toString().length() - spilt.length(), sb.toString().length());
					info.put(tmName, sb.toString());
				} else {
					// "_dt" keeps the hyphenated text; the plain key gets the same text with
					// hyphens removed, and "_LIST" holds the train names in order of appearance.
					info.put(tmName + "_dt", mapSeats);
	                Map<String, Map<String, StringBuffer>> mapSeatsOld = new LinkedHashMap<String, Map<String, StringBuffer>>();
	                for(Entry<String, Map<String, StringBuffer>> itr : mapSeats.entrySet()) {
	                    Map<String, StringBuffer> m1 = new LinkedHashMap<String, StringBuffer>();
	                    mapSeatsOld.put(itr.getKey(), m1);
	                    for(Entry<String, StringBuffer> itr1 : itr.getValue().entrySet()) {
	                        StringBuffer ns = replaceHG(itr1.getValue().toString());
	                        if(ns == null) {
	                            ns = itr1.getValue();
	                        }
	                        m1.put(itr1.getKey(), ns);
	                    }
	                }
					info.put(tmName, mapSeatsOld);
					info.put(tmName + "_LIST", trains);
				}
			}
		} else {
			info.remove(tmName);
		}
	}
    private static StringBuffer replaceHG(String seatBody) {
        if(PAT_HG == null) {
            PAT_HG = Pattern.compile("-");
        }
        Matcher m = PAT_HG.matcher(seatBody);
        StringBuffer sb = null;
        // Returns null when the text has no hyphen, and the caller then keeps the original buffer.
        if(m.find()) {
            sb = new StringBuffer();
            do {
                m.appendReplacement(sb, "");
            } while (m.find());
            m.appendTail(sb);
        }
        return sb;
    }
	
	public static boolean isInstallPackageName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageGids throws NameNotFoundException for a package that is not installed, so
			// reaching the next line means it is present.
			pm.getPackageGids(packageName);
			return true;
		} catch (Exception ex) {
			errorLog(ex.getMessage(), ex);
		}

		return false;
	}
	public static String encode(String str) {
		try {
			String DIGITS = "0123456789ABCDEF";
			byte[] byteArr = str.getBytes("UTF-8");
			int n = byteArr.length;
			StringBuilder sb = new StringBuilder(2 * n);
			for (int i = 0; i < n; i++) {
				// Each UTF-8 byte becomes two upper-case hex digits, e.g. "A" gives "41" and "é"
				// gives "C3A9"; the output is twice the byte count.
				sb.append(DIGITS.charAt((byteArr[i] & 0xf0) >> 4));
				sb.append(DIGITS.charAt((byteArr[i] & 0x0f) >> 0));
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			errorLog("ParseUtilCommon encode:" + e.getMessage(), e);
		}
		return null;
	}

	public static String getPhoneNumberNo86(String phNumber) {
		// Blank input is returned unchanged; otherwise phonePa1 and then phonePa2 matches are
		// removed.
		if (!isNull(phNumber)) {
			phNumber = phonePa1.matcher(phNumber).replaceAll("");
			phNumber = phonePa2.matcher(phNumber).replaceAll("");
		}
		return phNumber;
	}
	
	public static boolean isEnterprise(String address) {
		return isEnterprise(address, null);
	}
    public static void errorLog(final String str, final Throwable throwable) {
        errorLog(TAG, str, throwable);
    }
    /**
     * 判断是否是企业号码的规则：
     * 1.专线号码：400、800开头
     * 2.政府号码：区号+1[12]\d+
     * 3.配置的号段前缀及完整号码
     * 4.支持固话时，固话号码
     *
     * @param phoneNumber 号码
     * @param extend      附加参数，可能为null
     * @return
     */
    public static boolean isEnterprise(String phoneNumber, Map<String, String> extend) {
        // A blank number is never enterprise.
        if (isNull(phoneNumber)) {
            return false;
        }
        int len, i;
        if (extend != null) {
            String NATION_CODE = extend.get("NATION_CODE");
            if (NATION_CODE != null) {
                // NATION_CODE must be numeric, since Integer.parseInt throws otherwise; 404-406
                // and 510 use the country checks, and other codes fall through to the rules below.
                switch (Integer.parseInt(NATION_CODE)) {
                    case 404://印度代码404 405 406
                    case 405:
                    case 406:
                        return isIndianEnterpriseNum(phoneNumber);
                    case 510:
                        //印度尼西亚
                        return isIndonesiaEnterpriseNum(phoneNumber);
                    default:
                        break;
                }
            }
        }
        // Order: listed prefixes, listed complete numbers, 400/800 plus 7 digits (e.g.
        // "4001234567"), then a zero and an area code followed by 11 or 12 (e.g. "01012345").
        phoneNumber = getPhoneNumberNo86(phoneNumber);
        for (i = 0, len = startArr.length; i < len; i++) {
            if (phoneNumber.startsWith(startArr[i])) {
                return true;
            }
        }
        for (i = 0, len = allArr.length; i < len; i++) {
            if (allArr[i].equals(phoneNumber)) {
                return true;
            }
        }
        if (PAT_ETPNUM == null) {
            PAT_ETPNUM = Pattern.compile("(?:[48]00\\d{7})");
        }
        if (PAT_ETPNUM.matcher(phoneNumber).matches()) {
            return true;
        }
        if (PAT_SPGOV == null) {
            PAT_SPGOV = Pattern.compile("(?<!\\d)0(?:[3-9]\\d\\d|[12]\\d)1[12]\\d+(?!\\d)");
        }
        if (PAT_SPGOV.matcher(phoneNumber).matches()) {
            return true;
        }
        //支持固话时,按固话号码判断
        if (extend != null && (extend.containsKey("FIXED_PHONE")
                && !"false".equals(extend.get("FIXED_PHONE"))) || supportTel()) {
            try {
                return isTelPhone(phoneNumber);
            } catch (Throwable t) {

            }
        }
        return false;
    }

    /**
     * 判断是否为印度的企业号码
     *
     * @param phoneNumber
     * @return
     */
    private static boolean isIndianEnterpriseNum(String phoneNumber) {
        // Anything that is not a mobile number counts as enterprise: optional zeros with 91, an
        // optional 0, then 9 and 9-11 digits. For example, "919876543210" is personal.
        String numberOnly = phonePa1.matcher(phoneNumber).replaceAll("");
        //印度的手机号码校验规则
        if (PAT_INDIAN_PERSONAL == null) {
            PAT_INDIAN_PERSONAL = Pattern.compile("(?:0{0,5}91)?0?9\\d{9,11}");
        }
        return !PAT_INDIAN_PERSONAL.matcher(numberOnly).matches();
    }

    private static boolean isIndonesiaEnterpriseNum(String phoneNumber) {
        // Same scheme with 62 and a leading 8 followed by 8-10 digits; "6281234567890" is
        // personal.
        String numberOnly = phonePa1.matcher(phoneNumber).replaceAll("");
        //印度尼西亚的手机号码校验规则
        if (PAT_INDONESIA_PERSONAL == null) {
            PAT_INDONESIA_PERSONAL = Pattern.compile("(?:0{0,5}62)?0?8\\d{8,10}");
        }
        return !PAT_INDONESIA_PERSONAL.matcher(numberOnly).matches();
    }

    /**
     * 判断是否为固定电话
     *
     * @param phonenum
     * @return
     */
    public static boolean isTelPhone(String phonenum) {
        phonenum = getPhoneNumberNo86(phonenum);

        //判断是否为港澳台手机号码
        if (PAT_SAR_MOBILE == null) {
            // Mobile numbers of the listed regions are ruled out first, e.g. "0085291234567" gives
            // false, while "0085221234567" matches the enterprise pattern next and gives true.
            PAT_SAR_MOBILE = Pattern.compile("^008(?:52(?!2[1-9]|3[14-79])|53[016]|860?9)");
        }
        if (PAT_SAR_MOBILE.matcher(phonenum).find()) {
            return false;
        }
        //判断是否为港澳台企业号
        if (PAT_SAR_ETP == null) {
            PAT_SAR_ETP = Pattern.compile("^008(?:52(?:2[1-9]|3[14-79])|53[2345789]|86(?!0?9))");
        }
        if (PAT_SAR_ETP.matcher(phonenum).find()) {
            return true;
        }
        if (FIXED_PHONE == null) {
            // A zero, a 2- or 3-digit area code and 7-8 digits, not inside a longer number; e.g.
            // "01012345678" gives true.
            FIXED_PHONE = Pattern.compile("(?<!\\d)0(?:[3-9]\\d\\d|[12]\\d)\\d{7,8}(?!\\d)");
        }
        return FIXED_PHONE.matcher(phonenum).find();
    }

    private static boolean supportTel() {
        // Worked out once from the channel suffix; a null channel gives false.
        if (spt == null) {
            if (CHANNEL == null) {
                spt = false;
            } else {
                spt = CHANNEL.endsWith("HUAWEI4") || CHANNEL.endsWith("RAGENTEK") ||
                        CHANNEL.endsWith("FREEMEOS") || CHANNEL.endsWith("NUBIA") || CHANNEL.endsWith("NUBIA2")
                        || CHANNEL.endsWith("EBEN") || CHANNEL.endsWith("SMARTISAN")
                        || CHANNEL.endsWith("CNSAMSUNG") || CHANNEL.endsWith("TCLOS")
                        || CHANNEL.endsWith("KOOBEE") || CHANNEL.endsWith("YULONG_COOLPAD")
                        || CHANNEL.endsWith("YULONG_COOLPAD2") || CHANNEL.endsWith("COOLPAD")
                        || CHANNEL.endsWith("QIKU") || CHANNEL.endsWith("GOME") || CHANNEL.endsWith("ASUS");
            }
        }
        return spt;
    }

    /**
     * 判断是否含有手机号码
     *
     * @param phonenum
     * @return
     */
    public static boolean isMobilePhone(String phonenum) {
        if (pnPa == null) {
            // Finds an 11-digit mobile anywhere in the text, also when grouped by separators, e.g.
            // "138-1234-5678".
            pnPa = Pattern.compile("(?<!\\d)1[34578](?:\\d{9}|\\d[\\- ,，./_]\\d{4}[\\- ,，./_]\\d{4}|\\d\\d[\\- ,，./_](?:\\d{4}[\\- ,，./_]\\d{3}|\\d{3}[\\- ,，./_]\\d{4}))(?!\\d)");
        }
        Matcher m = pnPa.matcher(phonenum);
        return m.find();
    }

    // 是否是企业号码之短信
    public static boolean isEnterpriseSms(String phoneNumber, String msg, Map<String, String> extend) {
        // The body is not examined; only the number and extend decide.
        return isEnterprise(phoneNumber, extend);
    }

    public static boolean isEnterpriseSms(Context context, String phoneNumber, String msg, Map<String, String> extend) {
        return isEnterpriseSms(phoneNumber, msg, extend);
    }

    public static boolean sj(String pn) {
        // Exactly 11 characters starting with 13, 14, 15 or 18.
        return pn != null && pn.length() == 11
                && (pn.startsWith("13") || pn.startsWith("14")
                || pn.startsWith("15") || pn.startsWith("18"));
    }

    public static int getActionCode(String action) {
        int type = -1;
        try {
            // Case-insensitive, except for "zfb_repayment"; blank gives -1 and any other name
            // gives 7, ACTION_OTHER.
            if (!isNull(action)) {
                if (action.equalsIgnoreCase("url")) {
                    type = 3;
                } else if (action.equalsIgnoreCase("reply_sms")) {
                    type = 1;
                } else if (action.equalsIgnoreCase("reply_sms_fwd")) {
                    type = 1;
                } else if (action.equalsIgnoreCase("call_phone")) {
                    type = 2;
                } else if (action.equalsIgnoreCase("reply_sms_open")) {
                    type = 1;
                } else if (action.equalsIgnoreCase("access_url")) {
                    type = 3;
                } else if (action.equalsIgnoreCase("down_url")) {
                    type = 3;
                } else if (action.equalsIgnoreCase("send_email")) {
                    type = 3;
                } else if (action.equalsIgnoreCase("weibo_url")) {
                    type = 3;
                } else if (action.equalsIgnoreCase("map_site")
                        || "open_map".equalsIgnoreCase(action)
                        || "open_map_list".equalsIgnoreCase(action)
                        || "open_map_browser".equalsIgnoreCase(action)) {
                    type = 4;
                } else if (action.equalsIgnoreCase("chong_zhi")
                        || action.equalsIgnoreCase("recharge")
                        || "zfb_recharge".equalsIgnoreCase(action)
                        || "WEB_CHONG_ZHI".equalsIgnoreCase(action)
                        || "WEB_RECHARGE_CHOOSE".equalsIgnoreCase(action)) {
                    type = 5;
                } else if ("repayment".equalsIgnoreCase(action) || "zfb_repayment".equals(action)
                        || "WEB_REPAYMENT".equalsIgnoreCase(action) || "WEB_REPAYMENT_CHOOSE".equalsIgnoreCase(action)) {
                    type = 6;
                } else if (action.equalsIgnoreCase("copy_code")) {
                    type = 8;
                } else if ("open_app".equalsIgnoreCase(action)) {
                    type = 9;
                } else if ("time_remind".equalsIgnoreCase(action) || "sdk_time_remind".equalsIgnoreCase(action)) {
                    type = 10;
                } else if ("pay_water_gas".equalsIgnoreCase(action)) {
                    type = 11;
                } else if ("WEB_TRAFFIC_ORDER".equalsIgnoreCase(action) || "WEB_TRAFFIC_CHOOSE".equalsIgnoreCase(action)
                        || "WEB_PURCHASE".equalsIgnoreCase(action)) {
                    type = 12;
                } else if ("WEB_QUERY_EXPRESS_FLOW".equalsIgnoreCase(action)) {
                    type = 13;
                } else if ("WEB_QUERY_FLIGHT_TREND".equalsIgnoreCase(action)) {
                    type = 14;
                } else if ("WEB_INSTALMENT_PLAN".equalsIgnoreCase(action)) {
                    type = 15;
                } else if ("WEB_TRAIN_STATION".equalsIgnoreCase(action)) {
                    type = 16;
                } else if ("WEB_NEAR_SITE".equalsIgnoreCase(action) || "near_site".equalsIgnoreCase(action)) {
                    type = 17;
                } else if ("WEB_LIVE_CHOOSE".equalsIgnoreCase(action)) {
                    type = 18;
                } else {
                    type = 7;
                }
            }
        } catch (Exception e) {
        }

        return type;
    }

    public static boolean sameSceneBreak(Map<String, String> parameterMap, String rid) {

        return false;
    }

    public static void toReplays(Map<String, Object> resultMap, String rKey, int size, String key, String t) {

        // The first value of rKey+key is appended size times to rKey+t, as array elements or as
        // __ARR__ parts. For example, "x__ARR__y" appended twice to "z" gives "z__ARR__x__ARR__x".
        Object o = resultMap.get(rKey + key);
        if (o instanceof String[]) {
            String[] ovr = (String[]) (o = ((String[]) o));
            if (ovr == null || ovr.length < 1) {
                return;
            }
            String ov = ovr[0];
            for (int i = 0; i < size; ++i) {
                String nk = rKey + t;
                String[] rsr = (String[]) (resultMap.get(nk));
                String[] nrsr = Arrays.copyOf(rsr, rsr.length + 1);
                nrsr[rsr.length] = ov;
                resultMap.put(nk, nrsr);
            }
        } else {
            String ov = ("" + resultMap.get(rKey + key));
            ov = ov.split(spilt)[0];
            for (int i = 0; i < size; ++i) {
                String nk = rKey + t;
                String rs = ("" + resultMap.get(nk));

                rs += spilt + (ov);
                resultMap.put(nk, rs);
            }
        }
    }

    public static String reqVersion(String key) {
        String ver = "20150202";
        if ("VMhlWdEwVNEW_LENOVO".equals(key)) {
            ver = "20150619";
        } else if ("XwIDAQABYUN".equals(key)) {
            ver = "20150309";
        } else if ("NQIDAQABCOOL".equals(key)) {
            ver = "20150202";
        } else if ("1w36SBLwVNEW_ZTE".equals(key)) {
            ver = "20150202";
        } else if ("SAMCLASSFIYVwIDAQAB".equals(key)) {
            ver = "20150202";
        } else if ("GwIDAQABZTE".equals(key)) {
            ver = "20150123";
        } else if (";PKWBZlRIbwLENOVO;KQIDAQABLEV;BwIDAQABFROG;6QIDAQABSTARRYSKY;OPPO;OPPO1;".contains(";" + key + ";")) {
            ver = "20150108";
        }
        return ver;
    }

    public static String getSceneVersion(String channel) {
        return "VMhlWdEwVNEW_LENOVO".equals(channel) ? "20150619" : "20140815";
    }

    /**
     * appKey非空即视为应用版
     *
     * @param appKey
     * @return
     */
    public static boolean isAppChannel(String appKey) {
        return !isNull(appKey);
    }

    public static String parseParamTk(String content, Map<String, String> extend) {
        if (pat_tkparse == null) {
            // "?3x=abc_" gives "abc"; the digit must equal the token length, so "?4x=abc_" gives
            // null.
            pat_tkparse = Pattern.compile("[&?](\\d)x=([a-zA-Z\\d+\\-]{3,7})_(?:[&]|$)");
        }
        String t = null;
        Matcher m = pat_tkparse.matcher(content);
        if (m.find()) {
            String l = m.group(1);
            t = m.group(2);
            if (!l.equals("" + t.length())) {
                t = null;
            }
        }

        return t;
    }

    static void log(String str) {
        // A log without a throwable is printed only in debug mode and never reaches
        // ErrorLogManager.
        errorLog(str, null);
    }

    public static void errorLog(String tag, String str, Throwable throwable) {
        if (debug) {
            if (throwable == null) {
                System.out.println(tag + ":" + str);
            } else {
                System.err.println(tag + ":" + str);
                throwable.printStackTrace();
            }
        }
        // Every throwable goes to ErrorLogManager, timed as "errorLog"; an Exception from the
        // manager is ignored.
        if (throwable != null) {
            reset("errorLog");
            try {

                ErrorLogManager.e(tag, str, throwable);
            } catch (Exception e) {
                return;
            } finally {
                tick("errorLog");
            }
        }
    }

    private static void i(Map<String, String> extend) {
        // Runs once; only an empty CHANNEL is filled from extend, "channel" first and then
        // "CHANNEL".
        if (!itd) {
            itd = true;
            if (isNull(CHANNEL)) {
                CHANNEL = extend.get("channel");
                if (isNull(CHANNEL)) {
                    CHANNEL = extend.get("CHANNEL");
                }
                if (CHANNEL != null && CHANNEL.endsWith("HUAWEICARD")) {
                    TIME_LIMIT = 50;
                }
                log("CHANNEL:" + CHANNEL);
            }

            initedNumbers = true;
            log("XY-PATH:" + PATH);
        }
    }

    private static void rg() {
        log("Register DexJarUpdateListener");
        DexJarUpdateListener djul = new DexJarUpdateListener() {
            // Patterns that recover a scene id from file names: 8 digits for rule packages, 5 hex
            // characters after "SHT" or "ner_", and 2 digits after "predict_"; recordPredSid and
            // recordIndustSid create these forms.
            final Pattern sidp = Pattern.compile("(?<!\\d)\\d{8}(?!\\d)");

            final Pattern sht05 = Pattern.compile("(?<=SHT)[\\da-f]{5}(?!\\d)", Pattern.CASE_INSENSITIVE);

            final Pattern ner05 = Pattern.compile("(?<=ner_)[\\da-f]{5}(?!\\d)", Pattern.CASE_INSENSITIVE);

            final Pattern sidp02 = Pattern.compile("(?<=predict_)\\d{2}(?!\\d)", Pattern.CASE_INSENSITIVE);
            private String id = "parsemain.listener";

            public void onJarOrFilesUpdated(String type, List<String> filenames) {
                log("onJarOrFilesUpdated:" + type + " files:" + filenames);
                // CLEAN_CACHE drops the airport tables and every factory cache; the next
                // parseAirPlace rebuilds the tables.
                if ("CLEAN_CACHE".equals(type)) {
                    AIRPORT_CITY = null;
                    THREECODES = null;
                    APCITYS = null;
                    CITYAPS = null;
                    CITY_AP_MAP = null;
                    AP_CITY_MAP = null;
                    NOGLB_AP_CITY_MAP = null;
                    COUNTRY_OR_PROV = null;
                    if (XYNERF != null) {
                        XYNERF.clean("smsdic");
                        XYNERF.clean("CLEAN_CACHE");
                        SMSDIC_LOADED = false;
                    }
                    if (MALLETF != null) {
                        MALLETF.clean("CLEAN_CACHE");
                    }
                    if (SSTPF != null) {
                        SSTPF.clean("CLEAN_CACHE");
                    }
                    if (SPF != null) {
                        SPF.clean("CLEAN_CACHE");
                    }
                } else if (filenames != null && filenames.size() > 0) {
                    for (String jarName : filenames) {
                        Matcher m;
                        if ("pu".equals(type)) {
                            m = sidp.matcher(jarName);
                            if (m.find()) {
                                if (SPF != null) {
                                    SPF.clean(m.group());
                                }
                            }
                        } else {
                            // Scanner and template files drop the cached scanner; template files
                            // also create a new rule factory, and model files reload their
                            // factory.
                            if (jarName.startsWith("ScenesScanner")) {
                                SSM.remove(classEndName);
                            } else if (jarName.startsWith("SmsTemplate")) {
                                ParseUtilCommon.loadParserFactory();
                                SSM.remove(classEndName);
                            } else if (jarName.startsWith("xymallet")) {
                                loadMalletFactory(true);
                            } else if (jarName.startsWith("SmsSTTemplate")) {
                                loadSTParserFactory(true);
                            } else if (jarName.startsWith("xyner")) {
                                loadXNerFactory(true);
                            } else if ("sht".equals(type)) {
                                m = sht05.matcher(jarName);
                                if (m.find()) {
                                    if (SSTPF != null) {
                                        SSTPF.clean(m.group());
                                    }
                                }
                            } else if ("memmspd".equals(type)) {
                                m = sidp02.matcher(jarName);
                                if (m.find()) {
                                    if (MALLETF != null) {
                                        MALLETF.clean(m.group());
                                    }
                                }
                            } else if ("xyner".equals(type)) {
                                m = ner05.matcher(jarName);
                                if (m.find()) {
                                    if (XYNERF != null) {
                                        XYNERF.clean(m.group());
                                    }
                                }
                            } else if ("smsdic".equals(type)) {
                                if (XYNERF != null) {
                                    XYNERF.clean(type);
                                }
                            }
                        }
                    }
                }
            }

            // Equality rests on the fixed id, so any two instances of this listener compare equal.
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result + ((id == null) ? 0 : id.hashCode());
                return result;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj)
                    return true;
                if (obj == null)
                    return false;
                if (getClass() != obj.getClass())
                    return false;
                if (toString() == null) {
                    if (obj.toString() != null)
                        return false;
                } else if (!toString().equals(obj.toString()))
                    return false;
                return true;
            }

            @Override
            public String toString() {
                return id;
            }
        };
        log("Register DexJarUpdateListener:" + djul);
        DexUtil.registerDexJarUpdateListener(djul);
        // The observer class is looked up among the dex files and registered through its static
        // registerForSDK; failures are ignored.
        Class c = DexUtil.loadClassWithMultiDex("cn.com.xy.sms.sdk.Iservice.ObservableHold", new String[]{"MainUtil"});
        if (c != null) {
            try {
                Method m = c.getDeclaredMethod("registerForSDK");
                m.invoke(c);
            } catch (Throwable e) {
            }
        }
    }

    public static ScenesScannerInterface loadScenesScanner(String name, Map<String, String> extend) {

        // One scanner per name, created on first use from the "pss" folder; PATH is recorded for
        // the same name, and extend is not used.
        ScenesScannerInterface ss = SSM.get(name);
        if (ss == null) {
            ss = new ScenesScanner(name, DexUtil.getFilePath("pss"));

            SSM.put(name, ss);
            MAP_XPATH.put(name, PATH);
        }
        return ss;
    }

    public static byte[] dx(byte[] bs) {
        reset("dx");
        try {
            // Counted and timed as "dx".
            return cn.com.xy.sms.sdk.util.a.a(bs);
        } finally {
            tick("dx");
        }
    }

	// Decodes an obfuscated string with the util decoder
	public static String ds(String s){
		// ISO-8859-1 carries the string's characters as raw bytes; the result is read as UTF-8,
		// and an unknown charset gives null.
		String ss = null;
		try {
			ss = new String(cn.com.xy.sms.sdk.util.a.a(s.getBytes("ISO-8859-1")),"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return ss;
	}
	public static String dc(RegexLoader loader,String s) {
		// The loader argument is ignored.
		return getStr(s);
	}
	public static String getStr(String s){
		String ss = null;
		try {
			ss = new String(b.a(s.getBytes("ISO-8859-1")),"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return ss;
	}

	public static void ac(String sid, String mid) {
        // The first argument is ignored.
        a.c(1,mid.getBytes());
    }

    public static void ad(String sid) {
        a.c(1,sid.getBytes());
    }

    public static String dd(String sid, String str) {
        return getStr(str);
    }

    public static String df(String sid, String s) {
            String ss = null;
            // Reads the input in the platform default charset and returns the bytes as ISO-8859-1
            // characters.
            try {
                ss = new String(b.a(s.getBytes()),"ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
            }
            return ss;
    }

    public static void recordSid(String sid) {
        // Asks for an update check of the scene's rule package and, once the model factory exists,
        // of the industry models.
        recordData("PU"+sid, "pu");
        if(MALLETF != null) {
            recordIndustSid(sid);
        }
    }
    private static void  initChannel() {
        Class<?> clz = null;
        Field field = null;
        try {
            // Reads the private static field "channel" of KeyManager through reflection; a failure
            // is logged and CHANNEL stays null.
            clz = Class.forName("cn.com.xy.sms.sdk.util.KeyManager");
            field = clz.getDeclaredField("channel");
            field.setAccessible(true);
            CHANNEL =  (String) field.get(clz);
            if(CHANNEL != null && CHANNEL.endsWith("HUAWEICARD")){
                TIME_LIMIT= 50;
            }
            log("CHANNEL:" + CHANNEL);
        }catch (Throwable e) {
            errorLog("initChannel:",e);
        }
    }

    private static void initFactory(){
        try {
            loadParserFactory();
            // The system parameter, defaulting to the current value, decides whether buttons are
            // on.
            String enbtn = getSysParamConfig("ALG_BTN_ENABLE", ""+ALG_BTN_ENABLE);
            if(enbtn != null) {
                ALG_BTN_ENABLE = "true".equals(enbtn);
            }
        }catch (Throwable e) {
            errorLog("initFactory:"+e.getMessage(),e);
            throw new IllegalStateException(e);
        }
    }
    private static void initCommPath() {
        try {

            log("XY-initialing");
            // Folder of the common tables; if this fails PATH stays null, and readRows then
            // returns empty lists.
            PATH = DexUtil.getFilePath("comm");


            log("XY-PATH:" + PATH);

            log("XY-initialized");
        }catch (Throwable e) {
            errorLog("GET PARSE_PATH:"+e.getMessage(),e);
        }
    }



    private static void recordIndustSid(String sid) {
        recordData("predict_big_inds", "memmspd");
        // Uses the first two characters of the scene id, e.g. "05001" gives "predict_05".
        recordData("predict_"+sid.substring(0, 2), "memmspd");
    }

    public static void recordPredSid(String sid) {
        // The scene id needs at least five characters; e.g. "05001" gives "SHT05001" and
        // "ner_05001".
        recordData("SHT"+sid.substring(0, 5), "sht");
        recordData("ner_"+sid.substring(0, 5), "xyner");
    }

    private static SmsParserFactory loadParserFactory(){
        // No loaded flag here: every call creates a new instance, and a failure keeps the previous
        // SPF.
        Class<?> parserFactoryClzz = DexUtil.loadClassWithName("SmsTemplate",PACKAGE_NAME + "SmsTemplateParserFactory");
        if(parserFactoryClzz != null){
            try {
                Constructor<?> ctor = parserFactoryClzz.getConstructor();
                SPF = (SmsParserFactory) ctor.newInstance();
            } catch (InstantiationException e) {
                errorLog("loadParserFactory",e);
            } catch (IllegalAccessException e) {
                errorLog("loadParserFactory",e);
            } catch (NoSuchMethodException e) {
                errorLog("loadParserFactory",e);
            } catch (IllegalArgumentException e) {
                errorLog("loadParserFactory",e);
            } catch (InvocationTargetException e) {
                errorLog("loadParserFactory",e);
            }
        }
        if(SPF != null) {
            SPF.putPath(classEndName , DexUtil.getFilePath("pu"));
        }
        log("loadParserFactory:"+SPF);

        return SPF;
    }

    private static SmsParserFactory loadSTParserFactory(boolean reload){
        // Loads only once unless reload is set; the prediction-card flag is read from system
        // parameters only when the factory exists.
        if(reload || !SSTPF_LOADED) {
            Class<?> parserFactoryClzz = DexUtil.loadClassWithName("SmsSTTemplate",PACKAGE_NAME + "SmsShTParserFactory");
            if(parserFactoryClzz != null){
                try {
                    SSTPF = (SmsParserFactory) parserFactoryClzz.newInstance();

                } catch (InstantiationException e) {
                    errorLog("loadSTParserFactory",e);
                } catch (IllegalAccessException e) {
                    errorLog("loadSTParserFactory",e);
                }
            }
            SSTPF_LOADED = true;
            if(SSTPF != null) {
                String enSht = getSysParamConfig("ALG_PREDCARD_ENABLE", ""+ALG_PREDCARD_ENABLE);
                if(enSht != null) {
                    ALG_PREDCARD_ENABLE = "true".equals(enSht);
                }
                SSTPF.putPath(classEndName , DexUtil.getFilePath("sht"));
            }
            log("loadSTParserFactory:"+SSTPF);
        }

        return SSTPF;
    }

    private static SmsParserFactory loadXNerFactory(boolean reload){
        if(reload || !XYNERF_LOADED) {
            // The NER factory needs classes from four dex files, loaded together.
            Class<?> parserFactoryClzz = DexUtil.loadClassWithMultiDex(PACKAGE_NAME + "XyNerFactory",new String[]{"louds", "tokenizer", "xyner","xymallet"});
            if(parserFactoryClzz != null){
                try {
                    XYNERF = (SmsParserFactory) parserFactoryClzz.newInstance();

                } catch (InstantiationException e) {
                    errorLog("loadXNerFactory",e);
                } catch (IllegalAccessException e) {
                    errorLog("loadXNerFactory",e);
                }
            }
            XYNERF_LOADED = true;
            if(XYNERF != null) {
                String enSht = getSysParamConfig("ALG_PREDCARD_ENABLE", ""+ALG_PREDCARD_ENABLE);
                if(enSht != null) {
                    ALG_PREDCARD_ENABLE = "true".equals(enSht);
                }
                XYNERF.putPath(classEndName , DexUtil.getFilePath("xyner"));
            }
            log("loadXNerFactory:"+XYNERF);
        }

        return XYNERF;
    }

    private static SmsParserFactory loadMalletFactory(boolean reload){
        if(reload || !MALLETF_LOADED) {
            // The model factory is loaded from two dex files; its rule path is the "memmspd"
            // folder.
            Class<?> parserFactoryClzz = DexUtil.loadClassWithMultiDex(PACKAGE_NAME + "XyMalletFactory", new String[]{"xymallet","louds"});
            if (parserFactoryClzz != null) {
                try {
                    MALLETF = (SmsParserFactory) parserFactoryClzz.newInstance();
                } catch (InstantiationException e) {
                    errorLog("loadMalletFactory", e);
                } catch (IllegalAccessException e) {
                    errorLog("loadMalletFactory", e);
                }
            }
            MALLETF_LOADED = true;
            if (MALLETF != null) {
                String enMallet = getSysParamConfig("ALG_PRED_ENABLE", "" + ALG_PRED_ENABLE);
                if (enMallet != null) {
                    ALG_PRED_ENABLE = "true".equals(enMallet);
                }
                MALLETF.putPath(classEndName, DexUtil.getFilePath("memmspd"));
            }
            log("loadMalletFactory:" + MALLETF);
        }


        return MALLETF;
    }

    public static String getSysParamConfig(String key){
        return getSysParamConfig(key,(String)null);
    }
    public static String getSysParamConfig(String key, String defValue){
        return DexUtil.getSysParamConfig(key,defValue);
    }

    public static String getSysParamConfig(String key, final Map<String, String> extend) {
        // extend must not be null here; its value wins over the system parameter.
        String val =  extend.get(key);
        if(val == null){
            val = getSysParamConfig(key);
        }
        return val;
    }

    public static String getSysParamConfig(String key, String defValue,final Map<String, String> extend) {
        // A null extend falls back to the system parameter with its default.
        String val = extend == null ? null : extend.get(key);
        if(val == null){
            val = getSysParamConfig(key,defValue);
        }
        return val;
    }

    public static boolean isTrue(String key, String defValue) {
        return isTrue(key, defValue, null);
    }

    public static boolean isTrue(String key) {
        return isTrue(key, null, null);
    }

    public static boolean isTrue(String key, Map<String, String> extend) {
        return isTrue(key, null, extend);
    }

    public static boolean isTrue(String key, String defValue, Map<String, String> extend) {
        String value = getSysParamConfig(key,defValue,extend);
        // Only the exact, case-sensitive text "true" counts.
        return "true".equals(value);
    }

    // Triggers an update check for the package and, if the name carries a scene id, for that scene
    public static void recordData(String sid, String pr){
        // Names already in RCD return at once; others trigger DexUtil.checkUpdate and, for names
        // of 7 characters or more, an update check of the scene found by PAT_SID's first group.
        reset("recordData");
        try {
            if(RCD.containsKey(sid)){
                return;
            }
            DexUtil.checkUpdate(sid, pr);
            if(sid.length() < 7) {
                return;
            }
            Matcher m = PAT_SID.matcher(sid);
            if(m.find()) {
                String sdate = m.group(1);
                // The handle is looked up once; a missing class or method is logged and the scene
                // check skipped.
                if(METHOD_CHECK_UPDATE == null){
                    Class<?> upChecker = DexUtil.loadClassWithName(PACKAGE_NAME + "OnlineUpdateCycleConfig");
                    if(upChecker != null){
                        try {
                            Method method = upChecker.getMethod("checkUpdateSceneId", String.class);
                            METHOD_CHECK_UPDATE = method;
                        } catch (NoSuchMethodException e) {
                            errorLog("NoSuchMethodException checkUpdateSceneId!",e);
                        }
                    }else{
                        log("class OnlineUpdateCycleConfig not found!");
                    }
                }
                if(METHOD_CHECK_UPDATE != null){
                    try {
                        METHOD_CHECK_UPDATE.invoke(null,sdate);
                        log("checkUpdateSceneId invoked:"+sdate);
                    } catch (IllegalArgumentException e) {
                        errorLog("IllegalArgumentException checkUpdateSceneId!",e);
                    } catch (IllegalAccessException e) {
                        errorLog("IllegalAccessException checkUpdateSceneId!",e);
                    } catch (InvocationTargetException e) {
                        errorLog("InvocationTargetException checkUpdateSceneId!",e);
                    }
                }
            }
        } catch(Throwable e) {
            errorLog("recordData error!",e);
        }finally {
            tick("recordData");
        }
    }

    public static int addFlag(int currerror){
        // Bits add up across the parse, e.g. 8 and then 256 give 264; setting a bit twice changes
        // nothing.
        int curr = ParseUtilCommon.getFlag();
        if(!ParseUtilCommon.hasFlag(curr, currerror)){
            curr = (curr | currerror);
        }
        ParseUtilCommon.PARSE_ERR_FLAG.set(curr);
        return curr;
    }

    public static Integer getFlag(){
        Integer curr = ParseUtilCommon.PARSE_ERR_FLAG.get();
        // A thread that never set a flag reads 0.
        if(curr == null){
            curr = 0;
        }
        return curr;
    }
    public static String getErrorMsg(){
        Integer perr = getFlag();
        if(perr == 0){
            return "";
        }
        // Lists a text for each set bit, in a fixed order rather than bit order; 0 gives an empty
        // string.
        StringBuffer sb = new StringBuffer();
        sb.append("识别失败！原因：");
        if(ParseUtilCommon.hasFlag(perr,ERR_NO_SCENESSCANNER)){
            sb.append("没有号码-情景的关系包(ScenesScanner)； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_BROKEN)){
            sb.append("有异常； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_NOTFOUND_PERSONAL_KEYWORDS)){
            sb.append("非企业号码，且无法关键字对应的情景； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_NOTFOUND_SCENES)){
            sb.append("号码没有关联情景； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_SOME_MATCH_INVALID)){
            sb.append("有些脚本匹配成功，但提取的内容数量与定义的KEY数量对不上； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_SOME_MATCH_NOTFOUND)){
            sb.append("有些脚本正则未找到； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_SOME_MATCH_TIMEOUT)){
            sb.append("有些脚本匹配超时； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_SOME_SCENES_NODATA)){
            sb.append("有些情景加载失败； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_NO_MATCHES)){
            sb.append("未找到任何脚本； ");
        }
        if(ParseUtilCommon.hasFlag(perr,ERR_UNKNOW)){
            sb.append("未知原因； ");
        }

        return sb.toString();
    }

    public static boolean hasFlag(int perr){
        return hasFlag(getFlag(), perr);
    }

    public static boolean hasFlag(int perr, int currerr){
        return (perr & currerr ) != 0;
    }
    public static int removeFlag(int currerr){
        Integer curr = ParseUtilCommon.PARSE_ERR_FLAG.get();
        if(curr == null){
            curr = 0;
        }
        // Clears only the given bits, e.g. 264 minus 256 leaves 8.
        curr = (curr & (~currerr));
        ParseUtilCommon.PARSE_ERR_FLAG.set(curr);
        return curr;
    }

    public static void resetFlag(){
        // Called at the start of each parseMessageWithmap, so the bits describe one parse per
        // thread.
        PARSE_ERR_FLAG.set(0);
    }

    /**
     * The cities of the rules' ~:CITY:~ marker, as one alternation; the list is the file "citys" of
     * the common rule folder (one city a line).
     */
    static String getCityRegex() {
        // Built once; each name is quoted, so regex characters in names are literal.
        if (CITYS == null) {
            StringBuilder sb = new StringBuilder();
            for (String[] row : readRows("citys")) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(Pattern.quote(row[0]));
            }
            CITYS = "(?:" + sb + ")";
        }
        return CITYS;
    }

    /**
     * The airport table: the file "apcity" of the common rule folder, "airport TAB city" a line
     * ("-" as airport marks a country or province).
     */
    static void initApCity() {
        // Rows with fewer than two fields are skipped, and extra fields are ignored.
        if (AIRPORT_CITY == null) {
            List<String[]> rows = readRows("apcity");
            List<String[]> table = new ArrayList<String[]>();
            for (String[] row : rows) {
                if (row.length >= 2) {
                    table.add(new String[]{row[0], row[1]});
                }
            }
            AIRPORT_CITY = table.toArray(new String[0][]);
        }
    }

    private static List<String[]> readRows(String name) {
        List<String[]> rows = new ArrayList<String[]>();
        // With no folder or no file, the result is empty.
        if (PATH == null) {
            return rows;
        }
        File f = new File(PATH, name);
        if (!f.exists()) {
            return rows;
        }
        java.io.BufferedReader in = null;
        try {
            in = new java.io.BufferedReader(new java.io.InputStreamReader(new FileInputStream(f), CHARSET));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped; lines are trimmed and split on tabs. An IO error is
                // logged and the rows read so far are kept.
                if (line.trim().length() > 0) {
                    rows.add(line.trim().split("\t"));
                }
            }
        } catch (IOException e) {
            errorLog("readRows " + name, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return rows;
    }

    /** Throws t as it is, checked or not; the return type lets callers write "throw rethrow$(t)". */
    static RuntimeException rethrow$(Throwable t) {
        // The generic cast erases at run time, so the original throwable escapes unchanged.
        ParseUtilCommon.<RuntimeException>throwAs(t);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwAs(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The text a rule's regex runs over, which stops the match once its time limit (ms) is over.
     */
    static final class TimeLimitedText implements CharSequence {
        /**
         * The deadline is an absolute wall-clock time in milliseconds; subsequences share it.
         */
        private final CharSequence text;
        private final long deadline;

        TimeLimitedText(CharSequence text, long limitMillis) {
            this(text, System.currentTimeMillis() + limitMillis, true);
        }

        private TimeLimitedText(CharSequence text, long deadline, boolean abs) {
            this.text = text;
            this.deadline = deadline;
        }

        @Override
        public char charAt(int index) {
            // Pattern reads its input through charAt, so a search stuck in backtracking hits this
            // check and stops with an exception.
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("regex time limit");
            }
            return text.charAt(index);
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Uses the private constructor so the subsequence keeps the same deadline; the boolean
            // only tells the two constructors apart.
            return new TimeLimitedText(text.subSequence(start, end), deadline, true);
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }
}
