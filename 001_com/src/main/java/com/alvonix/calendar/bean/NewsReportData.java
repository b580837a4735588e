package com.alvonix.calendar.bean;

/**
 * A news report.
 */
public class NewsReportData extends org.litepal.crud.LitePalSupport {
}
