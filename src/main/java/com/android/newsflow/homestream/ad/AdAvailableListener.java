/*
 * Callback a listener implements to hear that the ad result for one slot index is ready.
 */
package com.android.newsflow.homestream.ad;

public interface AdAvailableListener {
	public void onAdAvailable(int adSlotIndex);
}
