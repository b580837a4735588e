/*
 * Gathers fixed server paths, API names, local file names, and retry and timing defaults, grouped
 * by feature into nested classes and interfaces. The features covered are cloud control, news
 * categories, hot words, feedback, news lists, update checks and hot-news notifications. The only
 * logic is getVersionCodeForDifferentApp, which derives an API name from string resources.
 * HOME_NEWS_CATEGORY_INFO stores that result in SERVER_API_NAME when the interface is first
 * initialized. The application context from ApplicationStatus must therefore be available by then,
 * and the value stays fixed for the rest of the process.
 */
package com.android.newsflow.cloudcontrol;

import android.os.Environment;
import android.text.TextUtils;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflowcore.R;

public class ProxyConstants {
    /**
     * 更新时间 * 15分钟
     */
    public static final int DEFAULT_UPDATE_TIME_MINUTE = 15;
    /**
     * 新闻紧急更新 - ~~默认重试 次数
     */
    public static final int URGENT_UPDATE_ERROR_RETRY_TIMES = 5;
    /**
     * 新闻普通更新 - ~~默认重试 次数
     */
    public static final int NORMAL_UPDATE_ERROR_RETRY_TIMES = 2;
    /**
     * 新闻紧急更新 - 时间戳分隔符
     */
    public static final String URGENT_UPDATE_SEPARATOR = "#";
    public static final String SERVICE_PREF = "service_pref";
    public static final String UPDATE_TIME = "update_time";
    public static final String BROWSER_SETTING_PREF = "com.android.browser_preferences";

    /**
     * Prefix and replacement that getVersionCodeForDifferentApp uses to rewrite the url-append
     * resource.
     */
    public static final String FROM = "from=";
    public static final String XINXILIU = "xinxiliu_";

    /**
     * 获取版本code,要传递给服务器
     *
     * @return 返回版本的标示
     */
    public static String getVersionCodeForDifferentApp() {
        // If news_flow_special_url_append is "from=abc", the method returns "xinxiliu_abc". An
        // empty value, or one not starting with "from=", falls back to the
        // news_flow_server_api_name resource.
        String urlAppend = ApplicationStatus.getApplicationContext().getString(R.string.news_flow_special_url_append);
        if (TextUtils.isEmpty(urlAppend)) {
            return ApplicationStatus.getApplicationContext().getString(R.string.news_flow_server_api_name);
        } else {
            if (urlAppend.startsWith(FROM)) {
                return XINXILIU + urlAppend.substring(FROM.length());
            } else {
                return ApplicationStatus.getApplicationContext().getString(R.string.news_flow_server_api_name);
            }
        }
    }

    /**
     * SERVER_API_URL equals SERVER_API_PATH followed by SERVER_API_NAME, written out in full.
     * HOT_WORDS, NEWS_STREAM_FEEDBACK and HOME_NEWS_INFO follow the same pattern.
     */
    public static class FUNCTIONS_VERSION {
        public static final String SERVER_API_URL = "/api/v1/ini/adminx";
        public static final String SERVER_API_PATH = "/api/v1/ini/";
        public static final String SERVER_API_NAME = "adminx";
        public static final String LOCAL_FILE = "cloud_control.json";
    }


    public interface HOME_NEWS_CATEGORY_INFO {
        boolean SHOW_DEBUG_SETTING = false;
        boolean DEFAULT_NETWORK_UPDATE = true;

        /**
         * Equals SERVER_API_PATH followed by SERVER_API_VERSION_TAG.
         */
        String SERVER_API_URL = "/api/v1/ini/xinxicate?version=2";
        String SERVER_API_VERSION_TAG = "?version=2";
        String SERVER_API_PATH = "/api/v1/ini/xinxicate";
        String SERVER_API_NAME = getVersionCodeForDifferentApp();
        String SERVER_API_NAME_DISTINCT = "xinxiliu_distinct";


        String LOCAL_FILE = "news_category.json";
    }

    public interface HOT_WORDS {
        boolean SHOW_DEBUG_SETTING = false;
        boolean DEFAULT_NETWORK_UPDATE = true;
        String SERVER_API_URL = "/api/v1/Api2my";
        String SERVER_API_PATH = "/api/v1/";
        String SERVER_API_NAME = "Api2my";
        String LOCAL_FILE = "hot_words.json";
    }

    public interface SUPPORT_SEARCH {
        String SERVER_API_URL = "/ytt/adm";
    }

    public interface NEWS_STREAM_FEEDBACK {
        String SERVER_API_URL = "/api/v1/XinxiNew/Report";
        String SERVER_API_PATH = "/api/v1/";
        String SERVER_API_NAME = "XinxiNew/Report";
    }

    public interface DFTTAD_DEFAULT_CONFIG {
        String REQUEST_APPQID = "YOUR_APP_QID";
        String REQUEST_APPTYPEID = "YOUR_APP_TYPE_ID";
        String REQUEST_SOFTNAME = "demoreader";
        String REQUEST_SOFTTYPE = "browser";
        String REQUEST_VERSION = "9.9.9";
        String NEWS_TEST_CONFIG = "";
    }

    public interface HOME_NEWS_INFO {
        boolean SHOW_DEBUG_SETTING = false;
        boolean DEFAULT_NETWORK_UPDATE = true;


        /**
         * The parameter names end in "=" so that a value can be appended directly. Pairs are
         * joined with PARAM_CONNECTOR, as in "cate=" plus a value, then "&", then "uuid=" plus a
         * value.
         */
        String CHANNEL_PARAM = "channel_api=";
        String CHANNEL_TOUTIAO = "toutiao";
        String SERVER_URL = "/api/v1/xinxi/index?";
        String SERVER_API_URL = "/api/v1/xinxiNew";
        String SERVER_API_PATH = "/api/v1/";
        String SERVER_API_NAME = "xinxiNew";
        String CATEGORY_PARAM = "cate=";
        String UUID_PARAM = "uuid=";
        String PARAM_CONNECTOR = "&";
    }

    public interface SKIP_DETAIL_CONFIG {
        boolean DEFAULT_NETWORK_UPDATE = true;
        String SERVER_API_URL = "/api/app/status";
        String LOCAL_FILE = "home_news_skip_detail.json";
    }

    public interface APK_UPDATE_CONFIG {
        boolean DEFAULT_NETWORK_UPDATE = true;
        /**
         * The URI starts with "/", so it can be appended directly to INFO_HOST or BETA_INFO_HOST,
         * neither of which ends in a slash.
         */
        String SERVER_API_URI = "/apk/api/v1/getUpgradeInfo";
        String SERVER_API_NAME = "apkupdate";
        String LOCAL_FILE = "apk_update.json";
        String INFO_HOST = "http://update.newsflow.example";
        String BETA_INFO_HOST = "http://test.update.newsflow.example";
        /**
         * Computed once, when the interface is initialized, from the external storage directory.
         * It ends with "/" so file names can be appended directly.
         */
        String EXTERNAL_DOWNLOAD_CACHE = Environment.getExternalStorageDirectory() + "/NewsFlowDownload/";
        int MIN_REQUIRED_CAPACITY = 40000000;
    }

    public interface NOTIFICATION_HOT_NEWS {
        String API_URL = "https://api.newsflow.example";
        String SERVER_API_URL = "/api/v1/xinxiNew/hotnews";
    }
}
