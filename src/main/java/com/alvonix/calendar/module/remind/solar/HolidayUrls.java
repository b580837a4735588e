/*
 * Maps holiday display names to detail-page addresses through one static table that getUrl fills
 * on its first call. The keys are not fixed text: init resolves each string resource through
 * App.instance at that moment, so the table holds whatever text the active resources yield then,
 * and it is never rebuilt afterwards. Callers pass the same visible name they show to the user and
 * get back the matching address or an empty string. App.instance must be ready before the first
 * lookup, because init reads every key through it.
 */
package com.alvonix.calendar.module.remind.solar;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the one table is shared by all callers in the process, and no
 * instance is needed for a lookup.
 */
public class HolidayUrls {

    /**
     * Each address constant in this group and the group after the map field is put into the table
     * exactly once in init, except qingMingUrl, which backs two keys.
     */
    private final static String workDayUrl = "http://static.holiday-events.example/event_detail/event_1001670.html";
    private final static String youngManDayUrl = "http://static.holiday-events.example/event_detail/event_1004272.html";
    private final static String childDayUrl = "http://static.holiday-events.example/event_detail/event_1001907.html";
    private final static String duanWuUrl = "http://static.holiday-events.example/event_detail/event_1001976.html";
    private final static String buildPartyUrl = "http://static.holiday-events.example/event_detail/event_1004344.html";
    private final static String buildArmyUrl = "http://static.holiday-events.example/event_detail/event_1004343.html";
    private final static String qiXiUrl = "http://static.holiday-events.example/event_detail/event_1002576.html";
    private final static String zhongYuanUrl = "http://static.holiday-events.example/event_detail/event_1002726.html";
    private final static String teacherDayUrl = "http://static.holiday-events.example/event_detail/event_1003044.html";
    private final static String zhongQiuUrl = "http://static.holiday-events.example/event_detail/event_1003083.html";
    private final static String countryDayUrl = "http://static.holiday-events.example/event_detail/event_1003197.html";
    private final static String chongYangUrl = "http://static.holiday-events.example/event_detail/event_1004336.html";
    private final static String safeNightUrl = "http://static.holiday-events.example/event_detail/event_1000053.html";
    private final static String christmasDayUrl = "http://static.holiday-events.example/event_detail/event_1003843.html";
    private final static String xiaoHanUrl = "http://static.holiday-events.example/event_detail/event_1003942.html";
    private final static String daHanUrl = "http://static.holiday-events.example/event_detail/event_1003981.html";
    private final static String liChunUrl = "http://static.holiday-events.example/event_detail/event_1004014.html";
    private final static String rainUrl = "http://static.holiday-events.example/event_detail/event_1004038.html";
    private final static String jingZheUrl = "http://static.holiday-events.example/event_detail/event_1004068.html";
    private final static String springFenUrl = "http://static.holiday-events.example/event_detail/event_1000791.html";
    private final static String qingMingUrl = "http://static.holiday-events.example/event_detail/event_1001013.html";
    private final static String guRainUrl = "http://static.holiday-events.example/event_detail/event_1001529.html";
    private final static String liXiaUrl = "http://static.holiday-events.example/event_detail/event_1001733.html";
    private final static String xiaoManUrl = "http://static.holiday-events.example/event_detail/event_1001799.html";
    private final static String mangZhongUrl = "http://static.holiday-events.example/event_detail/event_1001937.html";
    private final static String xiaZhiUrl = "http://static.holiday-events.example/event_detail/event_1002066.html";

    /**
     * Stays null until init runs; getUrl still checks for null, so a lookup against an absent
     * table returns an empty string instead of throwing.
     */
    private static Map<String, String> holidayUrls;

    private final static String yuanDanUrl = "http://static.holiday-events.example/event_detail/event_1000077.html";
    private final static String naBaUrl = "http://static.holiday-events.example/event_detail/event_1000081.html";
    private final static String valentineDayUrl = "http://static.holiday-events.example/event_detail/event_1004035.html";
    private final static String chuXiUrl = "http://static.holiday-events.example/event_detail/event_1000221.html";
    private final static String newYearUrl = "http://static.holiday-events.example/event_detail/event_1000266.html";
    private final static String yuanXiaoUrl = "http://static.holiday-events.example/event_detail/event_1004029.html";
    private final static String womenDayUrl = "http://static.holiday-events.example/event_detail/event_1000536.html";
    private final static String plantDayUrl = "http://static.holiday-events.example/event_detail/event_1004089.html";
    private final static String xiaoShuUrl = "http://static.holiday-events.example/event_detail/event_1002183.html";
    private final static String daShuUrl = "http://static.holiday-events.example/event_detail/event_1002306.html";
    private final static String liQiuUrl = "http://static.holiday-events.example/event_detail/event_1002531.html";
    private final static String chuShuUrl = "http://static.holiday-events.example/event_detail/event_1002795.html";
    private final static String baiLuUrl = "http://static.holiday-events.example/event_detail/event_1002825.html";
    private final static String qiuFenUrl = "http://static.holiday-events.example/event_detail/event_1003134.html";
    private final static String hanLuUrl = "http://static.holiday-events.example/event_detail/event_1003170.html";
    private final static String shuangJiangUrl = "http://static.holiday-events.example/event_detail/event_1003305.html";
    private final static String liDongUrl = "http://static.holiday-events.example/event_detail/event_1003476.html";
    private final static String xiaoXueUrl = "http://static.holiday-events.example/event_detail/event_1003551.html";
    private final static String daXueUrl = "http://static.holiday-events.example/event_detail/event_1003625.html";
    private final static String dongZhiUrl = "http://static.holiday-events.example/event_detail/event_1003825.html";
    private final static String xiaoNianUrl = "http://static.holiday-events.example/event_detail/event_1000093.html";
    private final static String foolDayUrl = "http://static.holiday-events.example/event_detail/event_1000944.html";
    private final static String earthDayUrl = "http://static.holiday-events.example/event_detail/event_1004260.html";
    private final static String motherDayUrl = "http://static.holiday-events.example/event_detail/event_1001736.html";
    private final static String fatherDayUrl = "http://static.holiday-events.example/event_detail/event_1001997.html";
    private final static String hanYiDayUrl = "http://static.holiday-events.example/event_detail/event_1004345.html";
    private final static String ganEnDayUrl = "http://static.holiday-events.example/event_detail/event_1003563.html";
    private final static String huShiDayUrl = "http://static.holiday-events.example/event_detail/event_1004346.html";

    private final static String specialPage0Url = "http://picture.holiday-events.example/calendar/static/html/pages/page0.html";
    private final static String specialPage7Url = "http://picture.holiday-events.example/calendar/static/html/pages/page7.html";
    private final static String specialPage8Url = "http://picture.holiday-events.example/calendar/static/html/pages/page8.html";

    private final static String yuanXiaoAltUrl = "http://static.holiday-events.example/event_detail/event_1004029.html";

    /**
     * Set at the start of init, before any put runs, so getUrl calls init at most once, even if a
     * put throws part way through and leaves the table partly filled.
     */
    private static boolean isInit = false;

    /**
     * Matches name by exact, case-sensitive String equality against the resolved resource texts.
     * For example, if the caller passes the same text that R.string.mother_day resolved to,
     * motherDayUrl comes back; a null name or any other text yields an empty string.
     */
    public static String getUrl(String name) {
        // The first lookup pays for resolving every resource; later lookups are a plain HashMap
        // read.
        if (!isInit) {
            init();
        }
        // Checking containsKey before get matters because get alone would return null for a
        // missing name, while this method promises an empty string.
        if (holidayUrls != null && holidayUrls.containsKey(name)) {
            return holidayUrls.get(name);
        } else {
            // Empty string, not null, means no address is known; callers must test for an empty
            // result before using it as an address.
            return "";
        }
    }

    /**
     * Each put resolves one resource and stores its text as a key. Because HashMap.put replaces
     * the value of an existing key, two resources that resolve to the same text leave only the
     * later address in the table.
     */
    private static void init() {
        isInit = true;
        // Reuses an existing map instead of replacing it, so the puts below overwrite matching
        // keys in place.
        if (holidayUrls == null) {
            holidayUrls = new HashMap<>();
        }
        // Every key is captured in whatever language the resources use on the first getUrl call.
        // Names shown later in another language will not match and return an empty string.
        holidayUrls.put(App.instance.getResources().getString(R.string.yuan_dan), yuanDanUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.na_ba), naBaUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.valentine_day), valentineDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.chu_xi), chuXiUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.new_year), newYearUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.yuan_xiao), yuanXiaoUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.women_day), womenDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.plant_day), plantDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.work_day), workDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.young_man_day), youngManDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.child_day), childDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.duan_wu), duanWuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.build_dang), buildPartyUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.build_army), buildArmyUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.qi_xi), qiXiUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.zhong_yuan), zhongYuanUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.teacher_day), teacherDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.zhong_qiu), zhongQiuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.country_day), countryDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.chong_yang), chongYangUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.safe_night), safeNightUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.christmas_day), christmasDayUrl);

        // qing_ming_day here and qing_ming further down both map to qingMingUrl, so either display
        // text leads to the same address. If both resources resolve to identical text, the table
        // ends up with a single entry for them.
        holidayUrls.put(App.instance.getResources().getString(R.string.qing_ming_day), qingMingUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.xiao_han), xiaoHanUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.da_han), daHanUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.li_chun), liChunUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.rain), rainUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.jing_zhe), jingZheUrl);

        // From here to the end of init, each resource key gets its own distinct address constant.
        holidayUrls.put(App.instance.getResources().getString(R.string.spring_fen), springFenUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.qing_ming), qingMingUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.gu_rain), guRainUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.li_xia), liXiaUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.xiao_man), xiaoManUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.mang_zhong), mangZhongUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.xia_zhi), xiaZhiUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.xiao_shu), xiaoShuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.da_shu), daShuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.li_qiu), liQiuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.chu_shu), chuShuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.bai_lu), baiLuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.qiu_fen), qiuFenUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.han_lu), hanLuUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.shuang_jiang), shuangJiangUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.li_dong), liDongUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.xiao_xue), xiaoXueUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.da_xue), daXueUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.dong_zhi), dongZhiUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.xiao_nian), xiaoNianUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.fool_day), foolDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.earth_day), earthDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.mother_day), motherDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.father_day), fatherDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.han_yi_day), hanYiDayUrl);
        holidayUrls.put(App.instance.getResources().getString(R.string.gan_en_day), ganEnDayUrl);
        // Last entry of the table. A new holiday needs both an address constant and a put keyed by
        // its string resource; without the put, getUrl returns an empty string for it.
        holidayUrls.put(App.instance.getResources().getString(R.string.hu_shi_day), huShiDayUrl);
    }
}
