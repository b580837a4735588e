package com.android.newsflow.topic;

/**
 * Posted on EventBus to make the pager adapter dismiss the topic PK popup.
 */
public class DismissTopicPKPopupwindowEvent {
}
