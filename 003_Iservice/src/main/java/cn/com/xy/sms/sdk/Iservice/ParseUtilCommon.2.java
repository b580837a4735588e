package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilCommon
{
  
  public static final Pattern PAT_CITY_SP;
  public static Pattern PAT_CITYS = null;

  public static Pattern getCityPat()
  {
    // Lazy init without locking; two threads may each compile the pattern, and either result is
    // equivalent.
    if (PAT_CITYS == null)
    {
      PAT_CITYS = Pattern.compile(getCityRegex());
    }
    return PAT_CITYS;
  }

  public static String decodeRegex(String originRegex)
  {
    return decodeRegex(originRegex, null);
  }

  public static String decodeRegex(String originRegex, String smsBody)
  {
    // Regexes without the ~:CITY:~ marker, or null ones, are returned as given.
    if ((originRegex == null) || (originRegex.indexOf("~:CITY:~") <= -1))
      return originRegex;
    List arriCity = null;
    String strCityRegex = null;
    if (!isNull(smsBody))
    {
      Matcher mh = getCityPat().matcher(smsBody);
      boolean blnFind = mh.find();
      if (blnFind)
      {
        arriCity = new ArrayList();
        do
        {
          String strCity2 = mh.group();
          if (!arriCity.contains(strCity2))
            arriCity.add(mh.group());
        }
        while (mh.find());

      }
      if ((arriCity != null) && (arriCity.size() > 0))
      {
        // build an alternation of the distinct cities found in the message
        StringBuilder sbCity = new StringBuilder();
        sbCity.append("(?:");
        for (int i = 0; i < arriCity.size(); i++)
        {
          String strCity = (String)arriCity.get(i);
          // Keeps a city only at its first index; arriCity already holds distinct values, so this
          // check never drops one.
          if (arriCity.indexOf(strCity) >= i)
            sbCity.append(strCity).append("|");
        }
        // Drops the trailing "|" and closes the group, e.g. cities A and B give "(?:A|B)".
        sbCity.deleteCharAt(sbCity.length() - 1).append(")");
        strCityRegex = sbCity.toString();
      }
      // When the body has text but no city matches, the ~:CITY:~ placeholder stays in the regex
      // unchanged.
      if (strCityRegex != null)
      {
        Matcher m = PAT_CITY_SP.matcher(originRegex);
        originRegex = m.replaceAll(strCityRegex);
      }
    } else {
      Matcher m = PAT_CITY_SP.matcher(originRegex);
      originRegex = m.replaceAll(getCityRegex());
    }
    return originRegex;
  }

  public static boolean debug;
  private static Map<String, long[]> tms;
  private static boolean benchmark = false;

  private static void initBenchmark()
  {
    String temp = getSysParamConfig("CONF_ENGINE_DEBUGABLE", (String) null);
    if (temp != null)
    {
      debug = Boolean.parseBoolean(temp);
    } else {
      Class dexUtil = DexUtil.class;
      try
      {
        Method mDebug = dexUtil.getDeclaredMethod("debugable", new Class[0]);
        debug = ((Boolean)mDebug.invoke(dexUtil, new Object[0])).booleanValue();
      }
      catch (Throwable e)
      {
        errorLog("debugable:" + e.getMessage(), e);
      }
    }
    log("XY-debug:" + debug);
    try {
      Method bm = DexUtil.class.getDeclaredMethod("benchmarkEnable", new Class[0]);
      Map tvs = (Map)bm.invoke(DexUtil.class, new Object[0]);
      if (tvs != null) {
        benchmark = true;
        tms = tvs;
        log("XY-initBenchmark:" + benchmark);
      } else {
        Throwable e = new Throwable("no benchmarkMap");
        errorLog("initBenchmark:no benchmarkMap", e);
      }
    } catch (Throwable e) {
      errorLog("initBenchmark:" + e.getMessage(), e);
    }
  }

  public static void reset(String s)
  {
    if (benchmark) {
      long[] t = getBenchmarker(s);
      t[0] += 1L;
      t[2] = System.nanoTime();
    }
  }

  // slots: count, start time, tick time, total, first duration, min, max
  private static long[] getBenchmarker(String s)
  {
    String _benchrmker = "base." + s;
    long[] t = (long[])tms.get(_benchrmker);
    // Double-checked insert locked on the shared map, so each key gets exactly one counter array.
    if (t == null) { synchronized (tms) {
        t = (long[])tms.get(_benchrmker);
        if (t == null) {
          // Min starts at Long.MAX_VALUE so the first tick always lowers it; -1 marks first
          // duration and max as unset.
          t = new long[] { 0L, System.nanoTime(), 0L, 0L, -1L, 9223372036854775807L, -1L };
          tms.put(_benchrmker, t);
        }
      }
    }
    return t;
  }

  public static void tick(String s)
  {
    if (benchmark)
    {
      long[] t = getBenchmarker(s);
      // Measures from the last reset; a tick without a prior reset measures from zero.
      long sp = System.nanoTime() - t[2];
      t[3] += sp;
      if (t[4] == -1L) t[4] = sp;
      if (sp < t[5]) t[5] = sp;
      if (sp > t[6]) t[6] = sp;
    }
  }

  public static void rollback(String s)
  {
    if (benchmark) {
      long[] t = getBenchmarker(s);
      // Undoes the count from reset without touching recorded durations.
      t[0] -= 1L;
    }
  }
}
