package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.queue.a;
import cn.com.xy.sms.sdk.util.b;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilCommon{
	public static final String PACKAGE_NAME = ParseUtilCommon.class.getPackage().getName() + ".";

    static SmsParserFactory SPF;
    static SmsParserFactory SSTPF;
    static SmsParserFactory MALLETF;
    static SmsParserFactory XYNERF;
    static Method METHOD_CHECK_UPDATE;
    static Map<String, Object> RCD;
    static Pattern PAT_SID;
    private static Integer TIME_LIMIT;
    private static String classEndName;

    static boolean ALG_PREDCARD_ENABLE;

    static boolean ALG_PRED_ENABLE;

    static boolean ALG_BTN_ENABLE;
    static boolean SSTPF_LOADED;
    static boolean XYNERF_LOADED;
    static boolean MALLETF_LOADED;

	// Decodes an obfuscated string with the util decoder
	public static String ds(String s){
		String ss = null;
		try {
			// Bytes are taken as ISO-8859-1 so that each char maps to exactly one byte before
			// decoding. If the encoding is unsupported, the result is null.
			ss = new String(cn.com.xy.sms.sdk.util.a.a(s.getBytes("ISO-8859-1")),"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return ss;
	}
	public static String dc(RegexLoader loader,String s) {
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
        // Only mid is queued; sid is not used.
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
            try {
                // This encodes with the platform default charset but decodes as ISO-8859-1, unlike
                // getStr.
                ss = new String(b.a(s.getBytes()),"ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
            }
            return ss;
    }

    public static void recordSid(String sid) {
        recordData("PU"+sid, "pu");
        // The industry prediction package is only recorded once the mallet factory has been
        // loaded.
        if(MALLETF != null) {
            recordIndustSid(sid);
        }
    }

    private static String CHANNEL;
    private static void  initChannel() {
        Class<?> clz = null;
        Field field = null;
        try {
            clz = Class.forName("cn.com.xy.sms.sdk.util.KeyManager");
            field = clz.getDeclaredField("channel");
            field.setAccessible(true);
            // The static field is read through reflection; any failure is only logged and leaves
            // CHANNEL unset.
            CHANNEL =  (String) field.get(clz);
            // Only channels ending with this suffix get a parse time limit of 50; others leave
            // TIME_LIMIT as it was.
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
            // The current value is passed as the default, so only an explicit config value changes
            // the button flag; anything other than "true" disables it.
            String enbtn = getSysParamConfig("ALG_BTN_ENABLE", ""+ALG_BTN_ENABLE);
            if(enbtn != null) {
                ALG_BTN_ENABLE = "true".equals(enbtn);
            }
        }catch (Throwable e) {
            errorLog("initFactory:"+e.getMessage(),e);
            // Unlike the other loaders, a failure here is rethrown, so initialization of the main
            // factory fails hard.
            throw new IllegalStateException(e);
        }
    }




    private static String PATH;
    private static void initCommPath() {
        try {

            log("XY-initialing");
            PATH = DexUtil.getFilePath("comm");


            log("XY-PATH:" + PATH);

            log("XY-initialized");
        }catch (Throwable e) {
            errorLog("GET PARSE_PATH:"+e.getMessage(),e);
        }
    }



    private static void recordIndustSid(String sid) {
        recordData("predict_big_inds", "memmspd");
        // This needs sid to have at least 2 characters, or substring throws. The same prefix is
        // shared by all sids with those two leading characters.
        recordData("predict_"+sid.substring(0, 2), "memmspd");
    }

    public static void recordPredSid(String sid) {
        // This needs sid to have at least 5 characters. For example, "12345678" records "SHT12345"
        // and "ner_12345".
        recordData("SHT"+sid.substring(0, 5), "sht");
        recordData("ner_"+sid.substring(0, 5), "xyner");
    }



    public static final ThreadLocal<Integer> PARSE_ERR_FLAG;

    private static SmsParserFactory loadParserFactory(){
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
        // The path is attached only after a successful instantiation; SPF keeps its previous value
        // if construction fails.
        if(SPF != null) {
            SPF.putPath(classEndName , DexUtil.getFilePath("pu"));
        }
        log("loadParserFactory:"+SPF);

        return SPF;
    }

    private static SmsParserFactory loadSTParserFactory(boolean reload){
        // This loads lazily once unless reload is set. The loaded flag is set even when the class
        // or instance is missing, so a failed load is not retried without reload.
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
                // The flag keeps its current value as the default, so a missing config entry
                // leaves it unchanged.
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
        // The same load-once rule as loadSTParserFactory applies, but the class is resolved across
        // several dex files together.
        if(reload || !XYNERF_LOADED) {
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
        // This loads once unless reload is set; a failed load still marks the factory as loaded.
        if(reload || !MALLETF_LOADED) {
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
        // extend must not be null here, unlike in the three-argument overload.
        String val =  extend.get(key);
        if(val == null){
            val = getSysParamConfig(key);
        }
        return val;
    }

    public static String getSysParamConfig(String key, String defValue,final Map<String, String> extend) {
        // A value in extend overrides the system config, and a null map falls through to the
        // config lookup.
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
        // Only the exact lowercase string "true" counts as enabled; a null value or "TRUE" gives
        // false.
        return "true".equals(value);
    }

    // Triggers an update check for the package and, if the name carries a scene id, for that scene
    public static void recordData(String sid, String pr){
        reset("recordData");
        try {
            // Each sid string is checked at most once while it remains in RCD, so repeated calls
            // return before any update check runs.
            if(RCD.containsKey(sid)){
                return;
            }
            DexUtil.checkUpdate(sid, pr);
            // The scene-id pattern is only tried on names of at least 7 characters; shorter ones
            // stop after the package-level check.
            if(sid.length() < 7) {
                return;
            }
            Matcher m = PAT_SID.matcher(sid);
            if(m.find()) {
                String sdate = m.group(1);
                // The reflected checkUpdateSceneId method is looked up once and cached. If the
                // class or method is missing, the lookup is retried on the next call.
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
                        // This is a static method, so it is invoked with a null receiver. It
                        // receives the first capture group of PAT_SID.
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

    /**
     * The flags form a per-thread bit set. OR-ing in a bit that is already set is harmless. For
     * example, current 1 plus 8 stores 9.
     */
    public static int addFlag(int currerror){
        int curr = ParseUtilCommon.getFlag();
        if(!ParseUtilCommon.hasFlag(curr, currerror)){
            curr = (curr | currerror);
        }
        ParseUtilCommon.PARSE_ERR_FLAG.set(curr);
        return curr;
    }

    public static Integer getFlag(){
        // A thread that has never set a flag reads null, which is treated as 0, meaning no error.
        Integer curr = ParseUtilCommon.PARSE_ERR_FLAG.get();
        if(curr == null){
            curr = 0;
        }
        return curr;
    }
    public static String getErrorMsg(){
        Integer perr = getFlag();
        // An empty string means no error bits are set on this thread.
        if(perr == 0){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Each set bit appends its own reason, in a fixed order rather than bit order. For
        // example, perr 130 lists the 128 reason and then the 2 reason.
        sb.append("识别失败！原因：");
        if(ParseUtilCommon.hasFlag(perr,1)){
            sb.append("没有号码-情景的关系包(ScenesScanner)； ");
        }
        if(ParseUtilCommon.hasFlag(perr,128)){
            sb.append("有异常； ");
        }
        if(ParseUtilCommon.hasFlag(perr,4)){
            sb.append("非企业号码，且无法关键字对应的情景； ");
        }
        if(ParseUtilCommon.hasFlag(perr,2)){
            sb.append("号码没有关联情景； ");
        }
        if(ParseUtilCommon.hasFlag(perr,64)){
            sb.append("有些脚本匹配成功，但提取的内容数量与定义的KEY数量对不上； ");
        }
        if(ParseUtilCommon.hasFlag(perr,8)){
            sb.append("有些脚本正则未找到； ");
        }
        if(ParseUtilCommon.hasFlag(perr,32)){
            sb.append("有些脚本匹配超时； ");
        }
        if(ParseUtilCommon.hasFlag(perr,16)){
            sb.append("有些情景加载失败； ");
        }
        if(ParseUtilCommon.hasFlag(perr,256)){
            sb.append("未找到任何脚本； ");
        }
        if(ParseUtilCommon.hasFlag(perr,512)){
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
        // This clears only the given bits. For example, 9 with 8 removed leaves 1.
        curr = (curr & (~currerr));
        ParseUtilCommon.PARSE_ERR_FLAG.set(curr);
        return curr;
    }

    public static void resetFlag(){
        PARSE_ERR_FLAG.set(0);
    }

}
