/*
 * Builds one Retrofit client for TopicPkApi and hands out its calls unchanged. Callers choose
 * schedulers, subscribe and check errno themselves. The first getInstance call constructs the
 * client, with 10 second connect and read timeouts on OkHttp and Gson parsing of answers into the
 * model classes. Every later call shares that same client and its connection pool.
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
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Requests of the topic PK cards: home topics, pages of topics, the user's guesses, a topic's
 * detail, a bet, and the guess-the-market entry. The server is the "topicpk.url" system property
 * when set.
 */
public class TopicPkNetworkManager {
    private static final String BASE_URL = "http://topicpk.newsflow.example";
    /**
     * volatile ensures that a thread which sees a non-null instance also sees its api field fully
     * built, which double-checked locking depends on.
     */
    private static volatile TopicPkNetworkManager instance;

    private final TopicPkApi api;

    private TopicPkNetworkManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // The system property is read once, here, so changing it later has no effect on the shared
        // client. Retrofit throws IllegalArgumentException if the value is not a valid http or
        // https URL.
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("topicpk.url", BASE_URL))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TopicPkApi.class);
    }

    public static TopicPkNetworkManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each constructing a client.
        if (instance == null) {
            synchronized (TopicPkNetworkManager.class) {
                if (instance == null) {
                    instance = new TopicPkNetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each returned Observable is cold: nothing is sent until subscription, and each subscription
     * sends its own request.
     */
    public Observable<HomeTopicModel<List<HomeTopicData>>> getHomeTopic() {
        return api.getHomeTopic();
    }

    public Observable<ListTopicsModel<List<ListTopicsData>>> getListTopics(String token, int page) {
        return api.getListTopics(token, page);
    }

    public Observable<MyTopicsModel<List<MyTopicsData>>> getMyTopics(String token, int page, int size) {
        return api.getMyTopics(token, page, size);
    }

    public Observable<TopicDetailModel<TopicDetailData>> getTopicDetail(String token, String topicId) {
        return api.getTopicDetail(token, topicId);
    }

    public Observable<TopicBetModel> postTopicBet(String token, String version, String action, String mac,
                                                  String imei, int amount, int viewpoint, String topicId) {
        // The arguments are forwarded positionally. amount and viewpoint are both int, so swapping
        // them at a call site compiles and sends the wrong values.
        return api.postTopicBet(token, version, action, mac, imei, amount, viewpoint, topicId);
    }

    public Observable<TopicDetailModel<GuessTheMarketModel>> getGuessTheMarketData(String token, String imei) {
        return api.getGuessTheMarketData(token, imei);
    }
}
