/*
 * Callback interface with one method per follow or subscription state, plus setState, which takes
 * a FollowResponse.FollowState int.
 */
package com.alvonix.calendar.module.follow;

public interface FollowStateListener {

    void onSubscribing();

    void onCancelled();

    void onSubscribed();

    void onUnsubscribing();

    void onNormal();

    /**
     * Receives a FollowResponse.FollowState value.
     */
    void setState(@FollowResponse.FollowState int state);
}
