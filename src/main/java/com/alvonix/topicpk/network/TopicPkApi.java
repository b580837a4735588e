/*
 * Declares the topic PK server's endpoints for Retrofit. Each method returns an Observable that
 * sends its HTTP request when subscribed and emits one answer parsed into a model class. Reads
 * send their arguments as URL query parameters, and the bet goes as a form POST. Every call except
 * the home query carries the user's token as sso_tk. The paths begin with a slash, so Retrofit
 * resolves them against the host root and drops any path in the base URL.
 */
package com.alvonix.topicpk.network;

import com.alvonix.topicpk.model.GuessTheMarketModel;
import com.alvonix.topicpk.model.HomeTopicData;
import com.alvonix.topicpk.model.HomeTopicModel;
import com.alvonix.topicpk.model.ListTopicsData;
import com.alvonix.topicpk.model.ListTopicsModel;
import com.alvonix.topicpk.model.MyTopicsData;
import com.alvonix.topicpk.model.MyTopicsModel;
import com.alvonix.topicpk.model.TopicBetModel;
import com.alvonix.topicpk.model.TopicDetailData;
import com.alvonix.topicpk.model.TopicDetailModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The topic PK server.
 */
public interface TopicPkApi {
    @GET("/topic/home")
    Observable<HomeTopicModel<List<HomeTopicData>>> getHomeTopic();

    @GET("/topic/list")
    Observable<ListTopicsModel<List<ListTopicsData>>> getListTopics(@Query("sso_tk") String token,
                                                                   @Query("page") int page);

    /**
     * The caller chooses both page and size; they go to the server as given.
     */
    @GET("/topic/my")
    Observable<MyTopicsModel<List<MyTopicsData>>> getMyTopics(@Query("sso_tk") String token,
                                                             @Query("page") int page,
                                                             @Query("size") int size);

    @GET("/topic/detail")
    Observable<TopicDetailModel<TopicDetailData>> getTopicDetail(@Query("sso_tk") String token,
                                                                 @Query("topic_id") String topicId);

    @FormUrlEncoded
    @POST("/topic/bet")
    Observable<TopicBetModel> postTopicBet(@Field("sso_tk") String token,
                                           @Field("version") String version,
                                           @Field("action") String action,
                                           @Field("mac") String mac,
                                           @Field("imei") String imei,
                                           @Field("amount") int amount,
                                           @Field("viewpoint") int viewpoint,
                                           @Field("topic_id") String topicId);

    /**
     * Reuses the TopicDetailModel envelope, with GuessTheMarketModel as its data.
     */
    @GET("/topic/guess_market")
    Observable<TopicDetailModel<GuessTheMarketModel>> getGuessTheMarketData(@Query("sso_tk") String token,
                                                                            @Query("imei") String imei);
}
