package com.alvonix.calendar.module.follow;

public interface FollowStateListener {

    void onSubscribed();

    void onCancelled();

    void onLoading();

    void onFailed();

    void onNormal();

    /**
     * Receives a FollowResponse.FollowState value.
     */
    void setState(@FollowResponse.FollowState int state);
}
