/*
 * Asks the user to redraw the note lock pattern and, once it matches the pattern stored on the
 * current draft, carries out the action the caller passed in the launch intent. initData reads
 * that action, shows the matching hint with an exposure event, and listens to the pattern view. A
 * finished pattern is checked first for length and then against the draft. On a match,
 * onPatternVerified picks the follow-up by the same action code: open pattern setup, unlock
 * through the presenter, discard and broadcast a lock change, or just return a success result.
 * Failed attempts mark the pattern wrong and clear it after one second.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.LockChangeEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.download2.PatternLockUtils;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.data.EncryptRecord;
import com.alvonix.calendar.module.note.patternlockview.PatternLockView;
import com.alvonix.calendar.module.note.patternlockview.listener.PatternLockListener;
import com.alvonix.calendar.module.note.presenter.UnLockPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnLockActivity extends ToolbarActivity {

    @BindView(R.id.pattern_lock)
    PatternLockView mPatternLock;
    @BindView(R.id.lock_status)
    TextView mStatusText;

    /**
     * Action code from the intent, -1 when absent; only 3, 4, 5 and 6 have effects, and any other
     * value shows no hint and does nothing on a correct pattern.
     */
    private int mAction;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_encrypt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAction = getIntent().getIntExtra("action", -1);
        updateStatusText();
        mPatternLock.addPatternLockListener(new PatternLockListener() {
            @Override
            public void onStarted() {
                // A fresh attempt returns to MODE_CORRECT, leaving the mode set by a failed attempt.
                mPatternLock.setViewMode(PatternLockView.MODE_CORRECT);
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {

                // Patterns of fewer than four dots are rejected before any comparison; a three-dot
                // stroke shows the point error and is cleared after the delay.
                if (pattern.size() < 4) {
                    ToastUtils.showToast(getString(R.string.note_gesture_point_error));
                    mPatternLock.setViewMode(PatternLockView.MODE_WRONG);
                    resetPatternDelayed();
                    return;
                }
                //手势密码验证
                EncryptRecord record = NoteDraftHolder.getInstance().getDraft();
                // A missing draft counts as a mismatch, so no pattern passes without a stored
                // record.
                if (record != null && PatternLockUtils.patternToString(pattern).equals(record.getPattern())) {
                    onPatternVerified();
                } else {
                    mPatternLock.setViewMode(PatternLockView.MODE_WRONG);
                    ToastUtils.showToastRes(R.string.note_gesture_not_match);
                    resetPatternDelayed();
                }
            }

            @Override
            public void onCleared() {

            }
        });

    }

    public void resetPatternDelayed() {
        // Posted to the main looper so the clear runs on the UI thread one second later, leaving
        // the wrong pattern visible until then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPatternLock.clearPattern();
            }
        }, 1000);
    }

    public void onPatternVerified() {
        switch (mAction) {
            case 3:
                // Opens pattern setup and leaves this screen, so a pattern is only replaced after
                // the current one was drawn correctly.
                SetPatternLockActivity.start(UnLockActivity.this);
                finish();
                break;
            // This branch neither sets a result nor finishes; it only calls unlockNote on the
            // presenter that newP creates.
            case 4:
                ((UnLockPresenter) getP()).unlockNote();
                break;
            case 5:
                // Marks the draft discarded and posts a LockChangeEvent with code 2 before
                // returning RESULT_OK to the caller.
                NoteDraftHolder.getInstance().setDiscarded(true);
                EventBus.getDefault().post(new LockChangeEvent(2));
                setResult(RESULT_OK);
                finish();
                break;
            case 6:
                finishWithResult();
                break;
        }
    }

    public UnLockPresenter createPresenter() {
        return new UnLockPresenter();
    }

    public void updateStatusText() {
        // Each action shows its hint and sends one NpUnlockExp exposure whose type property names
        // the action; 5 and 6 share the unlock hint, and other codes leave the text unchanged.
        switch (mAction) {
            case 3:
                mStatusText.setText(R.string.note_draw_current_modify);
                EventTracker.with("NpUnlockExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("type", "修改")
                        .send();
                break;
            case 4:
                mStatusText.setText(R.string.note_draw_current_close);
                EventTracker.with("NpUnlockExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("type", "关闭")
                        .send();
                break;
            case 6:
            case 5:
                mStatusText.setText(R.string.note_unlock_hint);
                EventTracker.with("NpUnlockExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("type", "解锁")
                        .send();
        }
    }


    /**
     * Stores the action under the same key initData reads.
     */
    public static void start(Activity activity, int action) {
        ActivityLauncher.create()
                .putInt("action", action)
                .from(activity)
                .to(UnLockActivity.class)
                .launch();

    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.note_forget_pwd)
    public void reLogin() {
        // Reached from the forget-password view; leaves this screen for re-login and then records
        // the click.
        ReLoginActivity.launch(UnLockActivity.this);
        finish();
        EventTracker.with("NpForgotPasswordClk", TrackingConstants.EventTypeNames.CLICK).send();
    }

    @Override
    public Object newP() {
        return createPresenter();
    }
}
