package cn.com.xy.sms.sdk.Iservice;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilCommon {
    static Pattern FMTP;
    static Kryo kryo;
    static Map<String, String> MAP_XPATH;
    static String RTF;
    public static String NULL;
    public static String spilt;
    public static Pattern ARR_SPLIT;
    public static String GROUP_SPLIT;

    /**
     * Reads the serialized table of the given version; a missing file yields null.
     */
    private static Map<String, String> loadTm(String ver) {
        InputStream is = null;
        String path = (String)MAP_XPATH.get(ver);
        File f = new File(path, RTF + ver + ".obj");
        // Reading is serialized on the shared Kryo instance, because one instance cannot be used
        // from several threads at once.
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

            return null;
        }
    }

	public static String reverse(String str){
		char[] value = new char[str.length()];
		int i = 0;
		// Fills value from the front while reading from the back. "abc" becomes "cba".
		for (int j = str.length(); i < str.length();) {
			value[i++] = str.charAt(--j);
		}
		return new String(value);
	}

	
    public static boolean gKASz(String[] keyArray,Map<String, Object> resultMap,boolean func) {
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
				// Keys are normalized the way they were stored. A leading "*" is removed, and a
				// trailing "#" suffix segment and its !, ^ and $ markers are cut. For example
				// "k$#x#" becomes "k".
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

				// pick@ and input@ keys are stored under their last @ part. For three groups, the
				// first two group names are kept as a prefix.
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
				
				// The complex seat key is registered here so that makeMap post-processes it as a
				// train seat.
				if(ptm!=null && key.endsWith("train_seat_arr_complex"))ptm.put("train_seat_arr_complex",  "train_seat");
				tempSet.add(key);
			}
			// Parsing counts as successful only when the map holds exactly as many entries as
			// there are distinct normalized key names. Two names that reduce to the same key count
			// once.
			int size = resultMap.size();
			if (size == tempSet.size()) {
				if (func) {
					resultMap.put("is_return", "true");
				}
				b = true;
			}else{
				addFlag(64);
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
		            // otherKeys are key/value pairs, so an odd count returns null rather than
		            // building a partial map.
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
		                for(String key : resultMap.keySet()) {
		                    if(resultMap.get(key) != null) {
		                        Object val = resultMap.get(key);
		                        // Empty and "NULL" values are dropped. A leading "*" is stripped
		                        // from the key, and for starred keys the value is kept even when
		                        // it is the NBSP marker, which is not turned into NULL.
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
		    
		                String one_call_number = (String)map.get(key_prefix + "one_key_call");
		                if(one_call_number != null) {
		                    map.put("one_key_call", one_call_number);
		                }
		    
		                String map_navigation = (String)map.get(key_prefix + "map_navigation");
		                if(map_navigation != null) {
		                    map.put("map_navigation", map_navigation);
		                }
		    
		                // Extra pairs are applied after the parsed values and overwrite them. A
		                // pair with a null or empty value is skipped.
		                for(int i = 0; i < otherKeys.length; i += 2) {
		                    if(otherKeys[i + 1] != null && !otherKeys[i + 1].equals("")) {
		                        map.put(otherKeys[i], otherKeys[i + 1]);
		                    }
		                }
		    
		                if(multiair != null) {
		                    for(Map.Entry<String, String> entry : multiair.entrySet()) {
		                        if(entry.getKey().startsWith("append_")) {
		                            String newKey = entry.getKey().replaceFirst("append_", "");
		                            String tempValue = (String)map.get(newKey);
		                            if(!isNull(tempValue)) {
		                                String[] vals = entry.getValue().split(";");
		                                int len = vals.length;
		                                String[] results = ARR_SPLIT.split(tempValue);
		                                StringBuffer appended = new StringBuffer();
		    
		                                for(int j = 0; j < len; ++j) {
		                                    // Each configured suffix is added to the value at the
		                                    // same position unless it is already there or equals
		                                    // NULL. There must be at least as many values in the
		                                    // map as suffixes, or results[j] goes out of range.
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
		                                // Appending spilt lets NULL be found in the last position
		                                // as well. The merge runs only if some element is NULL,
		                                // and it replaces each NULL element with the default at
		                                // the same index.
		                                if((current+spilt).indexOf(NULL+spilt) != -1) {
		                                    String[] currentValues = ARR_SPLIT.split(current);
		                                    String[] defaultValues = ARR_SPLIT.split(entry.getValue());
		                                    int len = currentValues.length;
		                                    int defaultLen = defaultValues.length;
		                                    // Defaults must pair one-to-one with the current
		                                    // values. A count mismatch aborts the whole makeMap
		                                    // with an exception.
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
		                                // A key the parse did not fill takes the configured
		                                // default string as it is.
		                                map.put(entry.getKey(), entry.getValue());
		                            }
		                        }
		                    }
		                }
		    
		                // Post-processing runs after the defaults are merged, so formatters see
		                // the merged values. The train_seat type runs even when content is empty.
		                if(point_reg_map != null) {
		                    for(Map.Entry<String, String> processEntry : point_reg_map.entrySet()) {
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
		    
		                            validCount = fromValues.length;
		    
		                            // Trailing "NULL" entries of the source are not counted, so a
		                            // source of [A, B, NULL, NULL] gives validCount 2. Only that
		                            // many leading target values are kept. A source made only of
		                            // "NULL" gives 0, and the branch below only strips the
		                            // markers.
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
		                                // In array mode a fresh array is stored, but the marker
		                                // replacement above writes into the array held in map.
		                                copied = new String[valueArr.length];
		                            }
		                        }
		    
		                        if(valueArr != null && validCount > 0) {
		                            StringBuilder joined = new StringBuilder();
		                            int type = 0;
		                            int j;
		                            // Only one direction is applied per key. For arrays the first
		                            // marker found decides. For strings ~prev~ wins whenever it
		                            // appears at all.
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
		    
		                            // Resolving ~prev~ runs front to back, so a chain of ~prev~
		                            // markers takes the first real value before it. ~next~ runs
		                            // back to front for the same reason. A marker with no
		                            // neighbour becomes NULL.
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
		    
		                            // Every slot except the last is written here, each followed by
		                            // spilt. In string mode, slots at or past validCount become
		                            // NULL. For 3 values and validCount 2 this yields "a" spilt
		                            // "b" spilt NULL. In array mode those slots stay null in
		                            // copied.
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
		    
		                            // The last slot is handled apart so that no spilt trails the
		                            // joined string. It is kept only when validCount reaches the
		                            // full length.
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
		                            // Without a valid source count the markers are only replaced
		                            // by NULL. In array mode that happens inside the array already
		                            // held in map, so nothing is put back.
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
			// Timing is always closed, including when an exception leaves the method.
			tick("makeMap");
		}
	}



	public static void parseAirport(Map<String, Object> map, String source,
			String content, String key_name) {
		parseAirport(map, source, key_name);
	}

	public static void parseAirport(Map<String, Object> map, String content,
			String key_name) {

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
		// Each match fills only one tag. The first occurrence of each tag wins, and the values of
		// hrkey and trkey are read from the map under the prefix.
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
		// The regex is ^(.*?head)?(.+?)(tail)?$. When head or tail is absent, a placeholder that
		// is not expected to occur keeps the group optional without matching.
		sb.append("(.*?"+head+")?");
		sb.append("(.+?)");
		String pt = tail;
		if(isNull(tail))tail = "`notail`";
		sb.append("("+tail+")?");
		sb.append("$");
		Pattern p = Pattern.compile(sb.toString());
		String lh = "";
		String lt = "";
		// The head taken from the hrkey value overrides the head of earlier elements for every
		// element that lacks one. A missing key reads as the text "null" and is ignored.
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
				lt = mc.group(1);
				if(lt==null)lt="";
			}
		}
		boolean hsp = false;
		if(!isNull(arrsplit))hsp = true;
		int i = 0;
		String ph = null;
		sb.delete(0, sb.length());
		for(String c:cc){
			String svs[]=null;
			if(hsp){
				svs = c.split(arrsplit);
			}else{
				svs = new String[1];
				svs[0]=c;
			}
			
			for (String s : svs) {
				// Empty and NULL parts are skipped, so they take no position in the output.
				if (isNull(s) || NULL.equals(s))
					continue;
				mc = p.matcher(s);
				if (mc.find()) {
					String h = mc.group(1);
					// An element without a head inherits the reference head, or else the previous
					// element's head. For "Beijing West, South" with head "Beijing", the second
					// element becomes "Beijing South".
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

					// A missing tail is taken from the reference tail or, failing that, from the
					// literal tail pattern itself.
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
			// Thousands separators are removed before parsing. Any parse failure gives 0.
			float moneyF = Float.valueOf(money.replaceAll(",", ""));
			if (!isNull(lowmoney)) {
				DecimalFormat dcmFmt = new DecimalFormat("0.00");
				// With a low amount present, the result is the difference rounded to 2 decimals.
				// For 1,250.50 and 200 it is 1050.5, which rounds to 1051.
				moneyF = Float.valueOf(dcmFmt.format(moneyF - Float.valueOf(lowmoney).floatValue()));
			} else if (!bili.equals(100)) {
				// Otherwise the amount is scaled by bili percent. For 1000 and "80" it is 800.
				moneyF = Math.round(Integer.valueOf(bili).intValue() * moneyF) / 100.0F;
			}
			result = Math.round(moneyF);
		} catch (Exception e) {}
		return result;
	}
}
