/*
 * Adds tracking reports to a download task. Each lifecycle callback keeps the base behaviour by
 * calling super first. It then posts a feedback event carrying the matching tracking URLs from
 * reportData and the channel given at construction.
 */
package com.android.newsflow.download;

import android.text.TextUtils;

import com.android.newsflow.feedback.CommonFeedbackEvent;
import com.android.newsflow.feedback.FeedbackConstant;
import com.android.newsflow.feedback.FeedbackManager;

public class DownloadReportTask extends DownloadTask {

    private ReportData reportData;
    private String channel;

    public DownloadReportTask (String url, String packageName, ReportData reportData,
                               String channel) {
        super(url, packageName);
        this.reportData = reportData;
        this.channel = channel;
    }

    /**
     * Builds the task from ad download data: the landing page URL becomes the download URL, and
     * the t_from value becomes the report channel.
     */
    public DownloadReportTask (CommonDownLoadData downLoadData) {
        super(downLoadData.getLanding_page_url(), downLoadData.getApp_package());
        this.reportData = downLoadData.getReport_data();
        this.channel = downLoadData.getT_from();
    }

    @Override
    public void onDownloadStart() {
        super.onDownloadStart();
        // reportData must be non-null by the time any callback runs, since each callback reads a
        // URL field from it.
        postReport(FeedbackConstant.action.DOWNLOAD_BEGIN, reportData.getDownload_start_track_urls());
    }

    @Override
    public void onDownloadFinish() {
        super.onDownloadFinish();
        postReport(FeedbackConstant.action.DOWNLOAD_END, reportData.getDownloaded_track_urls());
    }

    @Override
    public void onDownloadFailed() {
        super.onDownloadFailed();
        postReport(FeedbackConstant.action.DOWNLOAD_FAILED, reportData.getDownload_fail_track_urls());
    }

    @Override
    public void onAppInstalled() {
        super.onAppInstalled();
        postReport(FeedbackConstant.action.INSTALLED, reportData.getInstalled_track_urls());
        // An install produces two separate events, installed and openApp, and each is skipped on
        // its own if its URL field is empty.
        postReport(FeedbackConstant.action.OPEN_APP, reportData.getOpen_track_urls());
    }

    public void postReport(String action, String reportObj) {
        if (!TextUtils.isEmpty(reportObj)) {
            CommonFeedbackEvent commonFeedbackEvent = new CommonFeedbackEvent();
            commonFeedbackEvent.action = action;
            commonFeedbackEvent.channel = channel;
            commonFeedbackEvent.report_object = reportObj;
            // Time is in whole seconds: 1431173455123 ms becomes "1431173455", which the event
            // later parses as an int.
            commonFeedbackEvent.time = String.valueOf(System.currentTimeMillis() / 1000);
            FeedbackManager.getInstance().postFeedbackEvent(commonFeedbackEvent);
        }
    }
}
