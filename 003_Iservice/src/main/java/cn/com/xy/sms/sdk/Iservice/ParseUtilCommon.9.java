package cn.com.xy.sms.sdk.Iservice;

import android.content.Context;
import android.content.pm.PackageManager;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for parsing SMS fields; the train-seat parser turns free text into train -> carriage ->
 * seat-row maps.
 */
public class ParseUtilCommon {
	public static String NULL;
	public static String spilt; //分割符
	public static String spilt2; //分割符
	
	static Pattern PAT_TRAINSEAT;
	static Pattern PAT_TRS_SPLIT;
	static Pattern PAT_TRS_CRG;
	static Pattern PAT_TRS_BR;
	static Pattern PAT_TRS_NSEAT;
	static Pattern PAT_TRS_SEAT;

	/**
	 * Parses train numbers, carriages, seats and ticket counts out of value and stores the result
	 * in info under tmName. When nothing matches, tmName is removed from info.
	 */
	public static void parseTrainSeatRegex(Map<String, Object> info, String value, String tmName) {
		// All patterns are compiled together on the first call, so PAT_TRAINSEAT being set means
		// the others are set too. There is no locking around this.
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

			// Group order matters: group 1 is the train, 2 the carriage, 3 the seat, 4 the seat
			// type and 5 the ticket count. The loop below indexes groups 1..5 by these positions.
			String regex = trainRegex + "|" + crgRegex + "|" + seatRegex + "|" + seatSplitRegex + "|" + shReg;
			PAT_TRS_SPLIT = Pattern.compile("[^\\da-zA-Z\\\\车次/厢座卧号张上中下铺软硬一二特等商务无席位加代层动]+");
			PAT_TRS_CRG = Pattern.compile("(\\d+)[车厢]{0,2}");
			PAT_TRS_BR = Pattern.compile("[上中下](?![铺\\d])");
			PAT_TRS_NSEAT = Pattern.compile("[^\\da-zA-Z号座]|号(?=号+)|座(?=座)");
			PAT_TRS_SEAT = Pattern.compile("[\\da-zA-Z号座]");
			PAT_TRAINSEAT = Pattern.compile(regex);			
		}
		String strReplace = value;
		strReplace = strReplace.replaceAll(spilt + NULL, "").replaceAll(spilt, "");
		// Every character the patterns do not use becomes a space. Runs of spaces are then
		// collapsed, and a space is dropped unless both neighbours are ASCII letters or digits.
		// This keeps tokens like "G1234 022" apart while gluing Chinese words together.
		strReplace = PAT_TRS_SPLIT.matcher(strReplace).replaceAll(" ").replaceAll(" {2,}", " ").replaceAll("(?<![\\da-zA-Z]) (?![\\da-zA-Z])", "");

		List<String> trains = new ArrayList<String>();
		LinkedHashMap<String, Map<String, List<String[]>>> mapSeat = new LinkedHashMap<String, Map<String, List<String[]>>>();

		Matcher m = PAT_TRAINSEAT.matcher(strReplace);
		Map<String, List<String[]>> cheMap = null;
		List<String> cheKeys = new ArrayList<String>();
		List<String[]> seatList = null;
		String trainName = "";
		// State carries over between matches: cheMap is the current train's carriage map and
		// seatList is the current carriage's rows. Later seat matches attach to whatever train or
		// carriage came before them.
		while (m.find()) {
			for (int i = 0; i < 5; i++) {
				try {
					String g = m.group(i + 1);
					if (g != null) {
						if (i == 0) { // 车次
							trainName = g;
							// Strips any leading "车次" label and makes sure the name ends in "次".
							// For example "G1234" becomes "G1234次", so the same train written two
							// ways shares one key.
							trainName = trainName.replaceAll("车次号?[：:\\s]?", "");
							if(!trainName.endsWith("次")){
								trainName = trainName + "次";
								g = trainName;
							}
							{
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
							if(!g.contains("车") || g.contains("厢")) {
								g = PAT_TRS_CRG.matcher(g).replaceAll("$1车");
							}
							// A carriage can appear before any train. Its map is then only added
							// to mapSeat in the final step.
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
								// A bare berth letter gets "铺" appended, so "下" becomes "下铺". The
								// lookahead stops "下铺" and "下3" from being changed.
								g = PAT_TRS_BR.matcher(g).replaceAll("$0铺");
							}
							
							if(seatList == null) {
								seatList = new ArrayList<String[]>();
							}
							String[] ns = null;
							// Each row is [seat, seat type, ticket count], filled by column j =
							// group - 3. The search reuses the first row whose column j is still
							// empty. For berths it merges number-only and berth-only fragments;
							// "05号" plus "下铺" gives "05号下铺". If no row fits, a new one is created.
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

							// A "无座" entry is never merged into a row that already holds a
							// different seat type. The same goes for a type following a "无座" row
							// that already has a count; each of these starts a new row.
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
					// A failed match is logged and skips only the rest of that match's groups.
					errorLog("parseTrainSeatRegex:" + e.getMessage(), e);
					break;
				}
			}
		}

		boolean isSeat = true;
		// Anything left in cheMap or seatList after the loop is attached here: an unowned carriage
		// map goes under the last train name, and loose seats go under the empty carriage key.
		if (mapSeat.size() > 0 || cheMap != null || seatList != null) {
			if (cheMap != null && !cheMap.isEmpty()) {
				if(!mapSeat.containsValue(cheMap)) {
					mapSeat.put(trainName, cheMap);
				}
			}
			if(seatList != null && cheMap != null && !cheMap.containsValue(seatList)) {
				cheMap.put("", seatList);
			}
			
			// Seats with no train or carriage at all take the plain-format branch below (isSeat
			// false), under empty train and carriage keys.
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
								// A row holding only a seat type gives that type to the previous
								// seat row. seat0 keeps it as the label for counts that follow.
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
								if (ns[2] != null) {
									// A count with no seat becomes "<type>(N张)". Counts on real
									// seats are summed in hasSH, which decides whether ",N张" is
									// appended below.
									if (ns[0] != null || seat0 != null) {
										if (ns[0] == null) {
											// Integer.valueOf only gets digit strings here,
											// because group 5 matches \d{1,2}.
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
							
							int count = 0;
							boolean hasValue = false;
							for (String[] ns : itr1.getValue()) {
								if(ns[0] != null) {
									count++;
									boolean noseat = (ns[1] == null || ns[1].equals("无座"));
									
									// Rows are comma-joined with "、". Once a row carrying a seat
									// type has been written, any later seat row clears the buffer
									// first, so only the last such row is kept.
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
							// ",N张" is added when every listed seat was counted, or when the train
							// has a single carriage with a positive count.
							if ((count != 0 && count == hasSH) || (itr.getValue().size() == 1 && hasSH > 0)) {
								sb.append(",").append(hasSH).append("张");
							}
						}
					}
				} else {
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
				
				// Test mode writes one flat string: train, spilt2, carriage, spilt2, seats, with
				// entries joined by spilt. Otherwise three entries are written: "_dt" with hyphens
				// kept, tmName with hyphens removed, and "_LIST" with the train names in the order
				// they were found.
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
					// Drops the trailing spilt. This assumes at least one entry was written, which
					// holds because mapSeat is not empty here.
					sb.delete(sb.toString().length() - spilt.length(), sb.toString().length());
					info.put(tmName, sb.toString());
				} else {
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

	static Pattern PAT_HG;
    /**
     * Returns seatBody with every "-" removed. It returns null when there is no hyphen, so the
     * caller keeps the original buffer.
     */
    private static StringBuffer replaceHG(String seatBody) {
        if(PAT_HG == null) {
            PAT_HG = Pattern.compile("-");
        }
        Matcher m = PAT_HG.matcher(seatBody);
        StringBuffer sb = null;
        if(m.find()) {
            sb = new StringBuffer();
            do {
                m.appendReplacement(sb, "");
            } while (m.find());
            m.appendTail(sb);
        }
        return sb;
    }
	
	/**
	 * Returns false and logs when the lookup throws, which is what happens when the package is not
	 * installed.
	 */
	public static boolean isInstallPackageName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			pm.getPackageGids(packageName);
			return true;
		} catch (Exception ex) {
			errorLog(ex.getMessage(), ex);
		}

		return false;
	}
	/**
	 * Hex-encodes the UTF-8 bytes in uppercase, two characters per byte, so "A" becomes "41". The
	 * & 0xf0 mask keeps negative bytes in range. Returns null only if UTF-8 is unsupported.
	 */
	public static String encode(String str) {
		try {
			String DIGITS = "0123456789ABCDEF";
			byte[] byteArr = str.getBytes("UTF-8");
			int n = byteArr.length;
			StringBuilder sb = new StringBuilder(2 * n);
			for (int i = 0; i < n; i++) {
				sb.append(DIGITS.charAt((byteArr[i] & 0xf0) >> 4));
				sb.append(DIGITS.charAt((byteArr[i] & 0x0f) >> 0));
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			errorLog("ParseUtilCommon encode:" + e.getMessage(), e);
		}
		return null;
	}
	public static boolean isTest;
	static Pattern phonePa1;
	static Pattern phonePa2;

	/**
	 * Null or empty input is returned unchanged. phonePa1 and phonePa2 must be set before the
	 * first non-empty call.
	 */
	public static String getPhoneNumberNo86(String phNumber) {
		if (!isNull(phNumber)) {
			phNumber = phonePa1.matcher(phNumber).replaceAll("");
			phNumber = phonePa2.matcher(phNumber).replaceAll("");
		}
		return phNumber;
	}
	
	public static boolean isEnterprise(String address) {
		return isEnterprise(address, null);
	}
}
