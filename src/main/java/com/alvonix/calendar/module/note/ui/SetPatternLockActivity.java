/*
 * Sets a note lock pattern in two passes: the user draws a pattern of at least four dots, then
 * draws it again to confirm. Only one of two listeners is attached to the main lock view at a
 * time. firstListener records the first pattern and hands over to confirmListener, which compares
 * both patterns through their string forms and saves the pattern through the presenter when they
 * match. The preview view replays the first pattern during confirmation, and resetPattern returns
 * everything to the first pass.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.download2.PatternLockUtils;
import com.alvonix.calendar.module.note.patternlockview.PatternLockView;
import com.alvonix.calendar.module.note.patternlockview.listener.PatternLockListener;
import com.alvonix.calendar.module.note.presenter.SetPatternLockPresenter;

import java.util.ArrayList;
import java.util.List;

public class SetPatternLockActivity extends ToolbarActivity<SetPatternLockPresenter> {

    @BindView(R.id.pattern_lock)
    PatternLockView mLockView;
    @BindView(R.id.set_pattern_status)
    TextView mStatusText;
    @BindView(R.id.pattern_lock_preview)
    PatternLockView mLockViewPreview;
    @BindView(R.id.note_gesture_reset)
    TextView mResetText;

    /**
     * Only one of these listeners is attached to mLockView at any moment; that choice decides
     * which pass a drawn pattern belongs to.
     */
    private PatternLockListener firstListener;
    private PatternLockListener confirmListener;

    /**
     * Holds a copy of the dots from the first pass, used both for the preview and for the later
     * comparison.
     */
    private List<PatternLockView.Dot> firstPattern = new ArrayList<>();

    @Override
    public SetPatternLockPresenter newP() {
        return  createSetPatternLockPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_encrypt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pattern_lock;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        firstListener = new PatternLockListener() {
            @Override
            public void onStarted() {
                mStatusText.setText(getString(R.string.note_gesture_progress));
                mStatusText.setTextColor(getColor(R.color.note_edit_toggle_color));
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                // A three-dot pattern is rejected here: it is shown as wrong, cleared after a
                // second, and the screen stays in the first pass.
                if (list.size() < 4) {
                    mLockView.setViewMode(PatternLockView.MODE_WRONG);
                    mStatusText.setText(getString(R.string.note_gesture_point_error));
                    mStatusText.setTextColor(getColor(R.color.note_error_status));
                    clearLockViewDelayed();
                }else {
                    mStatusText.setText(getString(R.string.note_gesture_end));
                    mStatusText.setTextColor(getColor(R.color.note_edit_toggle_color));
                    // The dots are copied into firstPattern, so this state does not depend on the
                    // list passed in.
                    firstPattern.clear();
                    firstPattern.addAll(list);
                    //移除第一个手势锁定的监听, 添加第二个手势锁定的监听
                    mLockView.removePatternLockListener(this);
                    mLockView.addPatternLockListener(confirmListener);

                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //1s后, 清除原手势锁定的痕迹, 进入确认手势状态
                            mLockView.clearPattern();
                            mStatusText.setText(getString(R.string.note_gesture_confirm));
                            mLockViewPreview.setPattern(PatternLockView.MODE_CORRECT, firstPattern);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onCleared() {

            }
        };

        confirmListener = new PatternLockListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                // The four-dot minimum applies again, so a short confirmation is rejected before
                // any comparison.
                if (list.size() < 4) {
                    mStatusText.setText(getString(R.string.note_gesture_point_error));
                    mStatusText.setTextColor(getColor(R.color.note_error_status));
                    mLockView.setViewMode(PatternLockView.MODE_WRONG);
                    clearLockViewDelayed();
                }else {
                    // Both patterns are turned into strings by PatternLockUtils and compared as
                    // strings, so a match depends on both patterns giving the same string.
                    String firstLockStr = PatternLockUtils.patternToString(firstPattern);
                    String currentPatternStr = PatternLockUtils.patternToString(list);
                    if (!currentPatternStr.equals(firstLockStr)) {
                        //第二个锁定与第一个不一致
                        mStatusText.setText(getString(R.string.note_gesture_not_match));
                        mStatusText.setTextColor(getColor(R.color.note_error_status));
                        mLockView.setViewMode(PatternLockView.MODE_WRONG);
                        // On a mismatch confirmListener stays attached, so the user can try the
                        // confirmation again or tap reset to start over.
                        mResetText.setVisibility(View.VISIBLE);
                        clearLockViewDelayed();
                    }else{
                        //第二个锁定与第一个一致, 保存锁定手势
                        mStatusText.setText(getString(R.string.note_gesture_save));
                        mStatusText.setTextColor(getColor(R.color.note_edit_toggle_color));
                        // Input is turned off once the pattern is saved, so no further drawing
                        // reaches the listeners.
                        mLockView.setInputEnabled(false);
                        mResetText.setVisibility(View.GONE);
                        // The string form of the first pattern is saved, and after a match it
                        // equals the confirmed one.
                        getP().saveLockPattern(firstLockStr);
                    }
                }
            }

            @Override
            public void onCleared() {

            }
        };

        // Drawing starts in the first pass.
        mLockView.addPatternLockListener(firstListener);

        // The preview only shows a pattern and never accepts input.
        mLockViewPreview.setInputEnabled(false);
        mLockViewPreview.enterPreviewMode();


        mResetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPattern();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Both listeners are removed before firstListener is added again, so exactly one listener is
     * attached whichever pass was active. The preview, the drawn pattern and the stored first
     * pattern are all cleared.
     */
    public void resetPattern(){
        mLockViewPreview.clearPattern();
        mLockView.clearPattern();
        firstPattern.clear();
        mLockView.removePatternLockListener(firstListener);
        mLockView.removePatternLockListener(confirmListener);
        mLockView.addPatternLockListener(firstListener);
        mStatusText.setText(getString(R.string.note_gesture_begin));
        mStatusText.setTextColor(getColor(R.color.note_edit_toggle_color));
        mResetText.setVisibility(View.GONE);
    }

    public SetPatternLockPresenter createSetPatternLockPresenter(){
        return new SetPatternLockPresenter();
    }

    public static void start(Activity form) {
        ActivityLauncher.create()
                .from(form)
                .to(SetPatternLockActivity.class)
                .launch();
    }

    /**
     * Clears the main lock view one second later on the main looper, long enough for the
     * wrong-pattern state to be seen.
     */
    public void clearLockViewDelayed(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mLockView.clearPattern();
            }
        }, 1000);
    }
}
