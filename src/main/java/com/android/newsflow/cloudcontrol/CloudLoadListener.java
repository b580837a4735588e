/*
 * Callbacks for the start, success and failure of loads and updates.
 */
package com.android.newsflow.cloudcontrol;

public interface CloudLoadListener {
    public void onLoadStart();

    public void onLoadSuccess();

    public void onLoadError();

    public void onUpdateSuccess();

    public void onUpdateError();
}
