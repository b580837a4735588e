package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtilCommon {
	private static String classEndName;
	public static boolean debug;
	private static boolean initedNumbers;
	static Pattern PAT_CN;
	static Pattern SPLIT;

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
			Map<String, String> oriExtend = extend;

			Map<String, Object> resultMap = null;
			try {
				// Clears an error entry left by an earlier call, so a stale EX_PARSE_ERR_LOG is
				// never read as this message's result.
				extend.remove("EX_PARSE_ERR_LOG");
				resetFlag();
				Map<String, String> parameterMap = null;
				HashMap<String, String> PIKCache = new HashMap<String, String>();
				try {
					if (isTypeOn(extend, "ALL")) {
						if (debug) {
							log("start parseMessageWithmap");
						}
						parameterMap = new HashMap<String, String>();
						parameterMap.put("phoneNumber", phoneNumber);
						parameterMap.put("content", content);
						if (extend != null && !(extend.isEmpty())) {
							parameterMap.putAll(extend);
						}
						// From here extend is a merged copy holding phoneNumber, content and the
						// caller's entries; oriExtend still points at the caller's map and is the
						// only one that receives the error log.
						extend = parameterMap;
						boolean isPersonal = !isEnterpriseSms(phoneNumber, null, extend);
						log("isPersonal:" + isPersonal);
						boolean isOversea = !isNull(extend.get("NATION_CODE"));
						String pid = null;
						if (!isPersonal)
							pid = getPid(phoneNumber, extend);
						boolean verCodeFirst = "true".equalsIgnoreCase(extend.get("VERCODE_VALIDATE"));
						// With VERCODE_VALIDATE on, an enterprise message that has no code result
						// and fails verCodeMatch ends the parse with null, skipping every scene
						// lookup.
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
												// Only reached for enterprise numbers whose
												// verification-code channel is checked first;
												// isAcceptNum is still false here, so
												// DISABLE_NOT_PUBLIC_NUM always suppresses this
												// lookup.
												resultMap = getVerCode(phoneNumber, content, extend);
											}
										}
									}
								}
							}
							if (resultMap == null) {
								if (((isPersonal && !verCodeFirst) || isOversea)
										&& "true".equals(extend.get("ALLOW_PERSONAL_MSG"))) {
									boolean matchedkeyword = false;
									// Overseas matching lowercases both content and keywords, so
									// the keyword test ignores case there; domestic matching is
									// exact.
									String lcontent = isOversea ? content.toLowerCase() : content;
									// each entry: scene id first, then keywords; a leading '!' marks an excluding keyword
									sceneLoop: for (String[] ss : scenesScanner.getAPKS()) {
										int len = ss.length;
										if (len <= 0) {
											continue;
										}
										keywordLoop: for (int k = 1; k < len; k++) {
											String word = isOversea ? ss[k].toLowerCase() : ss[k];
											// A keyword is assumed to be non-empty; an empty entry
											// would make charAt(0) throw, and that is caught below
											// as flag 128.
											boolean exclude = word.charAt(0) == '!';
											if (exclude) {
												word = word.substring(1);
												// An excluding keyword met before any match stops
												// this scene's remaining keywords but lets the next
												// scene be tried.
												if (lcontent.contains(word))
													break;
											} else if (lcontent.contains(word)) {
												// After a positive keyword, every later excluding
												// keyword in the same entry is checked, so an
												// exclusion can sit anywhere after its positive
												// word.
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
												// Scenes already tried without a result are
												// remembered so the phone-number pass below does not
												// run them again.
												if (!leaseList.contains(jn))
													leaseList.add(jn);
											}
										}
									}
									if (!matchedkeyword)
										addFlag(4);
								}
							}
							if (resultMap == null) {
								log("scenesScanner getPUClss by phonenum:" + phoneNumber + " pids:" + pid);
								if (!isNull(pid)) {
									pids = SPLIT.split(pid);
									clss = scenesScanner.getScenes(phoneNumber, pids);
								} else {
									String[][] sps = scenesScanner.getScenesAndPids(phoneNumber);
									if (sps != null) {
										clss = sps[0];
										log("scenesScanner sids:" + Arrays.toString(clss));
										// sps[1] holds pids only when the scanner returns a second
										// row; the pids are later attached as FOR_AD_SIDS.
										if (sps.length > 1 && sps[1] != null && sps.length > 0) {
											pids = sps[1];
											log("scenesScanner pids:" + Arrays.toString(pids));
										}
									}
								}
								Map<String, Object> predmap = null;
								if (!isPersonal && (clss == null || clss.length == 0)
										&& "true".equals(extend.get("ALLOW_PREDICT_WITHOUT_NUM"))) {
									// The model is asked with a single placeholder pid because no
									// scene is known for this number.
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
											addFlag(2);
											log("addFlag:ERR_NOTFOUND_SCENES");
										}
										if (resultMap == null)
											resultMap = recFromModel(phoneNumber, content, parameterMap, clss, false,
													predmap);
									}
								} else if (clss != null && clss.length > 0) {
									isAcceptNum = true;
									for (String cn : clss) {
										if (cn != null && !leaseList.contains(cn)) {
											// Under VERCODE_VALIDATE only scenes passing
											// verCodeScenes are run.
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
										resultMap = recFromModel(phoneNumber, content, parameterMap, clss);
									}
								} else {
									addFlag(2);
									log("addFlag:ERR_NOTFOUND_SCENES");
								}
								if (resultMap == null) {
									// last resort: scenes of the fixed fallback pids
									String[] vpids = new String[] { "00999000", "00999111", "00999222" };
									String[] vclss = scenesScanner.getScenes(phoneNumber, vpids);
									// getScenes is assumed to return a non-null array here; a null
									// would throw and be caught as flag 128.
									for (String cn : vclss) {
										resultMap = xrec(phoneNumber, content, PIKCache, extend, cn);
										if (resultMap != null)
											break;
									}
								}
							}
							if (!isTrue("FOR_XY_SMORKING_TEST", extend)) {
								// A result whose title_num starts with "00a00" but has no
								// verifycode is treated as unrecognised, so the verification-code
								// parser may still replace it.
								if ((resultMap == null || (resultMap.get("title_num") != null
										&& ((String) resultMap.get("title_num")).startsWith("00a00")
										&& !resultMap.containsKey("verifycode"))) && !hasRecVerCode && !verCodeFirst) {
									boolean allowVerCodeMsg = !"false".equals(extend.get("ALLOW_VERCODE_MSG"));
									log("allowVerCode:" + allowVerCodeMsg);
									if (allowVerCodeMsg) {
										// Personal domestic numbers get no code lookup unless
										// prediction without a number is allowed.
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
								// A prediction with fewer than 5 entries is treated as thin and
								// re-parsed through the scenes mapped to its id; a non-null xrec
								// result replaces it.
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
											// The NER result wins when it is not more than 3
											// entries smaller than the current result, e.g. 4
											// entries beat a result of 7.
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
									// Foreign parsing runs only when fewer than 5 characters match
									// PAT_CN, e.g. 3 matched characters qualify and 5 do not.
									if (cnChars < 5) {
										resultMap = parseForeign(phoneNumber, content, extend);
									}
								}
							}
						} else {
							addFlag(1);
							return null;
						}
					}
				} catch (Throwable e) {
					addFlag(128);
					errorLog("ParseUtilCommon parseMessageWithmap 4:" + e.getMessage(), e);
				} finally {
					// This block also runs after an early return inside the try, but resultMap is
					// not reassigned here, so the map returned early is the one trimmed and
					// enriched.
					if (resultMap != null && !resultMap.isEmpty()) {
						if (debug)
							resultMap.remove("TBFTS");
						boolean showOnly = false;
						trimMap(resultMap);
						if (resultMap.containsKey("EX_PREDICT")) {
							String temp = (String) resultMap.get("title_num");
							temp = MapPredScene.getPredNameByPredHid(temp);
							if (temp != null) {
								resultMap.put("title_name", temp);
							}
						}
						if (extend != null && extend.containsKey("CONF_BASE_RESULT_SHOW_ONLY")) {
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
							resultMap.put("EX_CONTENT", content);
							if (PIKCache.containsKey("keyprefix"))
								resultMap.put("PREKEY", PIKCache.get("keyprefix"));
							if (pids != null && !"false".equals(extend.get("ALLOW_ENTERPRISE_BTN")))
								resultMap.put("FOR_AD_SIDS", pids);
						} else {
							// In show-only mode, array values are turned into their string form so
							// callers get plain values.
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
						// A flag of 0 with no result means no specific failure was recorded, so
						// 512 marks an unexplained failure.
						if (getFlag().intValue() == 0) {
							addFlag(512);
						}
						try {
							errObj.putOpt("CODE", getFlag());
							errObj.putOpt("MSG", getErrorMsg());
							if (clss != null) {
								errObj.putOpt("SIDS", Arrays.toString(clss));
							}
							oriExtend.put("EX_PARSE_ERR_LOG", errObj.toString());
						} catch (JSONException e) {
							errorLog("PUT ERRLOG ERROR", e);
						}
						// With no parse result, the pids are still returned alone so enterprise
						// buttons can show, unless ALLOW_ENTERPRISE_BTN is "false".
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
			// Any throwable escaping the inner handling is passed on through rethrow$ rather than
			// swallowed.
			throw rethrow$(t);
		}
	}

}
