/*
 * Builds Retrofit proxies for the app's HTTP service interfaces. At class load a static
 * initializer creates three shared OkHttpClient instances: one adding AuthorizationInterceptor,
 * one adding UrlSignInterceptor, and one whose only extra interceptor is RetryInterceptor. Each
 * factory method pairs one interface with one of these clients and a base URL read from
 * ShareConfig, then passes them to createService, which builds a new Gson and Retrofit on every
 * call. Proxies made from the same client share its connection pool and interceptor chain. Two
 * nested interceptor classes rewrite a call's User-Agent header and cache headers.
 */
package com.alvonix.calendar.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvonix.calendar.module.note.sync.NotePushDataDeserializer;
import com.alvonix.calendar.module.note.sync.NoteSyncEntity;
import com.alvonix.calendar.network.config.ShareConfig;
import com.alvonix.calendar.network.converter.GsonConverterFactory2;
import com.alvonix.calendar.network.interceptor.AuthorizationInterceptor;
import com.alvonix.calendar.network.interceptor.RetryInterceptor;
import com.alvonix.calendar.network.interceptor.UrlSignInterceptor;
import com.alvonix.calendar.network.service.AlmanacApi;
import com.alvonix.calendar.network.service.AlmanacApi2;
import com.alvonix.calendar.network.service.CalendarApi;
import com.alvonix.calendar.network.service.CalendarApi2;
import com.alvonix.calendar.network.service.ContentApi;
import com.alvonix.calendar.network.service.ControlApi;
import com.alvonix.calendar.network.service.DataSyncApi;
import com.alvonix.calendar.network.service.DrinkApi;
import com.alvonix.calendar.network.service.FeedbackApi;
import com.alvonix.calendar.network.service.FollowApi;
import com.alvonix.calendar.network.service.GameApi;
import com.alvonix.calendar.network.service.LockPageApi;
import com.alvonix.calendar.network.service.NewsPushApi;
import com.alvonix.calendar.network.service.NoteApi;
import com.alvonix.calendar.network.service.NoticeApi;
import com.alvonix.calendar.network.service.ProductApi;
import com.alvonix.calendar.network.service.PunchApi;
import com.alvonix.calendar.network.service.PushApi;
import com.alvonix.calendar.network.service.SettingSyncApi;
import com.alvonix.calendar.network.service.StreamingApi;
import com.alvonix.calendar.network.service.TaobaoApi;
import com.alvonix.calendar.network.service.UrlApi;
import com.alvonix.calendar.network.service.VoiceSquareApi;
import com.alvonix.calendar.network.service.WeChatApi;
import com.alvonix.calendar.network.service.WeatherApi;
import com.alvonix.calendar.network.service.AdApi;
import com.alvonix.calendar.util.NetworkUtil2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 主类：Api的创建
 *
 */

public class ApiClient {
    /**
     * Used only by createSyncApi and createCalendarApi; its chain signs requests through
     * UrlSignInterceptor instead of adding AuthorizationInterceptor.
     */
    private static OkHttpClient headerClient;
    /**
     * Backs every factory here except the two on headerClient and the two on plainClient, so most
     * proxies pass through AuthorizationInterceptor.
     */
    private static OkHttpClient cachedClient;
    /**
     * Used by createLunarApi and createUrlApi; their requests get neither authorization nor
     * signing, only the logging base and RetryInterceptor.
     */
    private static OkHttpClient plainClient;

    static {
        // Runs once during class initialization, so all three clients exist before any factory
        // method can run. The order of the calls does not matter, because each init method starts
        // from its own fresh builder.
        initCachedClient();
        initHeaderClient();
        initPlainClient();
    }

    public static WeChatApi createAccountApi() {
        return createService(WeChatApi.class, cachedClient, ShareConfig.getInstance().getSsoUrl());
    }

    /**
     * Uses the same HDTV base URL as createLunarApi, but on the signing client.
     */
    public static CalendarApi2 createSyncApi() {
        return createService(CalendarApi2.class, headerClient, ShareConfig.getInstance().getHdtvApiUrl());
    }

    public static CalendarApi createCalendarApi() {
        return createService(CalendarApi.class, headerClient, ShareConfig.getInstance().getAlvonixCalendarUrl());
    }

    public static FollowApi createFollowApi() {
        return createService(FollowApi.class, cachedClient, ShareConfig.getInstance().getFollowApiUrl());
    }

    /**
     * Same AdApi interface as createAdBannerApi, but rooted at the ads URL; which host answers
     * depends only on which factory the caller picks.
     */
    public static AdApi createAdApi() {
        return createService(AdApi.class, cachedClient, ShareConfig.getInstance().getAdsUrl());
    }

    public static AdApi createAdBannerApi() {
        return createService(AdApi.class, cachedClient, ShareConfig.getInstance().getControlUrl());
    }

    public static ContentApi createControlApi() {
        return createService(ContentApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    public static FeedbackApi createFeedbackApi() {
        return createService(FeedbackApi.class, cachedClient, ShareConfig.getInstance().getStarPageHost());
    }

    public static PushApi createDrinkApi() {
        return createService(PushApi.class, cachedClient, ShareConfig.getInstance().getStarPushUrl());
    }

    public static ControlApi createMovieApi() {
        return createService(ControlApi.class, cachedClient, ShareConfig.getInstance().getControlAltUrl());
    }

    /**
     * prefix goes to ShareConfig.getBaseUrl unchanged, so the base URL, and with it the host that
     * every StreamingApi call reaches, can differ from one call to the next.
     */
    public static StreamingApi createResourceApi(int prefix) {
        return createService(StreamingApi.class, cachedClient, ShareConfig.getInstance().getBaseUrl(prefix));
    }

    public static UrlApi createVideoApi() {
        return createService(UrlApi.class, cachedClient, ShareConfig.getInstance().getWeatherExtUrl());
    }

    public static AlmanacApi createAlmanacApi() {
        return createService(AlmanacApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    /**
     * The almanac of the TV box service answers without the Result envelope and without signing.
     */
    public static AlmanacApi2 createLunarApi() {
        return createService(AlmanacApi2.class, plainClient, ShareConfig.getInstance().getHdtvApiUrl());
    }

    public static VoiceSquareApi createRankApi() {
        return createService(VoiceSquareApi.class, cachedClient, ShareConfig.getInstance().getStarPageAltUrl());
    }

    public static DataSyncApi createTopicApi() {
        return createService(DataSyncApi.class, cachedClient, ShareConfig.getInstance().getStarPageMirrorUrl());
    }

    public static WeatherApi createShopApi() {
        return createService(WeatherApi.class, cachedClient, ShareConfig.getInstance().getStarPageNewsUrl());
    }

    public static LockPageApi createSearchApi() {
        return createService(LockPageApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    public static NoticeApi createGiftApi() {
        return createService(NoticeApi.class, cachedClient, ShareConfig.getInstance().getStarPageFeedUrl());
    }

    public static NewsPushApi createShareApi() {
        return createService(NewsPushApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    public static NoteApi createMessageApi() {
        return createService(NoteApi.class, cachedClient, ShareConfig.getInstance().getStarNoteUrl());
    }

    public static SettingSyncApi createNewsApi() {
        return createService(SettingSyncApi.class, cachedClient, ShareConfig.getInstance().getStarPageSearchUrl());
    }

    public static ProductApi createProductApi() {
        return createService(ProductApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    /**
     * Delegates to createProductApi, so each call returns a new proxy over a new Retrofit instance
     * rather than a cached one.
     */
    public static ProductApi getService() {
        return createProductApi();
    }

    /**
     * The caller supplies the base URL and the proxy runs on plainClient, so these ProductApi
     * calls skip the AuthorizationInterceptor that createProductApi's proxy applies.
     */
    public static ProductApi createUrlApi(String baseUrl) {
        return createService(ProductApi.class, plainClient, baseUrl);
    }

    public static WeatherApi createLiveApi() {
        return createService(WeatherApi.class, cachedClient, ShareConfig.getInstance().getWeatherUrl());
    }

    public static PunchApi createRecommendApi() {
        return createService(PunchApi.class, cachedClient, ShareConfig.getInstance().getPunchUrl());
    }

    public static GameApi createChannelApi() {
        return createService(GameApi.class, cachedClient, ShareConfig.getInstance().getPunchUrl());
    }

    public static TaobaoApi createImageApi() {
        return createService(TaobaoApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    public static DrinkApi createStatusApi() {
        return createService(DrinkApi.class, cachedClient, ShareConfig.getInstance().getStarPageApiUrl());
    }

    private static <T> T createService(Class<T> clazz, OkHttpClient client, String url) {
        //添加gson 反序列化格式
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The deserializer is registered for NoteSyncEntity.Item in every service's Gson, so it
        // handles that type in any response that contains it. Date fields are read and written
        // with the yyyy-MM-dd HH:mm:ss pattern.
        gsonBuilder.registerTypeAdapter(NoteSyncEntity.Item.class, new NotePushDataDeserializer())
                .setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = gsonBuilder.create();
        // Retrofit.Builder.baseUrl throws on a null or unparsable URL, and on one whose path does
        // not end in '/'. A relative path that starts with '/' is resolved from the host root, so
        // a base ending in /x/ combined with /api/src/list loses /x/.
        // RxJava2CallAdapterFactory.create() adds no scheduler, so each returned Observable or
        // Flowable makes a new HTTP call on whichever thread subscribes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create(gson))
                .build();

        //根据接口创建对象
        return retrofit.create(clazz);
    }

    /**
     * Shared base of all three clients. Each call returns a new builder, so interceptors added by
     * one init method never reach another client. OkHttp's own retry on connection failure is on,
     * with 5 s to connect and 10 s each to write and to read.
     */
    private static OkHttpClient.Builder newClientBuilder() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE makes the logger write nothing. As the first application interceptor, it would see
        // each request before the later interceptors change it.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);

        return builder;
    }

    /**
     * Application interceptors run in the order they are added: logging, then
     * AuthorizationInterceptor, then RetryInterceptor built with 2. RetryInterceptor therefore
     * receives the request as AuthorizationInterceptor left it, and any repeated chain.proceed
     * from it does not go back through AuthorizationInterceptor.
     */
    private static void initCachedClient() {
        // With the class lock and the second null check, a repeated call keeps the existing client
        // instead of replacing it.
        if (cachedClient == null) {
            synchronized (ApiClient.class) {
                if (cachedClient == null) {
                    cachedClient = newClientBuilder()
                            .addInterceptor(new AuthorizationInterceptor())
                            .addInterceptor(new RetryInterceptor(2))
                            .build();
                }
            }
        }
    }

    /**
     * Same layering as initCachedClient, with UrlSignInterceptor in the middle slot, so
     * RetryInterceptor sees the request after it has been signed.
     */
    private static void initHeaderClient() {
        if (headerClient == null) {
            synchronized (ApiClient.class) {
                if (headerClient == null) {
                    headerClient = newClientBuilder()
                            .addInterceptor(new UrlSignInterceptor())
                            .addInterceptor(new RetryInterceptor(2))
                            .build();
                }
            }
        }
    }

    /**
     * Only logging and RetryInterceptor are added, so requests carry just what callers and the
     * service annotations put on them, plus anything RetryInterceptor adds.
     */
    private static void initPlainClient() {
        if (plainClient == null) {
            synchronized (ApiClient.class) {
                if (plainClient == null) {
                    plainClient = newClientBuilder()
                            .addInterceptor(new RetryInterceptor(2))
                            .build();
                }
            }
        }
    }

    /**
     * Sets the User-Agent of each request it handles to the fixed text UA.
     */
    private static class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The remove comes first because addHeader appends; without it, a request that already
            // had a User-Agent would carry two.
            Request requestWithUserAgent = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", "UA")
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    /**
     * Chooses a cache policy from connectivity: offline requests are forced to the cache, online
     * ones to the network, and the response's Cache-Control is rewritten to match the state.
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtil2.isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }

            Response response = chain.proceed(request);

            // Connectivity is checked again after the response arrives, so if it changed during
            // the call, the rewritten headers follow the new state rather than the one the request
            // used.
            if (NetworkUtil2.isNetworkAvailable()) {
                // 3600 seconds, so a stored response counts as fresh for one hour.
                int maxAge = 60 * 60;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // stale => 1 day
                int maxStale = 60 * 60 * 24;
                // only-if-cached with a max-stale of 86400 seconds lets a cached copy be used
                // without the server for up to that long past expiry.
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }
}
