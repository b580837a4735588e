package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.db.ParseItemManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.queue.a;
import cn.com.xy.sms.sdk.util.b;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParseUtilCommon {
	public final static String PACKAGE_NAME = ParseUtilCommon.class.getPackage().getName()+".";
	public static String spilt;
	private static final Map<String, Long> MAP_MATCH_SPT;
	private static String lastMatchid;
	static Pattern VER_CODE_PA = null;
	private static String[] VER_CODE_SCENES = null;

	/***
	 * 判断短信内容是否含验证码类关键字
	 */
	public static boolean verCodeMatch(String content) {
		if (VER_CODE_PA == null) {
			VER_CODE_PA = Pattern.compile("(?:\u9a8c\u8bc1|\u8ba4\u8bc1|\u4ea4\u6613|\u6fc0\u6d3b|\u5151\u6362|(?:\u968f\u673a|\u4e0a\u7f51|\u9a8c\u8bc1|\u521d\u59cb|\u52a8\u6001|\u4e34\u65f6)?\u5bc6|\u6821\u9a8c|\u52a8\u6001|\u968f\u673a|\u62bd\u5956|\u9a8c\u8bc1\u4ee3|\u786e\u8ba4|\u6838\u9a8c|\u6388\u6743|\u4ed8\u6b3e|\u652f\u4ed8|\u9644\u52a0)\u7801|(?:\u77ed\u4fe1|\u52a8\u6001)\u53e3\u4ee4|\u5bc6\u4ee4|\u9a57\u8b49\u78bc");
		}
		return VER_CODE_PA.matcher(content).find();
	}

	/***
	 * 判断场景id是否属于验证码场景
	 */
	private static boolean verCodeScenes(String cn1) {
		if (VER_CODE_SCENES == null) {
			VER_CODE_SCENES = new String[] { "01002", "01012", "01014", "01015", "01023", "01025", "02005", "02011",
					"02044", "03002", "03006", "03011", "03013", "03014", "03015", "04002", "04011", "04010", "04022",
					"04023", "05018", "05025", "05029", "05035", "08000", "08100", "08101", "08104", "12003", "13001",
					"13004", "13006", "14008", "15003", "16002", "17005" };
		}
		// Matching is by prefix, so longer scene ids that begin with a listed id also count.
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
				Method method = parseUtilVerCode.getMethod("getVerCode", new Class<?>[] {Map.class,String.class,String.class});
				// Reflection errors are logged and not rethrown, so a failed lookup returns null.
				ar = (String[]) method.invoke(parseUtilVerCode, possibleValues, publicnum, body);
			}catch(Throwable e1){
				errorLog("parseMessageWithmap error ParseUtilVerCode.getVerCode:" + e1.getMessage(), e1);
			}
			if (ar != null) {
				retMap = new HashMap<String, Object>();
				// A four-element result carries its own title number; a three-element result gets
				// "00000000".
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

	static Method parseMeeting;
	static Method isHwPhonenum;
	static Method tempHWMeeting;

	private static Map<String, Object> parseHwMeeting(String publicnum,
			String body, List<String> ns, Map<String, String> possibleValues) {
		reset(("parseHwMeeting"));
		Map<String, Object> m = null;
		try {
			String clsname = PACKAGE_NAME + "ParseUtilMeeting";
			Class<?> forName = DexUtil.loadClassWithName(clsname);
			if (forName == null) {
				return null;
			}
			if (parseMeeting == null) {
				parseMeeting = forName.getMethod("parseMeeting", new Class<?>[] {
						String.class, String.class, String.class, Map.class });
			}
			// This is checked only after the method lookup, so an empty number list still loads
			// the class.
			if (ns == null || ns.isEmpty()) {
				return null;
			}
			for (String n : ns) {
				m = (Map<String, Object>) parseMeeting.invoke(forName,publicnum, body, n, possibleValues);
				if (m != null) {
					// An empty map from parseMeeting falls back to tempHWMeeting only when
					// HW_MEETING_WRAP is set and the sender passes isHwPhonenum. The first
					// non-null result ends the loop.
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

	static Set<String> AP_SID_SET = null;

	static Set<String> initApSidSet() {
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

	static Boolean spt;

	public static String vtp(String s, String v) {
		String x = null;
		try {
			// The ISO-8859-1 round trip keeps each char as one byte before b.a; an encoding
			// failure leaves the result null.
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
		if (isNull(msg) || keywordsArray == null || keywordsArray.length == 0) {
			return null;
		}
		if(possibleValues != null && !isNull(gress)){
			possibleValues.put("keyprefix", gress);
		}
		try {
			String rgx = n.getRgx();
			if (rgx == null) {
				reset(("dc"));
				try{
					// type 0 decodes the regex with ds, any other type with dc. The decoded regex
					// is cached on the loader and the source bytes are dropped, so decoding runs
					// once per loader.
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
			// A regex that could not be decoded sets flags 8 and 256 and ends the parse; a decoded
			// regex clears flag 256 further down.
			if (rgx == null) {
				addFlag(8);
				addFlag(256);
				return null;
			}
			reset(("transtype"));
			try{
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
						// Placeholder keys arrive reversed in the regex; the reversed form k keys
						// the decoded cache, while the raw form s looks up the encoded table.
						String s = m.group(1);
						String k = reverse(s);
						String v = detm.get(k);
						if (v == null) {
							v = tm.get(s);
							a.c(1, k.getBytes());
							v = vtp(k, v);
							// A fragment holding alternation is wrapped in a non-capturing group
							// so its '|' cannot split the surrounding pattern or shift group
							// numbers.
							if (v.contains("|"))
								v = "(?:" + v + ")";
							detm.put(k, v);
						}
						// quoteReplacement keeps any '$' or '\' in the decoded fragment from being
						// read as a group reference by appendReplacement.
						m.appendReplacement(sb, Matcher.quoteReplacement(v));
					} while (m.find());
					m.appendTail(sb);
					rgx = sb.toString();
				}
			}catch(Exception e){
				errorLog("transtype error!",e);
				addFlag(8);
			}finally{
				tick(("transtype"));
			}
			reset(("decodeRegex"));
			try{
				rgx = decodeRegex(rgx, msg);
			}finally{
				tick(("decodeRegex"));
			}
			if (hasFlag(256)) {
				removeFlag(256);
			}
			Pattern p = null;
			reset(("compile"));
			try {
				if (possibleValues != null && possibleValues.containsKey("PAT_CASE_INSENSITIVE")) {
					// 2: 忽略大小写
					p = Pattern
							.compile(rgx, 2);
				} else {
					p = Pattern.compile(rgx);
				}
			}finally{
				tick(("compile"));
			}
			// Scene ids in AP_SID_SET get an 80 ms match limit instead of TIME_LIMIT; the first
			// five characters are used, so scenceId shorter than five throws and the parse returns
			// null.
			p.setTimeLimit(initApSidSet().contains(scenceId.substring(0, 5)) ? 80
					: TIME_LIMIT);
			Matcher m = p.matcher(msg);
			String mk = scenceId + "." + matchId;
			lastMatchid = mk;
			
			boolean finded = false;
			reset(("find"));
			reset(("notfind"));
			long st = System.currentTimeMillis();
			// The start time is stored before find() so the entry for this key remains if matching
			// throws or hangs; it is removed below only when the match finishes within TIME_LIMIT.
			MAP_MATCH_SPT.put(mk, st);
			try {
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
			// Elapsed wall time; a result of TIME_LIMIT or more replaces the start time with the
			// duration and sets flag 32.
			long spt = System.currentTimeMillis() - st;
			if (spt >= TIME_LIMIT) {
				addFlag(32);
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
				// Each capture group i maps to keywordsArray[i - 1], so the array needs at least
				// groupCount() entries or an index exception ends the parse with null.
				for (int i = 1; i <= m.groupCount(); i++) {
					String key = keywordsArray[i - 1];
					key = key.replace("`", gress);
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
						// index > 0 rather than != -1, so a '#' at position 0 is kept as part of
						// the key and no separator is taken.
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
					// An empty or null group takes the trimmed default value; a default that is
					// blank after trimming becomes "<EMPTY>", and with no default at all the group
					// becomes NULL.
					if (isNull(groupResult)) {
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
					// A key of the form a GROUP_SPLIT b GROUP_SPLIT c is treated as grouped; only
					// the third part decides whether it is a pick@ or input@ key, and the prefix
					// is put back onto the target key.
					String[] groupKeyArr = key.split("\\"+GROUP_SPLIT);
					String tempKey = key;
					if(groupKeyArr.length == 3){
						tempKey = groupKeyArr[2];
					}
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
						// Several pick@ or input@ groups with the same target key are joined with
						// spilt in match order.
						String keyRes = (String) map.get(keyArr[2]);
						if (keyRes != null) {
							keyRes = keyRes + spilt + tempV.toString();
						}else{
							keyRes = tempV.toString();
						}
						map.put(keyArr[2], keyRes);
						if(possibleValues != null){
							// The target key is registered in possibleValues with an empty value
							// so later steps can see that it was produced.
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

							// With '!' a new value that starts with the existing one keeps only
							// its remainder, e.g. existing "AB" and new "ABC" leave "C".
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
								// After joining, a result made up only of null markers becomes
								// NULL; otherwise PAT_NULLS matches are removed from it.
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
				// Any extend entry whose pattern is found in the parsed value of the same key
				// rejects the whole match and returns null.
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
	private static Integer TIME_LIMIT;
	public static boolean debug;
	public static String NULL;
	public static Pattern PAT_NULLS;
	/**
	 * key分组符
	 */
	public static String GROUP_SPLIT;
	
	public static String PICK_INPUT_SPLIT;
	
	public static String PICK_SPLIT_START;
	
	public static String PICK_SPLIT_END;
	
	public static String ERROR;

	public static int inArray(Object[] rs, Object target) {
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
			// The lookup is skipped when CONF_DISABLE_ONLINE_PID is "true"; any failure returns
			// null. extend must not be null.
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

	static Pattern PAT_TP;
	static Map<String, Map<String, String>> ETM;
	static Map<String, Map<String, String>> DETM;

	public static String dealSpecialCharacters(String strValue) {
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
					// The offset of 3 assumes PICK_SPLIT_START is three characters long; an end
					// marker found before the start marker makes substring throw, which is logged
					// and gives null.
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
		// The pattern is wrapped as a single group, so a null or empty input gives null and no
		// check is made.
		return "(" + memoryStr + ")";
	}
}
