/*
 * Fetches notice banners and birthday entries, each as a Flowable of a Result list; the banner
 * call sends channel, source, version and type queries.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.remind.tab2.RemindInfo;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NoticeApi {

    @GET("/ui/NoticeBanner")
    Flowable<Result<List<RemindInfo>>> getNoticeBanner(@Query("channel") String channel,
                                                       @Query("source") String source,
                                                       @Query("version") int versionCode,
                                                       @Query("type") String type);

    /**
     * Takes no arguments. Its relative path resolves against the base URL's own path, unlike the
     * slash-led banner path.
     */
    @GET("staticdata/birthday")
    Flowable<Result<List<JumpInfo>>> getBirthdayInfo();

}
