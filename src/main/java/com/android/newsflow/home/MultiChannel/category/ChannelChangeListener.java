/*
 * Callbacks reporting a channel name added or removed at a given position.
 */
package com.android.newsflow.home.MultiChannel.category;

public interface ChannelChangeListener {
    public void onChannelAdded(int position, String name);
    public void onChannelRemoved(int position, String name);
}
