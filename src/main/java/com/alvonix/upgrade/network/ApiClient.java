/*
 * Builds Retrofit UpgradeApi services over two shared OkHttp clients created once when the class
 * loads: a plain one, and one that also runs an UpgradeInterceptor bound to the UpgradeManager
 * singleton. Both clients share the same logging, retry and timeout setup, so each create call
 * only picks a client and a base URL. The beta host is chosen while UpgradeConfig.debugMode is
 * set. The logging level is fixed by debugMode at class load, while the base URL is re-read on
 * every create call.
 */
package com.alvonix.upgrade.network;

import com.alvonix.upgrade.UpgradeConfig;
import com.alvonix.upgrade.UpgradeInterceptor;
import com.alvonix.upgrade.UpgradeManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    /**
     * Assigned only by the init methods during static initialization and never reset, so every
     * service built later reuses the same two clients and their connection pools.
     */
    private static OkHttpClient plainClient, interceptedClient;
    /**
     * 获取版本信息的线上地址
     */
    private static final String BASE_URL = "http://update-server.example";
    private static final String BETA_BASE_URL = "http://beta.update-server.example";

    static {
        initPlainClient();
        // Building this client constructs the UpgradeInterceptor, so UpgradeManager must already
        // be usable when ApiClient is first touched.
        initInterceptedClient();
    }

    public static UpgradeApi createApi() {
        OkHttpClient client = plainClient;
        String baseUrl = UpgradeConfig.debugMode ? BETA_BASE_URL : BASE_URL;
        return buildService(UpgradeApi.class, client, baseUrl);
    }

    public static UpgradeApi createInterceptedApi() {
        OkHttpClient client = interceptedClient;
        String baseUrl = UpgradeConfig.debugMode ? BETA_BASE_URL : BASE_URL;
        return buildService(UpgradeApi.class, client, baseUrl);
    }

    /**
     * Each call builds a new Retrofit instance; responses are decoded with GsonConverterFactory2,
     * and service methods may return RxJava 2 types such as Flowable and Observable.
     */
    private static <T> T buildService(Class<T> clz, OkHttpClient client, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.createDefault())
                .build();
        return retrofit.create(clz);
    }

    private static OkHttpClient.Builder newClientBuilder() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (UpgradeConfig.debugMode) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
    }

    private static void initPlainClient() {
        if (plainClient == null) {
            synchronized (ApiClient.class) {
                if (plainClient == null) {
                    plainClient = newClientBuilder()
                            .build();
                }
            }
        }
    }

    private static void initInterceptedClient() {
        if (interceptedClient == null) {
            synchronized (ApiClient.class) {
                if (interceptedClient == null) {
                    interceptedClient = newClientBuilder()
                            .addInterceptor(new UpgradeInterceptor(UpgradeManager.getInstance()))
                            .build();
                }
            }
        }
    }
}
