/*
 * EventBus message whose arrival makes the topic adapter show and reload its popup.
 */
package com.android.newsflow.topic;

public class UpdateTopicPKPopupwindowEvent {
    public String payload;

    public UpdateTopicPKPopupwindowEvent(String payload){
        this.payload = payload;
    }

    public UpdateTopicPKPopupwindowEvent(){}
}
