/*
 * Queries locally stored FeedBack rows for the current account token, newest first by time.
 */
package com.alvonix.calendar.module.setting.feedback;

import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.module.account.AccountManager2;

import java.util.List;

import org.litepal.LitePal;

public class FeedBackDB {

    public static FeedBack findFirst() {
        return LitePal.where("token like ?", AccountManager2.getToken())
                .order("time desc")
                .findFirst(FeedBack.class);
    }

    /**
     * Returns at most 20 rows, the first page for the token.
     */
    public static List<FeedBack> getList() {
        return LitePal.where("token like ?", AccountManager2.getToken())
                .order("time desc")
                .limit(20)
                .find(FeedBack.class);
    }

    /**
     * Loads the next page: up to 20 rows strictly older than markedTime. Passing the oldest time
     * of the previous page, e.g. 500, skips that row and returns only rows with time below 500.
     */
    public static List<FeedBack> getListById(long markedTime) {
        return LitePal.where("time < ? And token like ?", String.valueOf(markedTime),
                AccountManager2.getToken())
                .order("time desc")
                .limit(20)
                .find(FeedBack.class);
    }

    public static FeedBack findBackMsgFirst() {
        return LitePal.where("token like ? And type = ?", AccountManager2.getToken(),
                String.valueOf(2))
                .order("time desc")
                .findFirst(FeedBack.class);
    }
}
