package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilCommon {

	private static String CHANNEL;
	public static boolean debug;
	public static String spilt;
	private static String classEndName;
	static SmsParserFactory SSTPF;
	static SmsParserFactory XYNERF;
	static SmsParserFactory MALLETF;
	static SmsParserFactory SPF;
	static boolean ALG_PRED_ENABLE;

	static Pattern pat_total;
	static Pattern pat_unit;
	static Pattern pat_used;
	static Pattern pat_remain;
	static String[] sgks02a03;
	static String[] sgks02a07;
	static String[] pkggroup02a03;
	static String[] pkggroup02a07;
	static final Pattern RESULT_EMPTY;
	static Boolean vcf;
	static boolean ALG_PREDCARD_ENABLE;

	private static Map<String, Object> parseForeign(String phoneNumber,
			String content, Map<String, String> extend) {

		reset("parseForeign");
		Map<String, Object> resultMap = null;
		try {
			String clsname = "cn.com.xy.sms.sdk.Iservice.foreign.ForeignParser";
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
		// For a repeated scene, parsing is skipped and the marker "~" is put in the cache instead,
		// so the result is null.
		if (ssb) {
			PIKCache.put("~", "true");
		} else {
			reset("xrec");
			try {
				XRouterInterface xr = null;
				try {
					recordSid(sceneId);
					reset("newXParser");
					if (SPF != null) {
						xr = SPF.loadParser(classEndName, sceneId, parameterMap);
					} 
					// If SPF is null, xr stays null and this call throws. The exception is caught
					// and logged, and null is returned.
					xr.setCache(PIKCache);
					tick("newXParser");
					resultMap = xr.parse(content);
					if (resultMap != null) {
						if (parameterMap.get("UNIT_TEST") != null) {
							resultMap.put("UNIT_TEST", xr);
						}
					}
					if (PIKCache != null
							&& PIKCache.containsKey("ERR_SOME_SCENES_NODATA")) {
						addFlag(16);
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
			if (o instanceof String) {
				s = trimValue(o.toString());
				if(s.isEmpty()) {
					// String values that become empty after trimming are removed through the
					// iterator, which avoids a ConcurrentModificationException. Null values are
					// left in place.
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
		// Computed once and cached, so later changes to CHANNEL have no effect.
		if (vcf == null) {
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
		return recFromModel(phoneNumber, content, extend, clss, false);
	}
	
	private static Map<String, Object> recFromModel(String phoneNumber,
			String content, Map<String, String> extend, String[] clss,boolean predonly) {
		return recFromModel(phoneNumber, content, extend, clss, predonly , null);
	}

		private static Map<String, Object> recFromModel(String phoneNumber,
				String content, Map<String, String> extend, String[] clss,boolean predonly,Map<String, Object> resultMap) {
			reset("recFromModel");
			try {
				String sceneId = null;
				String sid = null;
				// A non-null resultMap skips prediction and only attaches card fields to the given
				// result.
				if (resultMap == null) {
					loadMalletFactory(false);
					if(MALLETF == null){
						return null;
					}
					boolean enable = false;
					// A present ALG_PRED_ENABLE entry in extend overrides the static flag, and
					// only the exact text "true" enables. When the entry is absent, the static
					// flag decides.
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
						// The scene id must be at least five characters long. Its first five
						// characters serve as the short scene id for logging and card parsing.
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
							// With a map passed in, title_num must already hold a scene id of five
							// or more characters. Otherwise the exception is caught and logged.
							sceneId = (String) resultMap.get("title_num");
							sid = sceneId.substring(0, 5);
						}
						ad(sid);
						Map<String, Object> cardMap = stparse(sid, content, extend);
						if(cardMap == null){
							// Scenes starting with 04a get no NER fallback when the structured
							// parse returns nothing.
							if(!sid.startsWith("04a")){
								cardMap = nerparse(sid, content, extend);
							}
						}else{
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
		// Sets the dictionary path in the caller's extend map, so the map must be mutable.
		extend.put("SMS_DIC_PATH", DexUtil.getFilePath("smsdic"));//分词器依赖信息
		loadXNerFactory(false);
		if (XYNERF != null) {
			// Here a missing key falls back to the static flag, and only a present "true" value
			// enables directly.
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
					if (resultMap != null && !resultMap.isEmpty()
							&& resultMap.containsKey("CRF_NERS")) {
						formatNers(sceneId, resultMap, extend);
						resultMap.put("EX_CRFMATCH",1);
						reset("nerparse.success");
						tick("nerparse.success");
					}

				} catch (Throwable e) {
					errorLog("ParseUtilCommon.nerparse", e);
					// On failure the CRF markers are removed so that a partial result is not
					// mistaken for a match.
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
		Map<String, Object> ners = (Map<String, Object>) resultMap
				.get("CRF_NERS");//ners 结果
		String fmtl = (String) ners.get("FORMATED_LINE");//SMS原文
		String key, value = null;
		List<Object> ners中每个子元素;
		// Positions into each NER entry: key, value text, start offset in the formatted line, and
		// length. Every entry of NERS must hold at least these four slots.
		int is = 0, ie = 1, ss = 2, sl = 3;
		List<List<Object>> list = (List<List<Object>>) ners.get("NERS");//ners 结果数组
		
		boolean is02a03 = sceneId.startsWith("02a03");
		boolean is02a07 = false;
		if (!is02a03) {
			is02a07 = sceneId.startsWith("02a07");
		}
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
			int ke = 0;
			List<Object> obj = null, pre = null;
			int preidx = -1, idx;
			for (int i = 0; i < list.size(); i++) {
				obj = list.get(i);
				key = (String) obj.get(is);//第0个元素为key
				if (key.length() > 1) {//key长度大于1
					if (inArray(sgks, key) > -1) {
						singlelist.add(obj);
					} else {
						idx = inArray(pkggroup, key);
						if (idx > -1) {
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
											// On a dot the start moves to the character after it
											// and the length grows by the same amount. Example:
											// start 10 and a dot at 7 give a new start of 8 and a
											// length larger by 2, and the value is cut again from
											// the formatted line.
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
								// Drops one trailing separator or bracket from the value and
								// shortens the length to match. The start offset stays as it is.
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
							// An entry at index 1 of the group is renamed to the index 0 key. It
							// is inserted before the last grouped entry so that it comes ahead of
							// the item it heads.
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
					// ke is the end offset of the last entry with a key longer than one character,
					// whether or not it was kept. It bounds the backward scan for the next entry.
					ke = ((Integer) obj.get(ss)).intValue()
							+ ((Integer) obj.get(sl)).intValue();
				}
			}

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
					// Two index 0 entries in a row are joined into one value, e.g. "A-B", and the
					// second is removed; i steps back so the next element is not skipped. For
					// 02a03 the word 流量 is appended when it is missing.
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
							// The text between the end of the previous entry and the start of this
							// one decides which slot (used 4, remaining 3, included 2) a later
							// entry should take. If the entries overlap, that text is empty.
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
						// A slot already seen again before a new index 0 entry starts a new
						// package. The next entry, if it is an index 0 entry, is moved ahead of
						// this one. Otherwise a total is searched for in the text gap, and if
						// found it is inserted as a synthetic index 0 entry.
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
								// Reads grouplist at i - 1, which assumes this branch is never
								// reached for the first element. iic is non-null here, which only
								// happens after an earlier element was processed.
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
										// The stored start is the length of the match plus the
										// start of the gap. It is not the position of the match in
										// the line.
										pl.add(tv.length() + si);
										pl.add(tv.length());
										grouplist.add(i, pl);
										iic = new Integer[6];
										iic[0] = 0;
										continue;
									}
								}
							}
							// When no split works, the whole CRF result is discarded and the
							// method returns early, so no partial grouping is kept.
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
							// For 02a07, an entry that follows an index 0 entry and is last, or is
							// followed by an index 0 or 1 entry, is relabelled from the gap text.
							// When the gap says nothing, the earlier hint pkgpreidx is used
							// instead.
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
					// Single keys are appended after all grouped package entries, so grouped
					// entries always come first.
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
					ners中每个子元素 = list.get(i);//某个键值对
					key = (String) ners中每个子元素.get(is);
					value = (String) ners中每个子元素.get(ie);
					// Repeated keys are concatenated with spilt, in list order.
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

}
