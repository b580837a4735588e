/*
 * Maps festival and solar-term display names to event-detail page addresses, filled lazily on the
 * first lookup. getUrlWithName calls init once, guarded by the static isInit flag, and then
 * answers from the shared static dayMap. Keys are the text read from string resources through the
 * application context, so callers must pass exactly the text those resources produce. Unknown
 * names yield an empty string rather than null.
 */
package com.alvonix.calendar.module.remind.solar;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;

import java.util.HashMap;
import java.util.Map;

public class WebUtil {

    /**
     * Keyed by resolved resource text, not by resource id; stays null until the first lookup runs
     * init.
     */
    private static Map<String, String> dayMap;
    /**
     * Set once and never cleared, so the map is built a single time and keeps the strings of the
     * locale that was active when it was built.
     */
    private static boolean isInit;

    /**
     * Matching is exact and case-sensitive: the text R.string.teacher_day resolves to returns its
     * address, while the same text with a trailing space, or a null name, returns "".
     */
    public static String getUrlWithName(String name) {
        if (!isInit) {
            init();
        }
        // After init has run, dayMap is never null, because it is created before any resource is
        // read; the check only guards the map lookup itself.
        if (null != dayMap && dayMap.containsKey(name)) {
            return dayMap.get(name);
        }
        // Callers receive "" rather than null for any name without an entry.
        return "";
    }

    private static void init() {
        // The flag is raised before any entry is added, so if a resource lookup throws partway the
        // map stays partly filled and later calls do not run init again.
        isInit = true;
        // An existing map is reused rather than replaced; put overwrites any key that is already
        // present.
        if (null == dayMap) {
            dayMap = new HashMap<>();
        }
        // Each entry resolves a string resource through App.sContext, which must be set before the
        // first lookup. If two resources resolve to the same text in some locale, the later put
        // wins.
        dayMap.put(App.sContext.getResources().getString(R.string.yuan_dan), "http://cdn.calendar.example/event_detail/event_1000077.html");//元旦
        dayMap.put(App.sContext.getResources().getString(R.string.na_ba), "http://cdn.calendar.example/event_detail/event_1000081.html");//腊八
        dayMap.put(App.sContext.getResources().getString(R.string.valentine_day), "http://cdn.calendar.example/event_detail/event_1004035.html");//情人节
        dayMap.put(App.sContext.getResources().getString(R.string.chu_xi), "http://cdn.calendar.example/event_detail/event_1000221.html");//除夕
        dayMap.put(App.sContext.getResources().getString(R.string.new_year), "http://cdn.calendar.example/event_detail/event_1000266.html");//春节
        dayMap.put(App.sContext.getResources().getString(R.string.yuan_xiao), "http://cdn.calendar.example/event_detail/event_1004029.html");//元宵节
        dayMap.put(App.sContext.getResources().getString(R.string.women_day), "http://cdn.calendar.example/event_detail/event_1000536.html");//妇女节
        dayMap.put(App.sContext.getResources().getString(R.string.plant_day), "http://cdn.calendar.example/event_detail/event_1004089.html");//植树节
        dayMap.put(App.sContext.getResources().getString(R.string.work_day), "http://cdn.calendar.example/event_detail/event_1001670.html");//劳动节
        dayMap.put(App.sContext.getResources().getString(R.string.young_man_day), "http://cdn.calendar.example/event_detail/event_1004272.html");//青年节
        dayMap.put(App.sContext.getResources().getString(R.string.child_day), "http://cdn.calendar.example/event_detail/event_1001907.html");//儿童节
        dayMap.put(App.sContext.getResources().getString(R.string.duan_wu), "http://cdn.calendar.example/event_detail/event_1001976.html");//端午节
        dayMap.put(App.sContext.getResources().getString(R.string.build_dang), "http://cdn.calendar.example/event_detail/event_1004344.html");//建党节
        dayMap.put(App.sContext.getResources().getString(R.string.build_army), "http://cdn.calendar.example/event_detail/event_1004343.html");//建军节
        dayMap.put(App.sContext.getResources().getString(R.string.qi_xi), "http://cdn.calendar.example/event_detail/event_1002576.html");//七夕节
        dayMap.put(App.sContext.getResources().getString(R.string.zhong_yuan), "http://cdn.calendar.example/event_detail/event_1002726.html");//中元节
        dayMap.put(App.sContext.getResources().getString(R.string.teacher_day), "http://cdn.calendar.example/event_detail/event_1003044.html");//教师节
        dayMap.put(App.sContext.getResources().getString(R.string.zhong_qiu), "http://cdn.calendar.example/event_detail/event_1003083.html");//中秋节
        dayMap.put(App.sContext.getResources().getString(R.string.country_day), "http://cdn.calendar.example/event_detail/event_1003197.html");//国庆节
        dayMap.put(App.sContext.getResources().getString(R.string.chong_yang), "http://cdn.calendar.example/event_detail/event_1004336.html");//重阳节
        dayMap.put(App.sContext.getResources().getString(R.string.safe_night), "http://cdn.calendar.example/event_detail/event_1000053.html");//平安夜
        dayMap.put(App.sContext.getResources().getString(R.string.christmas_day), "http://cdn.calendar.example/event_detail/event_1003843.html");//圣诞节
        // This key and the one for R.string.qing_ming share one address, so whichever of the two
        // texts a caller passes leads to the same page.
        dayMap.put(App.sContext.getResources().getString(R.string.qing_ming_day), "http://cdn.calendar.example/event_detail/event_1001013.html");//清明节
        // From here on the entries are solar terms, held in the same map as the festivals, so a
        // term and a festival whose resources resolve to identical text would collide on one key.
        dayMap.put(App.sContext.getResources().getString(R.string.xiao_han), "http://cdn.calendar.example/event_detail/event_1003942.html");//小寒
        dayMap.put(App.sContext.getResources().getString(R.string.da_han), "http://cdn.calendar.example/event_detail/event_1003981.html");//大寒
        dayMap.put(App.sContext.getResources().getString(R.string.li_chun), "http://cdn.calendar.example/event_detail/event_1004014.html");//立春
        dayMap.put(App.sContext.getResources().getString(R.string.rain), "http://cdn.calendar.example/event_detail/event_1004038.html");//雨水
        dayMap.put(App.sContext.getResources().getString(R.string.jing_zhe), "http://cdn.calendar.example/event_detail/event_1004068.html");//惊蛰
        dayMap.put(App.sContext.getResources().getString(R.string.spring_fen), "http://cdn.calendar.example/event_detail/event_1000791.html");//春分节气
        dayMap.put(App.sContext.getResources().getString(R.string.qing_ming), "http://cdn.calendar.example/event_detail/event_1001013.html");//清明
        dayMap.put(App.sContext.getResources().getString(R.string.gu_rain), "http://cdn.calendar.example/event_detail/event_1001529.html");//谷雨
        dayMap.put(App.sContext.getResources().getString(R.string.li_xia), "http://cdn.calendar.example/event_detail/event_1001733.html");//立夏
        dayMap.put(App.sContext.getResources().getString(R.string.xiao_man), "http://cdn.calendar.example/event_detail/event_1001799.html");//小满
        dayMap.put(App.sContext.getResources().getString(R.string.mang_zhong), "http://cdn.calendar.example/event_detail/event_1001937.html");//芒种
        dayMap.put(App.sContext.getResources().getString(R.string.xia_zhi), "http://cdn.calendar.example/event_detail/event_1002066.html");//夏至
        dayMap.put(App.sContext.getResources().getString(R.string.xiao_shu), "http://cdn.calendar.example/event_detail/event_1002183.html");//小暑
        dayMap.put(App.sContext.getResources().getString(R.string.da_shu), "http://cdn.calendar.example/event_detail/event_1002306.html");//大暑
        dayMap.put(App.sContext.getResources().getString(R.string.li_qiu), "http://cdn.calendar.example/event_detail/event_1002531.html");//立秋
        dayMap.put(App.sContext.getResources().getString(R.string.chu_shu), "http://cdn.calendar.example/event_detail/event_1002795.html");//处暑
        dayMap.put(App.sContext.getResources().getString(R.string.bai_lu), "http://cdn.calendar.example/event_detail/event_1002825.html");//白露
        dayMap.put(App.sContext.getResources().getString(R.string.qiu_fen), "http://cdn.calendar.example/event_detail/event_1003134.html");//秋分
        dayMap.put(App.sContext.getResources().getString(R.string.han_lu), "http://cdn.calendar.example/event_detail/event_1003170.html");//寒露
        dayMap.put(App.sContext.getResources().getString(R.string.shuang_jiang), "http://cdn.calendar.example/event_detail/event_1003305.html");//霜降
        dayMap.put(App.sContext.getResources().getString(R.string.li_dong), "http://cdn.calendar.example/event_detail/event_1003476.html");//立冬
        dayMap.put(App.sContext.getResources().getString(R.string.xiao_xue), "http://cdn.calendar.example/event_detail/event_1003551.html");//小雪
        dayMap.put(App.sContext.getResources().getString(R.string.da_xue), "http://cdn.calendar.example/event_detail/event_1003625.html");//大雪
        dayMap.put(App.sContext.getResources().getString(R.string.dong_zhi), "http://cdn.calendar.example/event_detail/event_1003825.html");//冬至
        dayMap.put(App.sContext.getResources().getString(R.string.xiao_nian), "http://cdn.calendar.example/event_detail/event_1000093.html");//小年节
        dayMap.put(App.sContext.getResources().getString(R.string.fool_day), "http://cdn.calendar.example/event_detail/event_1000944.html");//愚人节
        dayMap.put(App.sContext.getResources().getString(R.string.earth_day), "http://cdn.calendar.example/event_detail/event_1004260.html");//世界地球日
        dayMap.put(App.sContext.getResources().getString(R.string.mother_day), "http://cdn.calendar.example/event_detail/event_1001736.html");//母亲节
        dayMap.put(App.sContext.getResources().getString(R.string.father_day), "http://cdn.calendar.example/event_detail/event_1001997.html");//父亲节
        // Like every other entry, the key is the current resolved text of han_yi_day while the
        // address stays fixed in any locale.
        dayMap.put(App.sContext.getResources().getString(R.string.han_yi_day), "http://cdn.calendar.example/event_detail/event_1004345.html");
        dayMap.put(App.sContext.getResources().getString(R.string.gan_en_day), "http://cdn.calendar.example/event_detail/event_1003563.html");//感恩节
        // This is the final entry: a name can be looked up only if a put in this method adds it,
        // so supporting a new name needs both a string resource and a line here.
        dayMap.put(App.sContext.getResources().getString(R.string.hu_shi_day), "http://cdn.calendar.example/event_detail/event_1004346.html");//护士节
    }
}
