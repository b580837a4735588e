/*
 * Static LitePal helpers that save NewsReportData rows, read them, and delete them either all at
 * once or up to an id bound.
 */
package com.alvonix.calendar.module.newsreport;

import com.alvonix.calendar.bean.NewsReportData;

import java.util.List;

import org.litepal.LitePal;

public class NewsReportStore {

    public static List<NewsReportData> findUpTo(long id) {
        // The bound is inclusive: id 5 matches stored rows with ids 1 to 5.
        return LitePal.where("id <=" + id).find(NewsReportData.class);
    }

    public static void deleteUpTo(long id) {
        LitePal.deleteAll(NewsReportData.class, "id <=" + id);
    }

    public static void deleteAll() {
        LitePal.deleteAll(NewsReportData.class);
    }

    public static List<NewsReportData> findAll() {
        return LitePal.findAll(NewsReportData.class);
    }

    public static boolean save(NewsReportData reportData){
        // Returns LitePal's success flag for the insert or update.
        return reportData.save();
    }
}
