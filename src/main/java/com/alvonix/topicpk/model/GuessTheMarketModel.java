/*
 * Holds the address of the guess-the-market page, which Gson fills through the private field.
 */
package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * The guess-the-market entry: the page it opens.
 */
public class GuessTheMarketModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
