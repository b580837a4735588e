package cn.com.xy.sms.sdk.Iservice;

import android.content.Context;
import cn.com.xy.sms.sdk.dex.DexJarUpdateListener;
import cn.com.xy.sms.sdk.dex.DexUtil;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilCommon {
    public static String spilt;
    static String TAG;
    public static boolean debug;
    private static boolean itd;
    static Pattern phonePa1;
    static SmsParserFactory SPF;
    static SmsParserFactory SSTPF;
    static SmsParserFactory XYNERF;
    public static void errorLog(final String str, final Throwable throwable) {
        errorLog(TAG, str, throwable);
    }
    static Map<String, ScenesScannerInterface> SSM;
    static Pattern PAT_ETPNUM;
    static Pattern PAT_SPGOV;
    static Pattern PAT_SAR_MOBILE;
    static Pattern PAT_SAR_ETP;
    static Pattern FIXED_PHONE;
    static Pattern pnPa;
    static Pattern PAT_INDIAN_PERSONAL;
    static Pattern PAT_INDONESIA_PERSONAL;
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
        if (isNull(phoneNumber)) {
            return false;
        }
        int len, i;
        if (extend != null) {
            String NATION_CODE = extend.get("NATION_CODE");
            if (NATION_CODE != null) {
                // NATION_CODE must be numeric: a non-numeric value makes Integer.parseInt throw
                // NumberFormatException out of this method. Any code other than the listed ones
                // falls through to the domestic rules below.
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
        // The +86 prefix is stripped before any prefix, exact-match or regex test, so every later
        // comparison works on the bare national number.
        phoneNumber = getPhoneNumberNo86(phoneNumber);
        // startArr and allArr are read without null checks, so both must be assigned before this
        // method runs, or it throws NullPointerException for any non-empty number outside the
        // Indian and Indonesian branches.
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
            // Only ten-digit numbers starting 400 or 800 pass, for example "4001234567";
            // "40012345678" fails because matches() needs the full string.
            PAT_ETPNUM = Pattern.compile("(?:[48]00\\d{7})");
        }
        if (PAT_ETPNUM.matcher(phoneNumber).matches()) {
            return true;
        }
        if (PAT_SPGOV == null) {
            // Matches a leading 0, a two-digit area code starting 1 or 2 or a three-digit one
            // starting 3 to 9, then 11 or 12 and at least one digit; for example "0755123" passes
            // and "075513" does not. matches() requires the whole number to fit.
            PAT_SPGOV = Pattern.compile("(?<!\\d)0(?:[3-9]\\d\\d|[12]\\d)1[12]\\d+(?!\\d)");
        }
        if (PAT_SPGOV.matcher(phoneNumber).matches()) {
            return true;
        }
        //支持固话时,按固话号码判断
        if (extend != null && (extend.containsKey("FIXED_PHONE")
                && !"false".equals(extend.get("FIXED_PHONE"))) || supportTel()) {
            // Any exception from the fixed-line check is swallowed and the number is treated as
            // not enterprise.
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
        // phonePa1 must be compiled before this runs; it strips characters so the personal-number
        // pattern sees digits only.
        String numberOnly = phonePa1.matcher(phoneNumber).replaceAll("");
        //印度的手机号码校验规则
        if (PAT_INDIAN_PERSONAL == null) {
            // Optional country prefix 91 with up to five leading zeros, optional trunk 0, then 9
            // and 9 to 11 digits; for example "919812345678" counts as personal, so anything not
            // matching is treated as enterprise.
            PAT_INDIAN_PERSONAL = Pattern.compile("(?:0{0,5}91)?0?9\\d{9,11}");
        }
        return !PAT_INDIAN_PERSONAL.matcher(numberOnly).matches();
    }

    private static boolean isIndonesiaEnterpriseNum(String phoneNumber) {
        String numberOnly = phonePa1.matcher(phoneNumber).replaceAll("");
        //印度尼西亚的手机号码校验规则
        if (PAT_INDONESIA_PERSONAL == null) {
            // Optional 62 with up to five leading zeros, optional 0, then 8 and 8 to 10 digits;
            // for example "6281234567890" is personal and returns false.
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
            // Mobile prefixes are tested before enterprise prefixes; the negative lookahead
            // excludes 8522x and 8523x landline ranges, which then fall through to the enterprise
            // pattern below. Both use find() anchored with ^, so only the prefix matters.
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
            // Area code as in PAT_SPGOV followed by 7 or 8 digits; find() with digit lookarounds
            // lets the number sit inside longer text without being part of a longer digit run.
            FIXED_PHONE = Pattern.compile("(?<!\\d)0(?:[3-9]\\d\\d|[12]\\d)\\d{7,8}(?!\\d)");
        }
        return FIXED_PHONE.matcher(phonenum).find();
    }

    static Boolean spt;

    private static boolean supportTel() {
        // The result is cached on first call, so a CHANNEL set afterwards by i() is never seen if
        // this ran earlier.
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
            // Accepts an 11-digit number starting 13, 14, 15, 17 or 18, either contiguous or split
            // 3-4-4 or 4-4-3 / 4-3-4 by one separator from the listed set, including the
            // full-width comma; the lookarounds keep it from matching inside a longer digit run.
            pnPa = Pattern.compile("(?<!\\d)1[34578](?:\\d{9}|\\d[\\- ,，./_]\\d{4}[\\- ,，./_]\\d{4}|\\d\\d[\\- ,，./_](?:\\d{4}[\\- ,，./_]\\d{3}|\\d{3}[\\- ,，./_]\\d{4}))(?!\\d)");
        }
        Matcher m = pnPa.matcher(phonenum);
        return m.find();
    }

    // 是否是企业号码之短信
    public static boolean isEnterpriseSms(String phoneNumber, String msg, Map<String, String> extend) {
        return isEnterprise(phoneNumber, extend);
    }

    public static boolean isEnterpriseSms(Context context, String phoneNumber, String msg, Map<String, String> extend) {
        return isEnterpriseSms(phoneNumber, msg, extend);
    }

    public static boolean sj(String pn) {
        // Only 13, 14, 15 and 18 prefixes count here, unlike isMobilePhone which also accepts 17.
        return pn != null && pn.length() == 11
                && (pn.startsWith("13") || pn.startsWith("14")
                || pn.startsWith("15") || pn.startsWith("18"));
    }


    static String[][] AIRPORT_CITY;
    static Map<String, String> THREECODES;
    static List<String> APCITYS;
    static List<String> CITYAPS;
    static Map<String, String> CITY_AP_MAP;
    static Map<String, String> AP_CITY_MAP;
    static Map<String, String> NOGLB_AP_CITY_MAP;
    static Map<String, String> COUNTRY_OR_PROV;
    static boolean SMSDIC_LOADED;

    static String[] allArr, startArr;

    /**
     * Returns -1 for a null or empty action and 7 for any unrecognised one. "zfb_repayment" alone
     * is compared case-sensitively.
     */
    public static int getActionCode(String action) {
        int type = -1;
        try {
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

    private static String CHANNEL;
    private static String PATH;
    static Map<String, String> MAP_XPATH;
    private static Integer TIME_LIMIT;

    /**
     * Appends the first value stored under rKey+key to the entry rKey+t, size times. Array values
     * grow by one element per pass; other values are joined as strings with spilt.
     */
    public static void toReplays(Map<String, Object> resultMap, String rKey, int size, String key, String t) {

        Object o = resultMap.get(rKey + key);
        if (o instanceof String[]) {
            String[] ovr = (String[]) (o = ((String[]) o));
            if (ovr == null || ovr.length < 1) {
                return;
            }
            String ov = ovr[0];
            for (int i = 0; i < size; ++i) {
                String nk = rKey + t;
                // The target entry must already hold a String[]; a missing entry makes
                // Arrays.copyOf throw NullPointerException.
                String[] rsr = (String[]) (resultMap.get(nk));
                String[] nrsr = Arrays.copyOf(rsr, rsr.length + 1);
                nrsr[rsr.length] = ov;
                resultMap.put(nk, nrsr);
            }
        } else {
            // A missing key becomes the text "null" through string concatenation, and the same
            // happens for the target on first append.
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

    private static String classEndName;

    /**
     * appKey非空即视为应用版
     *
     * @param appKey
     * @return
     */
    public static boolean isAppChannel(String appKey) {
        return !isNull(appKey);
    }


    static Pattern pat_tkparse;

    public static String parseParamTk(String content, Map<String, String> extend) {
        if (pat_tkparse == null) {
            // The digit before x gives the expected token length; for "&5x=ab3cd_" the token
            // "ab3cd" has length 5 and is returned, while "&4x=ab3cd_" yields null.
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
        // Only calls with a throwable are forwarded to ErrorLogManager, and tick always runs after
        // reset even when forwarding throws.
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

    private static boolean initedNumbers;

    private static void i(Map<String, String> extend) {
        // Runs once per process; the flag is set first, so a failure later in the body is not
        // retried. extend must be non-null when CHANNEL is still empty.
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

    static SmsParserFactory MALLETF;

    private static void rg() {
        log("Register DexJarUpdateListener");
        DexJarUpdateListener djul = new DexJarUpdateListener() {
            // Eight-digit ids taken from "pu" file names pick which SPF cache entry to clean.
            final Pattern sidp = Pattern.compile("(?<!\\d)\\d{8}(?!\\d)");

            final Pattern sht05 = Pattern.compile("(?<=SHT)[\\da-f]{5}(?!\\d)", Pattern.CASE_INSENSITIVE);

            final Pattern ner05 = Pattern.compile("(?<=ner_)[\\da-f]{5}(?!\\d)", Pattern.CASE_INSENSITIVE);

            final Pattern sidp02 = Pattern.compile("(?<=predict_)\\d{2}(?!\\d)", Pattern.CASE_INSENSITIVE);
            private String id = "parsemain.listener";

            public void onJarOrFilesUpdated(String type, List<String> filenames) {
                log("onJarOrFilesUpdated:" + type + " files:" + filenames);
                // CLEAN_CACHE drops every cached dictionary and factory cache; SMSDIC_LOADED is
                // reset only when XYNERF exists, since only then is smsdic cleared.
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
                            // Name prefixes are checked before the type-based branches, so a file
                            // whose name starts with one of these prefixes never reaches the sht,
                            // memmspd, xyner or smsdic handling.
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
        // The reflective registration is optional; if the class or method is absent or fails, the
        // error is ignored.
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

        // Scanners are cached by name and created only once; MAP_XPATH records the PATH in effect
        // when the scanner was first built.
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
            return cn.com.xy.sms.sdk.util.a.a(bs);
        } finally {
            tick("dx");
        }
    }
}
