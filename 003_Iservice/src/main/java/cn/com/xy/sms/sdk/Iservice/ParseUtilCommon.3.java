package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtilCommon {

	public final static String PACKAGE_NAME = ParseUtilCommon.class.getPackage().getName()+".";
	
	static List<String> APCITYS;
	static List<String> CITYAPS;
	static Map<String, String> CITY_AP_MAP;
	static Map<String, String> AP_CITY_MAP;
	static Map<String, String> NOGLB_AP_CITY_MAP;
	static Map<String, String> THREECODES;
	static Map<String, String> COUNTRY_OR_PROV;
	
	/**
	 * THREECODES is assigned last and doubles as the "already built" flag, so the airport tables
	 * are built once and a run that throws before the end is retried on the next call.
	 */
	public static void initAPMaps(){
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
				   // A row whose first cell is "-" marks its second cell as a country or province
				   // with no airport; the airport cell is then blanked in the shared array, so
				   // later runs see "" rather than "-".
				   if ( ss[0].equals("-")) {
					   COUNTRY_OR_PROV.put(ss[1],null);
					   ss[0]="";
				   }
				
				   //机场简称增加多种名称尝试
				   String p =ss[0].toUpperCase().replace("机场", "").replace(" AIRPORT", "");
				   String m = ss[1].toUpperCase().trim();
				
				   // pg is the airport name with "International" removed, so "X国际" and "X" count
				   // as the same airport.
				   String pg=p.replace("国际","").replace(" INTERNATIONAL","");
				   // This strips a leading city name from the airport name, e.g. airport
				   // "北京首都国际机场" in city "北京" becomes p "首都国际" and pg "首都". The lookahead keeps
				   // names where one character and then 国际 follow the city, so the name is not
				   // reduced to almost nothing.
				   if(pg.length()>m.length()){
					   p = p.replaceAll("^"+m+"(?!.国际)","").trim();
				   }
                
				pg=p.replace("国际","").replace(" INTERNATIONAL","").trim();
                // A name or city seen a second time is ambiguous. Its map value is set to null, so
                // lookups can tell "known but ambiguous" from "unknown".
                boolean apfirst = !NOGLB_AP_CITY_MAP.containsKey(pg);
                int ai=-1,ci=-1;
                boolean cpfirst = !CITY_AP_MAP.containsKey(m);
			  	if(!apfirst){
	                ai = noglbAirports.indexOf(pg);
	                AP_CITY_MAP.put(p,null);
	                AP_CITY_MAP.put(pg, null);
	                NOGLB_AP_CITY_MAP.put(pg, null);
	                // The ambiguity is also copied to whichever suffixed "国际" or " INTERNATIONAL"
	                // key was stored earlier.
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
		            ci = CITYAPS.indexOf(m);
	                CITY_AP_MAP.put(m, null);
				} else {
					CITY_AP_MAP.put(m,p);
				}
                  // APCITYS, CITYAPS and noglbAirports are parallel lists; the same index is
                  // removed from all three so they stay aligned and hold only airport/city pairs
                  // that are unique on both sides.
                  if(ai>-1){
                     APCITYS.remove(ai);CITYAPS.remove(ai);noglbAirports.remove(ai);
                   }
                  // The ai!=ci check stops a second removal when the airport and the city point at
                  // the same row.
                  if(ci>-1&&ai!=ci){
                	  APCITYS.remove(ci);CITYAPS.remove(ci);noglbAirports.remove(ci);
                  }
                  // The city is stored without a trailing digit, e.g. "上海2" is stored as "上海".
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
		// The literal text "null" counts as empty, as do blank strings.
		return str==null||str.trim().length()==0||"null".equals(str);
	}
	
	public static boolean isValid(Map<String, Object> map){
		return map!=null&&map.containsKey("is_return");
	}

	/**
	 * This returns null when the regex does not compile, so callers must check for null before
	 * calling find().
	 */
	public static Matcher matcherFind(String content, String regex) {
		Matcher match = null;
		try {
			Pattern pattern = Pattern.compile(regex);
			match = (Matcher) pattern.matcher(content);
		} catch (Exception e) {
			errorLog("matcherFind:"+e.getMessage(),e);
		}
		return match;

	}

	public static boolean matcherFinded(String content, String regex) {
		Matcher m=matcherFind(content, regex);
		return m!=null&&m.find();
	}
	
	public static String replaceMatcherAll(String content, String regex) {
		try {
			Matcher m = matcherFind(content, regex);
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
			if (matcher != null && matcher.find()) {
				int group = matcher.groupCount();
				resList = new ArrayList<String>();
				for (int i = 1; i <= group; i++) {
					String res = matcher.group(i);
					// A group that did not take part in the match, or that matched the text
					// "null", is stored as "", so the list always has groupCount() entries.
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
			if(m.find()){
				return m.group();
			}
		} catch (Exception e) {
			errorLog("getMatchString:"+e.getMessage(),e);
		}
		return "";
	}
	
	static final Pattern PAT_TRIM = Pattern.compile("^[\\s 　～~]+|[\\s 　～~]+$");//不可见字符
	static Pattern PAT_NL = Pattern.compile("[\r\n \t 　]+$|^[\r\n \t 　]+|[\r\n \t 　]+");
	final static Pattern PA_SECNUM = Pattern.compile("(^|^[【\\[][^】\\]]{1,20}[】\\]])[\\(<（] ?\\d/\\d ?[\\)>）]");
	
	final static Pattern PA_PAGE = Pattern.compile("(^|^[【\\[][^】\\]]{1,20}[】\\]])[\\(<（] ?1/\\d ?[\\)>）]");
	
	/**
	 * This joins the multi-part parts MULT_SMS_2 to MULT_SMS_9 onto the content in order and stops
	 * at the first part that is missing. A leading page marker such as "(1/3)" or "【sign】(1/3)" is
	 * removed, keeping the sign, and a bracketed sign that repeats at the joins is dropped, so it
	 * appears only once.
	 */
	private static String preMsg(String content,Map<String,String> extend){
		reset("preMsg");
		try {
		        String s = content.trim();
		        String s1 = PA_SECNUM.matcher(s).replaceAll("");
		        String  stsign1 =null,edsign1=null,stsign2=null;
		        boolean pagsNum = false;
		        String sign=null;
		        Pattern PA_SIGN_ST=null;
		        Pattern PA_SIGN_ED=null;
		        int i= 2;
		        // Part numbers are single digits, which matches the one-digit "i/N" page pattern.
		        for(;i<10;i++){
		        	String s2 = extend.get("MULT_SMS_" + i);
		        	if (s2 != null) {
		        		if(2==i){
		        			PA_SIGN_ST=Pattern.compile("^[【\\[][^】\\]]+[】\\]]");
		        		    PA_SIGN_ED=Pattern.compile("[【\\[][^】\\]]+[】\\]]$");
		        		}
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
		                
		                s1 = s1 + s2;
		            }else {
		            	Matcher m = PA_PAGE.matcher(s1);
		            	if(m.find()){
		            		s1 = m.replaceFirst("$1");
		            	}
		            	break;
					}
		        }
		        s = PAT_TRIM.matcher(s1).replaceAll("");
		        // All runs of whitespace, including line breaks, tabs and full-width spaces,
		        // become one space.
		        return PAT_NL.matcher(s).replaceAll(" ");
		}finally{
			tick("preMsg");
		}
	}
	
	/*
	 * ()extend接受多个参数，用户自行设置 ()CONF_IS_TEST为true时会忽略PARSE_TIME_OUT的设置
	 */
	public static Map<String, Object> parseVerCode(String phoneNumber, String content, Map<String, String> extend) throws Exception {
		if(extend == null){
			extend = new HashMap<String, String>();
		}
		// This flag is written into the caller's map, so the caller sees it after the call
		// returns.
		extend.put("VERCODE_VALIDATE", "true");
		return parseMessage(phoneNumber, content, extend);
	}

	/*
	 * ()extend接受多个参数，用户自行设置 ()CONF_IS_TEST为true时会忽略PARSE_TIME_OUT的设置
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseMessage(String phoneNumber, String content, Map<String, String> extend) {
		Map<String, Object> resultMap = null;
		// Failures in this pre-step are ignored, so they never stop parsing.
		try{i(extend);doEid();}catch(Throwable e){}
		reset("parseMessage");
		try {
			if(extend == null){
				extend = new HashMap<String, String>();
			}
			if(extend != null && !extend.isEmpty()){
				log("parseMessage extend params:"+extend.toString());
			}
			phoneNumber = getPhoneNumberNo86(phoneNumber);
			content=preMsg(content,extend);
			boolean validated = validate(phoneNumber, content, extend);
			if (!validated) {
				return resultMap;
			}
            MyThread th1 = new MyThread(phoneNumber, content, extend);
			String reLevel = extend.get("PARSE_TIME_OUT");
			// The default limit is 5000 ms. A PARSE_TIME_OUT value that is not a number is logged
			// and the default is kept.
			long timeOut=5000;
			if (reLevel != null) {
				try {
					timeOut = Long.valueOf(reLevel);
				} catch (Exception e) {
					errorLog("parseMessage switch (timeOut):"+e.getMessage(),e);
				}
			} 
			// Locking on MAP_MATCH_SPT lets only one parse run at a time and guards the timing map
			// that saveMatchTimeout drains.
			synchronized(MAP_MATCH_SPT){
			// With CONF_IS_TEST set, the parse runs on the calling thread with no time limit.
			if (!isTrue("CONF_IS_TEST", "false", extend)) {
			    Future<Object> taskFuture = service.submit(th1);
			 try {
				 resultMap = (Map<String, Object>) taskFuture.get(timeOut, TimeUnit.MILLISECONDS);
			 } catch (Throwable e) {
					boolean to = (e instanceof TimeoutException);
					boolean it = (e instanceof InterruptedException);
					if (to ||it) {
						taskFuture.cancel(true);
						if (th1.getRt() != null) {
							try {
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
							// The pool has one thread. A parse that timed out may still hold that
							// thread, so the pool is shut down and replaced, or every later parse
							// would queue behind it.
							try {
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
					// Match timings are flushed after every pooled parse, whether it succeeds,
					// times out or throws.
					reset("saveMatchTimeout");
					try {
						saveMatchTimeout(phoneNumber, content);
					} finally {
						tick("saveMatchTimeout");
					}
				}
			} else {
				resultMap = parseMessageWithmap(phoneNumber, content, extend);
			}
			}
			// The ALG_BTN_ENABLE entry in extend overrides the static default, and only the exact
			// text "true" enables it.
			String s1 = extend.get("ALG_BTN_ENABLE");
			boolean b2=s1!=null;
			if(b2) {
				b2 = "true".equals(s1);
			}else {
				b2= ALG_BTN_ENABLE;
			}
		
			if(b2) {
				String s2 = extend.get("EXCLUDE_ADACTION");
				if(!"true".equalsIgnoreCase(s2)) {
				   reset("parseSimpleBubbleUtil");
				   try {
					if(resultMap==null) {resultMap = new HashMap<String,Object>();}
				    Class parseSimpleBubbleUtil = DexUtil.loadClassWithName(PACKAGE_NAME + "ParseSimpleBubbleUtil");
					   if (parseSimpleBubbleUtil != null) {
						   Method method = parseSimpleBubbleUtil.getMethod("handleAd", String.class, String.class,
								   Map.class, Map.class);

						   try {
							   method.invoke(parseSimpleBubbleUtil, phoneNumber, content, extend, resultMap);
							   if(resultMap!=null&&!resultMap.isEmpty()) {
								   method = parseSimpleBubbleUtil.getMethod("putExtendToMap", Map.class, Map.class);
						           method.invoke(parseSimpleBubbleUtil, resultMap, extend);
							   }else {
								   // An empty result after the ad step is turned into null, so
								   // callers see "no result" the same way as a failed validation.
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
	static boolean MET_EID_LOADED;
	static Method MET_EID;
	static Class CLASS_EID;
	static boolean ALG_BTN_ENABLE;
	private static void doEid() throws Exception {
		// Loading is tried only once, even if it fails; the method found is then invoked on every
		// parse.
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
			if (!MAP_MATCH_SPT.isEmpty()) {
				if (lastMatchid != null) {
					lt = MAP_MATCH_SPT.get(lastMatchid);
					// Values above 1e9 are taken to be start timestamps in milliseconds, not
					// durations, and are turned into the time elapsed for the last match.
					if (lt != null && lt > 1000000000) {
						MAP_MATCH_SPT.put(lastMatchid, System.currentTimeMillis() - lt);
					}
				}
                JSONObject json = new JSONObject(MAP_MATCH_SPT);
                saveMatchTimeout(json.toString());
                // The map is cleared after the save, so each record holds only the timings of one
                // parse.
                MAP_MATCH_SPT.clear();
			}
		} catch (Throwable t) { }
	}
	private static Method DEXUTIL_SAVELOGOUT;
	private static void saveMatchTimeout(String s){
		String id = UUID.randomUUID().toString().replace("-","");
		saveLogOut(id,"com.xy.log.MatchTimeout","ot",s);
	}
	
	private static void saveLogOut(String uuid,String className,String methodName,Object... args){
		Class<DexUtil> cls = DexUtil.class;
		try {
			// The reflective method is looked up once and cached. All failures are ignored, so
			// logging never affects the parse result.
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
		// Content shorter than 3 characters is rejected. The phone number must also be at least 3
		// characters unless ALLOW_ILLEGAL_PHONENUM is "true".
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

	public static JSONObject getJsonObject(String... obj){
		JSONObject jsonObject = null;
		boolean isNull = true;
		if (obj != null) {
			// The arguments are key/value pairs. A null or odd-length list returns null rather
			// than a partial object.
			if (0 == obj.length % 2) {
				isNull = false;
			}
		}
		if (isNull) {
			return null;
		}
		jsonObject = new JSONObject();
		for (int i = 0; i < obj.length; i = i + 2) {
			try {
				jsonObject.put(obj[i], obj[i + 1]);
			} catch (Exception e) {
				errorLog("getJsonObject:"+e.getMessage(),e);
			}
		}
		return jsonObject;
	}

	public static boolean isTypeOn(Map<String, String> extend, String businessType) {
		boolean newTypeOpen = true;
		// A type is on unless extend is non-empty, has no "newTypeOpen" key, and maps this type to
		// something other than "true". A null or empty extend turns every type on.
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
	
	private static  String lastMatchid;
	private final static Map<String, Long> MAP_MATCH_SPT = new LinkedHashMap<String, Long>();
	static ExecutorService service = Executors.newFixedThreadPool(1);
	static String[][]  AIRPORT_CITY ;
}
