package com.android.newsflow.guessthemarket;

/**
 * Posted on the EventBus by the guess-the-market page; the news list subscribes to it.
 */
public class GuessTheMarketLoadErrorEvent {
}
