package cn.com.xy.sms.sdk.Iservice;

import com.esotericsoftware.kryo.Kryo;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ParseUtilCommon {
    public final static String PACKAGE_NAME = ParseUtilCommon.class.getPackage().getName() + ".";

    public static final String VERSION = "2";

    static CorpSignInterface CSI = null;
    static Pattern ENG_TMN_PAT;
    static Map<String, ScenesScannerInterface> SSM = new HashMap();
    static Map<String, String> MAP_XPATH = new HashMap();
    static Map<String, Map<String, String>> ETM = new HashMap();
    static Map<String, Map<String, String>> DETM = new HashMap();
    static Pattern PAT_TP = Pattern.compile("");
    static char[] RTC = new char[]{};
    static String RTF = "en" + "crt" + new String(RTC);
    private static Integer TIME_LIMIT = 50;
    private static String CHANNEL = null;
    private static String PATH = null;
    private static String classEndName = "";

    static Map<String, Object> RCD = new HashMap();

    public static boolean debug = false;
    public static boolean isTest = false;
    public static String NULL = "NULL";
    public static Pattern PAT_NULLS = Pattern.compile("(?:NULL)+");
    public static String spilt = "__ARR__";
    public static Pattern ARR_SPLIT = Pattern.compile(spilt);
    public static String spilt2 = "__SEAT__";
    public static String GROUP_SPLIT = "##";
    public static String PICK_INPUT_SPLIT = "@";
    public static String PICK_SPLIT_START = "@&#";
    public static String PICK_SPLIT_END = "#&@";
    public static String ERROR = "#ERROR#";
    final static Pattern RESULT_EMPTY = Pattern.compile("(?:" + NULL + "|" + spilt + ")+$");
    static String CITYS = null;
    public final static String CITY_SP = "~:CITY:~";
    // flag 16: literal match
    public static final Pattern PAT_CITY_SP = Pattern.compile(CITY_SP, 16);
    public static String MONEYTYPE = null;
    public final static String MONEYTYPE_SP = "";
    public static final Pattern PAT_MONEYTYPE_SP = Pattern.compile(MONEYTYPE_SP, 16);
    public static String NETFLOW = null;
    public final static String NETFLOW_SP = "";
    public static final Pattern PAT_NETFLOW_SP = Pattern.compile(NETFLOW_SP, 16);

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
    private static Map<String, long[]> tms = null;
    private static boolean initedNumbers = false;
    static String[][] AIRPORT_CITY = null;
    static Map<String, String> THREECODES = null;
    static List<String> APCITYS;
    static List<String> CITYAPS;
    static Map<String, String> CITY_AP_MAP = null;
    static Map<String, String> AP_CITY_MAP = null;
    static Map<String, String> NOGLB_AP_CITY_MAP = null;
    static Map<String, String> COUNTRY_OR_PROV = null;

    static ExecutorService service = Executors.newFixedThreadPool(1);

    static final String MULT_MSG_PRE = "MULT_SMS_";// 用于处理多条短信共同识别获得对应的code
    private static final Map<String, Long> MAP_MATCH_SPT = new ConcurrentHashMap();
    private static String lastMatchid = null;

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

    static Method METHOD_CHECK_UPDATE = null;

    final static Pattern PAT_TRIM = Pattern.compile("");
    static Pattern PAT_NL = Pattern.compile("");
    static Pattern PAT_CN = Pattern.compile("");
    static final Pattern PA_SECNUM = Pattern.compile("");
    static final Pattern PA_PAGE = Pattern.compile("(^|^[【\\[][^\\]】]{1,20}[】\\]])[\\(<（] ?[1-9]/[2-9] ?[\\)>）](?!\\d*(?:[号日：:/])|[^，。,.]*(?:入住|前))");
    static boolean MET_EID_LOADED = false;
    static Method MET_EID = null;
    static Class CLASS_EID = null;
    static Pattern SPLIT = Pattern.compile(", *");
    static Boolean vcf = null;
    // flag 2: case insensitive
    static Pattern PAT_E = Pattern.compile("", 2);
    static Pattern PAT_D = Pattern.compile("");
    static boolean SMSDIC_LOADED = false;
    static Pattern pat_total = Pattern.compile("(?:流量)?总和|总流?量|总(?:通话)?时长|总短信条?数");
    static Pattern pat_unit = Pattern.compile("", 2);
    static Pattern pat_used = Pattern.compile("(?:已经?使?用|(?<!未可)(?:消费|使用量?)|已经?(拨打|通话|发送|上网))(?!.*(?:提醒|订购|[您你])).{0,10}$", 2);
    static Pattern pat_remain = Pattern.compile("(?:剩余?|[未可](?:使?用量?|消费))(?!.*(?:提醒|订购|[您你])).{0,10}$", 2);
    static String[] sgks02a03 = new String[]{"netflowlimit", "warning", "phonenum", "moneytype", "netflowoverfee", "unit", "month", "date", "time"};
    static String[] sgks02a07 = new String[]{"netflowoverfee", "warning", "sidephonenum", "callduration", "realcalls", "balance", "unit", "arrears", "availablepoint", "name", "phonenum", "month", "date", "time", "totalcharge"};
    static String[] pkggroup02a03 = new String[]{"packagename", "packagename_last", "phonenetflow", "r_phonenetflow", "u_phonenetflow", "explain_flow"};
    static String[] pkggroup02a07 = new String[]{"packagename", "packagename_last", "total", "remain", "used", "explain"};
    static Method parseMeeting = null;
    static Method isHwPhonenum = null;
    static Method tempHWMeeting = null;

    static Set<String> AP_SID_SET = null;
    static Pattern PAT_TRAINSEAT = null;
    static Pattern PAT_TRS_SPLIT = null;
    static Pattern PAT_TRS_CRG = null;
    static Pattern PAT_TRS_BR = null;
    static Pattern PAT_TRS_NSEAT = null;
    static Pattern PAT_TRS_SEAT = null;
    static Pattern phonePa1 = Pattern.compile("");
    static Pattern phonePa2 = Pattern.compile("");
    static String[] allArr = new String[]{
            "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "",
            "", "", "", "", "", "",
            ""
    };
    static String[] startArr = new String[]{"106", "95", "96", "100", "101", "111", "116", "118", "121", "123", "122", "125", "", ""};
    static Boolean spt = null;
    static String TAG = "XIAOYUAN ParseUtilCommon";
    static Pattern pat_tkparse = null;
    static String ECLS = PACKAGE_NAME + "ErrorLogManager";
    static boolean itd = false;
    static Pattern PAT_SPGOV;
    static Pattern PAT_SAR_ETP;
    static Pattern PAT_SAR_MOBILE;
    static Pattern PAT_INDONESIA_PERSONAL;
    static Pattern PAT_INDIAN_PERSONAL;
    static Pattern PAT_ETPNUM;
    static Pattern PAT_HG;
    static Pattern VER_CODE_PA;
    private static String[] VER_CODE_SCENES = null;
    static boolean ALG_PREDCARD_ENABLE = false;
    public static final String ZFB_PACKAGE = "com.eg.android.AlipayGphone";
    static boolean ALG_PRED_ENABLE = false;
    static boolean ALG_BTN_ENABLE = true;
    public static final String SHOW_SMS = "showsms";
    public static final String NULL_REP = "";

    static boolean SSTPF_LOADED = false;
    static SmsParserFactory SSTPF = null;
    static boolean XYNERF_LOADED = false;
    static SmsParserFactory XYNERF = null;
    static boolean MALLETF_LOADED = false;
    static SmsParserFactory MALLETF = null;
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
    private static final String CHARSET = "UTF-8";
    static Pattern pnPa;
    static Kryo kryo = null;

    static {

        kryo = new Kryo();
        kryo.setReferences(false);

        initBenchmark();
        initCommPath();
        log("first rec:" + itd);
        initFactory();
        rg();
        initChannel();
        EmExecutor.periodExe();
        log("-------main inited-------");
    }


}
