/*
 * Each message is a LitePal row and a JSON object at once: content_type maps onto contentType,
 * isWord tells text from a picture, and makeDefault builds the welcome message locally, with no
 * request.
 */
package com.alvonix.calendar.data;

import android.content.Context;
import android.support.annotation.Keep;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

/**
 * One feedback message: type 1 sent by the user, 2 answered by the service (3 shows as 2).
 * content is the text, or the url of a picture when contentType is 1.
 */
@Keep
public class FeedBack extends LitePalSupport {

    public static final int CONTENT_WORD = 0;
    public static final int CONTENT_PICTURE = 1;

    public int id;
    public long time;
    public int type;
    public String content;
    @SerializedName("content_type")
    public int contentType;
    /**
     * Ties the message to an account; makeDefault fills it with the current token.
     */
    public String token;
    /** Set on the welcome message the app shows before any real message. */
    public boolean defaultMsg;

    public long getTime() {
        return time;
    }

    public boolean isWord() {
        return contentType == CONTENT_WORD;
    }

    public boolean isDefaultMsg() {
        return defaultMsg;
    }

    /** The welcome message of the service, for the current account. */
    public static FeedBack makeDefault(Context context) {
        FeedBack feedBack = new FeedBack();
        // Type 2 places the welcome message on the service's side of the conversation.
        feedBack.type = 2;
        feedBack.contentType = CONTENT_WORD;
        feedBack.content = context.getString(R.string.feedback_default_msg);
        // The token is copied when the message is built, so a later sign-in does not change this
        // message's token.
        feedBack.token = AccountManager2.getToken();
        feedBack.defaultMsg = true;
        return feedBack;
    }
}
