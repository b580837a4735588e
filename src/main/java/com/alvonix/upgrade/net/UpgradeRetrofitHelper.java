/*
 * Lazily builds and caches two UpgradeApi services on the same base URL, which differ only in
 * their OkHttp client. The info client has short timeouts. The download client adds
 * UpgradeInterceptor, so reading the file posts progress events. Both getters are synchronized, so
 * each service is built only once even when first called from several threads.
 */
package com.alvonix.upgrade.net;

import com.alvonix.upgrade.UpgradeConfig;
import com.alvonix.upgrade.UpgradeInterceptor;
import com.alvonix.upgrade.UpgradeManager;
import com.alvonix.upgrade.network.GsonConverterFactory2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Services of the upgrade server: the offer query, and the download whose reads report progress.
 * The system property upgrade.server, where set, names another server.
 */
public class UpgradeRetrofitHelper {
    private static final String BASE_URL = "http://update-server.example";
    private static final String BETA_BASE_URL = "http://beta.update-server.example";

    private static UpgradeApi infoApi;
    private static UpgradeApi downloadApi;

    public static synchronized UpgradeApi getUpgradeInfo() {
        if (infoApi == null) {
            infoApi = create(new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build());
        }
        return infoApi;
    }

    public static synchronized UpgradeApi downloadApk() {
        if (downloadApi == null) {
            downloadApi = create(new OkHttpClient.Builder()
                    .addInterceptor(new UpgradeInterceptor(UpgradeManager.getInstance()))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build());
        }
        return downloadApi;
    }

    private static UpgradeApi create(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("upgrade.server", UpgradeConfig.debugMode ? BETA_BASE_URL : BASE_URL))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.createDefault())
                .build()
                .create(UpgradeApi.class);
    }
}
