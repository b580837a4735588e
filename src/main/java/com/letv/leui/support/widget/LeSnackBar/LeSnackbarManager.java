/*
 * Queues snackbar requests so only one is on screen at a time, with at most one waiting. Each
 * request is a record holding its duration and a weak reference to the bar's callback. show
 * refreshes the current record or updates or replaces the waiting one, then asks the current bar
 * to dismiss. When a bar reports onDismissed the waiting record is promoted and shown; when it
 * reports onShown, a main-thread timeout is scheduled that dismisses it. State changes happen
 * under lock.
 */
package com.letv.leui.support.widget.LeSnackBar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class LeSnackbarManager {

    interface Callback2 {
        public void show();

        public void dismiss();
    }

    private static LeSnackbarManager instance;
    private final Object lock;
    private final Handler mHandler;

    private static final int MESSAGE_TIMEOUT = 0;

    private static class SnackbarRecord {
        private final WeakReference<Callback2> callbackRef;
        private int duration;

        SnackbarRecord(int duration, Callback2 callback) {
            this.callbackRef = new WeakReference<Callback2>(callback);
            this.duration = duration;
        }

        boolean matches(Callback2 callback) {
            // Compares by identity; a null callback or a collected reference never matches.
            return callback != null && callbackRef.get() == callback;
        }
    }

    private SnackbarRecord currentRecord;
    private SnackbarRecord nextRecord;

    private LeSnackbarManager() {
        lock = new Object();
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MESSAGE_TIMEOUT:
                        handleTimeout((SnackbarRecord) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    static LeSnackbarManager getInstance() {
        if (instance == null) {
            instance = new LeSnackbarManager();
        }
        return instance;
    }

    public void show(int duration, Callback2 callback) {
        synchronized (lock) {
            // A repeated show of the bar on screen only updates its duration and restarts its
            // timer.
            if (isCurrent(callback)) {
                // 已在显示中，更新持续时间并重新计时
                currentRecord.duration = duration;

                mHandler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
                return;
            } else if (isNext(callback)) {
                nextRecord.duration = duration;
            } else {
                // Any other waiting record is replaced, so an earlier queued bar is dropped.
                nextRecord = new SnackbarRecord(duration, callback);
            }

            // If the current bar's callback is still alive, it is asked to dismiss and the new
            // record waits for onDismissed. With no current record, or one whose callback was
            // collected, the waiting record is shown at once.
            if (currentRecord != null && dismissRecord(currentRecord)) {
                return;
            } else {
                currentRecord = null;
                showNext();
            }
        }
    }

    public void dismiss(Callback2 callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                dismissRecord(currentRecord);
            }
            if (isNext(callback)) {
                dismissRecord(nextRecord);
            }
        }
    }

    public void onDismissed(Callback2 callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentRecord = null;

                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    public void onShown(Callback2 callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void cancelTimeout(Callback2 callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                mHandler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    public void restoreTimeout(Callback2 callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            // A collected callback leaves no current record, so the next show starts at once.
            final Callback2 callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                currentRecord = null;
            }
        }
    }

    private boolean dismissRecord(SnackbarRecord record) {
        final Callback2 callback = record.callbackRef.get();
        if (callback != null) {
            callback.dismiss();
            return true;
        }
        return false;
    }

    private boolean isCurrent(Callback2 callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isNext(Callback2 callback) {
        return nextRecord != null && nextRecord.matches(callback);
    }

    private void scheduleTimeout(SnackbarRecord record) {
        // The record itself is the message token, so removing by it clears only that record's
        // timeout. Example: LENGTH_LONG (0) waits 3500 ms, while LENGTH_SHORT (-1) or any other
        // value waits 2000 ms.
        mHandler.removeCallbacksAndMessages(record);

        // 控制超时处理程序
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MESSAGE_TIMEOUT, record),
                record.duration == LeSnackBar.LENGTH_LONG ? 3500 : 2000);
    }

    private void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // A record that has since been replaced or dismissed is ignored.
            if (currentRecord == record || nextRecord == record) {
                dismissRecord(record);
            }
        }
    }
}
