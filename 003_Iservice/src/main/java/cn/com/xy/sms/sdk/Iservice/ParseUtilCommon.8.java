package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtilCommon {
   public static boolean isTest = false;
   public static String NULL;
   static String[][] AIRPORT_CITY;
   static Map<String, String> THREECODES;
   static List<String> APCITYS;
   static List<String> CITYAPS;
   static Map<String, String> CITY_AP_MAP;
   static Map<String, String> AP_CITY_MAP;
   static Map<String, String> COUNTRY_OR_PROV;
   static Pattern PAT_AP_STATION = null;
   static Pattern PAT_AP_DUP = null;
   static Pattern PAT_AP_TERMINAL = null;
   static Pattern PATTM = null;
   static Pattern ENG_TMN_PAT = null;

   private static boolean needAddInstalmentAction(String channel) {
      return false;
   }

   private static void loadBudgetConfig(Map<String, String> parameterMap, Map<String, Object> resultMap, String currentkey, String keyprefix) {
      if(null != currentkey && currentkey.indexOf(";") != -1) {
         String[] tempArr = currentkey.split(";");
         if(null != tempArr && tempArr.length == 3) {
            // The key has the form "target;source;type". The amount stored under the whole key
            // becomes the first curmoney1 value, and later calls never overwrite it.
            String money = (String)resultMap.get(currentkey);
            if(!resultMap.containsKey(keyprefix + "curmoney1")) {
               resultMap.put(keyprefix + "curmoney1", money);
            }

            // needAddInstalmentAction always returns false, so no instalment plan is ever built
            // from here.
            if(needAddInstalmentAction((String)parameterMap.get("channel"))) {
               String cardNum;
               if("constructionBudget".equals(tempArr[2])) {
                  cardNum = (String)resultMap.get(keyprefix + "cardnum");
                  if(!isNull(cardNum)) {
                     boolean isGuangxijianhang = false;
                     if(null != parameterMap && !parameterMap.isEmpty()) {
                        String phoneNumber = (String)parameterMap.get("phoneNumber");
                        String province = (String)parameterMap.get("province");
                        // The 广西 province together with this sender number routes the send-back
                        // number to 95533.
                        if(!isNull(phoneNumber) && phoneNumber.equals("106980095533") && !isNull(province) && province.equals("广西")) {
                           isGuangxijianhang = true;
                        }
                     }

                     // The money is converted to whole units; the same moneyF value must appear in
                     // the template, the result entry and the action amount so they stay
                     // consistent.
                     int moneyF = getBudgetMoney(resultMap, money, tempArr[1], keyprefix);
                     ArrayList list = new ArrayList();
                     // Each entry is {periods, charge}, and it must match the JSON config built
                     // below.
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
                        String phone = isGuangxijianhang?"95533":(String)parameterMap.get("phoneNumber");
                        JSONObject actionData = getJsonObject(new String[]{"type", "WEB_INSTALMENT_PLAN", "titleNo", (String)resultMap.get("title_num"), "amount", String.valueOf(moneyF), "config", jsonArray.toString(), "budgetSmsTemplate", "CCZZ#" + cardNum + "#" + moneyF + "#periods", "phone", phone});
                        if(actionData != null) {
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
                     // Only "Single" variants carry an amount. The others send the SZF template
                     // with amount 0.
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
                           JSONObject actionData = getJsonObject(new String[]{"type", "WEB_INSTALMENT_PLAN", "titleNo", (String)resultMap.get("title_num"), "amount", String.valueOf(moneyF), "config", jsonArray.toString(), "budgetSmsTemplate", "ZDY" + cardNum + "periods" + moneyF, "phone", (String)parameterMap.get("phoneNumber")});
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
                           JSONObject actionData = getJsonObject(new String[]{"type", "WEB_INSTALMENT_PLAN", "titleNo", (String)resultMap.get("title_num"), "amount", "0", "config", jsonArray.toString(), "budgetSmsTemplate", "SZF" + cardNum + "periods", "phone", (String)parameterMap.get("phoneNumber")});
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
      if("<EMPTY>".equals(temp)) {
         return "<EMPTY>";
      }
      // Empty input or the literal "NULL" (any case) yields three NULL fields. The "<EMPTY>"
      // marker is returned unchanged, with no fields.
      if(isNull(temp) || "NULL".equalsIgnoreCase(temp)) {
         return "NULL;NULL;NULL;";
      }

      initAPMaps();
      int i = 0;
      String lou = null;
      String city = null;
      String prov = null;
      // Input with no CJK ideograph takes the English path, which only recognises "Terminal X".
      boolean eng = !temp.matches(".*[\u4e00-\u9fa5].*");
      String temp1;
      if(!eng) {
         if(PAT_AP_DUP == null) {
            // Collapses a repeated name before a parenthesis, e.g. "首都首都(T3)" style duplication
            // where the text before "(" (group 2) reappears right after it; the second copy is
            // dropped so the airport name is counted once.
            PAT_AP_DUP = Pattern.compile("(.*)(..+)([\uff08(])\\2(.+)");
         }
         String s1 = PAT_AP_DUP.matcher(temp).replaceAll("$1$2$3$4");
         if(PAT_AP_STATION == null) {
            // strips airline names such as "...航空" / "...航"
            String hangRegex = "((?:(?:\u4e2d\u56fd)?[^A-Za-z0-9]{2}\u822a\u7a7a)|(?:\u4e2d\u56fd)?[^A-Za-z0-9]{1}\u822a(?!\u7a7a|\u7ad9))";
            PAT_AP_STATION = Pattern.compile(hangRegex);
         }
         String s2 = PAT_AP_STATION.matcher(s1).replaceAll("");
         String regex = "\u98de?[\\(\uff08]";
         String s3 = replaceMatcherAll(s2, regex);
         regex = "[^a-zA-Z\\d\\-\u4e00-\u9fa5\u00b7]";
         temp1 = replaceMatcherAll(s3, regex);
         if(PAT_AP_TERMINAL == null) {
            PAT_AP_TERMINAL = Pattern.compile("(\\[?(?:[A-Za-z0-9\\-\u4e00\u4e8c\u4e09\u56db\u4e94\u516d]{1,6}[\u53f7\u533a]?|\u56fd[\u5185\u9645](?=\u822a\u7ad9))(?:\u822a\u7ad9\u697c?|\u697c)?\\]?)$");
         }
         List<String> list = null;
         try {
            Matcher matcher = PAT_AP_TERMINAL.matcher(temp1);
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
         // The terminal pattern has exactly one capture group, so a match always yields a
         // one-element list; any other size means no terminal suffix was found.
         if(list != null && list.size() == 1) {
            lou = list.get(0);
            if(lou != null && lou.trim().length() == 0) {
               lou = null;
            } else {
               // Cuts the terminal text off the tail before its numerals are normalised, because
               // the cut length must equal the length of the text that actually matched.
               temp1 = temp1.substring(0, temp1.length() - lou.length());
               // Chinese numerals to digits
               lou = lou.replace("\u4e00", "1").replace("\u4e8c", "2").replace("\u4e09", "3")
                     .replace("\u56db", "4").replace("\u4e94", "5").replace("\u516d", "6")
                     .replace("-", "");
            }
         }
      } else {
         temp1 = temp.replace("-", " ");
         // i is never changed from zero, so this block always runs.
         if(i == 0) {
            if(ENG_TMN_PAT == null) {
               ENG_TMN_PAT = Pattern.compile("Terminal +([A-Za-z0-9\\-]{1,6})", Pattern.CASE_INSENSITIVE);
            }
            Matcher m = ENG_TMN_PAT.matcher(temp1);
            if(m.find()) {
               lou = m.group(0);
               // The tail is cut by the matched length, which equals the terminal text only when
               // "Terminal X" ends the string; a match in the middle cuts off unrelated text
               // instead.
               temp1 = temp1.substring(0, temp1.length() - lou.length());
               lou = lou.trim();
            }
         }
      }

      int tl = temp1.length();
      int it = temp1.indexOf("\u56fd\u9645");
      if(it == -1) {
         it = temp1.indexOf("\u570b\u969b");
      }
      if(it == -1) {
         it = temp1.indexOf("\u673a\u573a");
      }
      if(it > -1) {
         // Limits province stripping to the text before "国际"/"國際"/"机场", so a prefix is only
         // removed when something is left in front of those words; the extra minus one also
         // rejects a prefix that would leave just one character there.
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
         // Drops a trailing 市/省/县 that belongs to the stripped prefix, but only when more than two
         // characters remain, so a short name is not cut down to one character.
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
         if(uptemp.startsWith(AIRPORT_CITY[i1][1].toUpperCase())) {
            city = AIRPORT_CITY[i1][1];
            // Removes the city name only when it is not the whole airport name, e.g. a city
            // directly followed by "机场" or " AIRPORT" at the end is kept as the place.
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
         if(place.trim().length() != 0 && !"\u56fd\u9645".equals(place) && !"\u570b\u969b".equals(place)
               && !"INTERNATIONAL".equalsIgnoreCase(place) && !PATTM.matcher(place.trim()).matches()) {
            if(city != null) {
               // Handles a city name repeated at the start (optionally with 市/县/乡 after each
               // copy): all copies are removed and a single one is put back.
               if(place.indexOf(city) == 0 && place.indexOf(city, city.length()) > -1) {
                  place = place.replaceAll("^(?:" + city + "[\u5e02\u53bf\u4e61]?)+", "");
                  place = city + place;
               }
               int ex = place.indexOf("\u56fd\u9645");
               // Anything after "国际" is cut off unless "国际" already ends the string, so "X国际机场T2"
               // style leftovers become "X国际".
               if(ex != -1 && ex != place.length() - 2) {
                  place = place.substring(0, ex + 2);
               }
               ex = place.lastIndexOf(city);
               // Keeps text from the last occurrence of the city on, but only when the city starts
               // past index 1, so a leading one-character prefix is not treated as noise.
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

      if(place == null && city != null) {
         city = city.trim();
         // CITYAPS and APCITYS are parallel lists: the same index links a city to its airport, so
         // both must be kept in the same order.
         int x = CITYAPS.indexOf(city.toUpperCase());
         if(x > -1) {
            place = APCITYS.get(x);
         }
         if(place == null) {
            place = CITY_AP_MAP.get(city.toUpperCase());
         }
      }
      if(city == null && place != null) {
         place = place.trim();
         int x = APCITYS.indexOf(place.toUpperCase());
         // Tries the airport name as given, then with "国际", "國際" or " INTERNATIONAL" appended,
         // because lookup keys may carry the suffix while the parsed name does not.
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
            // A trailing digit on a map value is removed from the city name, so it never reaches
            // the output.
            city = city.replaceAll("\\d$", "");
         }
      }
      if(city != null && place != null && place.startsWith(city)) {
         String s1 = place.replaceFirst("^" + city, "");
         // The city prefix is dropped from the place only when what remains is still meaningful:
         // "国际"/"國際" after its first two characters, any "INTERNATIONAL", or more than one
         // character with no such word. A bare "国际" remainder keeps the full name.
         if(s1.indexOf("\u56fd\u9645") > 1 || s1.indexOf("\u570b\u969b") > 1
               || s1.indexOf("INTERNATIONAL") > -1 || s1.length() > 1 && s1.indexOf("\u56fd\u9645") < 0
               && s1.indexOf("\u570b\u969b") < 0 && s1.indexOf("INTERNATIONAL") < 0) {
            place = s1;
         }
      }
      if(city != null) {
         // A city that maps to a three-letter code turns into the place, and the city is cleared,
         // so the output shows the code and not the city.
         String temp2 = THREECODES.get(city);
         if(temp2 != null) {
            city = null;
            place = temp2;
         }
      }
      if(place != null) {
         String temp2 = THREECODES.get(place);
         if(temp2 != null) {
            place = temp2;
         }
      }
      // The stripped country or province only fills the city slot when no real city was found.
      if(city == null && prov != null) {
         city = prov;
      }
      // An explicit terminal wins; splitting a code like "PEKT3" only happens when no terminal was
      // parsed earlier.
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
      if(isTest) {
         // In test mode, a missing city next to a known place is written as "~" so tests can tell
         // it apart from a wholly unknown location.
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
}
