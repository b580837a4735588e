/*
 * Full-screen dialog that shows a download's percent and forwards download callbacks to an
 * optional outer IDownloadListener. The downloader reports through this object. UI work is posted
 * to the main looper, while the outer listener is called on the reporting thread. The complete and
 * failed flags decide what onCancel tells the listener, and the stored okhttp Call lets back or
 * cancelDownload abort the request.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;

import okhttp3.Call;

public class DownloadProgressDialog extends Dialog implements IDownloadListener {

    private ProgressBar progressBar;
    private TextView percentText;

    Context context;

    private Handler handler;
    private Call call;
    private boolean cancelled;
    boolean complete = false;

    boolean failed = false;
    private IDownloadListener listener;

    public DownloadProgressDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;

        handler = new Handler(Looper.getMainLooper());

        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.mgc_download_progress_view"), null);
        progressBar = view.findViewById(MResource.getIdByName(context, "R.id.progress"));
        percentText = view.findViewById(MResource.getIdByName(context, "R.id.percent"));
        showProgress(0);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updatePercentPosition() {
        FrameLayout.LayoutParams paramsPercent = (FrameLayout.LayoutParams) percentText.getLayoutParams();
        // Places the label just right of the filled part, using integer math with the
        // multiplication first. For example, left 20, width 400 and progress 50 give 20 + 400 * 50
        // / 100 + 5 = 225. Before layout, as in the constructor, left and width are 0, so the
        // margin is 5. The cast needs the label's parent to be a FrameLayout.
        paramsPercent.leftMargin = progressBar.getLeft() + progressBar.getWidth() * progressBar.getProgress() / 100 + 5;
        percentText.setLayoutParams(paramsPercent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed closes the dialog first; then the listener hears the outcome and the
        // request is cancelled.
        cancelDownload();
    }

    public void cancelDownload() {
        onCancel();
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        // The text stops at 99% even when the bar shows 100, so the label never reads 100%.
        percentText.setText(String.format("%d%%", Math.min(99, progress)));
        updatePercentPosition();
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public void onProgressUpdate(final int progress, long total) {
        // Callbacks may arrive on a worker thread, so view changes go through the main-looper
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress(progress);
            }
        });
        if (listener != null) {
            listener.onProgressUpdate(progress, total);
        }
    }

    @Override
    public void onComplete(String path) {
        if (listener != null) {
            listener.onComplete(path);
        }
        // Set after forwarding. A later onCancel then stays silent unless failed is also set.
        complete = true;
    }

    @Override
    public void onError(JumpError error, String msg) {
        if (listener != null) {
            listener.onError(error, msg);
        }
        failed = true;
    }

    @Override
    public void onCancel() {
        cancelled = true;
        if (listener != null) {
            // The listener gets at most one closing call: onError with COMMON and an empty message
            // if a failure was recorded, onCancel if neither failure nor completion happened, and
            // nothing after completion. It is then dropped, so a reused dialog needs setListener
            // again.
            if (failed) {
                listener.onError(JumpError.COMMON, "");
            } else if (!complete) {
                listener.onCancel();

            }
            listener = null;
        }
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Clears only the cancelled flag and the bar; complete, failed and the listener keep their
     * values.
     */
    public void reset() {
        cancelled = false;
        showProgress(0);
    }

    public void setListener(IDownloadListener listener) {
        this.listener = listener;
    }
}
