package com.alvonix.calendar.bean;

/**
 * The answer to a report.
 */
public class ReportResult {
}
