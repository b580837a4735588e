/*
 * Receives a PatternLockView's drawing events in order. The lists handed to onProgress and
 * onComplete are copies that the listener may keep.
 */
package com.alvonix.calendar.module.note.patternlockview.listener;

import com.alvonix.calendar.module.note.patternlockview.PatternLockView;

import java.util.List;

/**
 * Follows one drawing on a PatternLockView: started, each added dot, finished, cleared.
 */
public interface PatternLockListener {

    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
