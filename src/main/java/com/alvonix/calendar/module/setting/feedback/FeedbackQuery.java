/*
 * LitePal queries over stored FeedBack rows. Every query except count filters on the current
 * account token with "token like ?" and orders newest first. The paged queries return at most
 * PAGE_SIZE (20) rows.
 */
package com.alvonix.calendar.module.setting.feedback;

import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.module.account.AccountManager2;

import java.util.List;

import org.litepal.LitePal;

public class FeedbackQuery {

    public static final int PAGE_SIZE = 20;

    public static FeedBack findLatest() {
        return LitePal
                .where("token like ?", AccountManager2.getToken())
                .order("time desc")
                .findFirst(FeedBack.class);
    }

    /**
     * The strict "<" keeps the cursor record itself out of the next page.
     */
    public static List<FeedBack> findOlderThan(long time) {
        return LitePal
                .where("time < ? And token like ?", String.valueOf(time), AccountManager2.getToken())
                .order("time desc")
                .limit(PAGE_SIZE)
                .find(FeedBack.class);
    }

    /**
     * Only type 2 rows count here. FeedbackManager2 compares their newest time with the server's
     * reply time.
     */
    public static FeedBack findLatestReply() {
        return LitePal
                .where("token like ? And type = ?", AccountManager2.getToken(), String.valueOf(2))
                .order("time desc")
                .findFirst(FeedBack.class);
    }

    /**
     * Counts rows of every token, unlike the other queries.
     */
    public static int count() {
        return LitePal.count(FeedBack.class);
    }

    public static List<FeedBack> getList() {
        return LitePal
                .where("token like ?", AccountManager2.getToken())
                .order("time desc")
                .limit(PAGE_SIZE)
                .find(FeedBack.class);
    }

}
