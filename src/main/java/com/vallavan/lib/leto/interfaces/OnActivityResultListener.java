/*
 * A module returns true from isResultReceiver for the request codes it owns, then receives those
 * results through onActivityResult.
 */
package com.vallavan.lib.leto.interfaces;

import android.content.Intent;

/**
 * A module that started an activity for a result and wants it back.
 */
public interface OnActivityResultListener {
    boolean isResultReceiver(int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
