/*
 * Keeps a single instance that decides which user agent string to use for a URL. Creating the
 * instance resets the stored user agent entry to savedUserAgent. getUserAgentFor returns that
 * stored value unless a URL-substring rule in userAgentPairs matches first.
 */
package com.android.newsflow.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.android.newsflow.base.ApplicationStatus;

import java.util.ArrayList;

public class UserAgentManager {

    private static UserAgentManager instance;
    private String[] userAgentList;
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) "
            + "AppleWebKit/534.24 (KHTML, like Gecko) Chrome/37.0.696.34 Safari/534.24";
    public static final String IPHONE_USER_AGENT = "Mozilla/5.0 (iPhone; U; CPU iPhone OS "
            + "4_0 like Mac OS X; en-us) AppleWebKit/532.9 "
            + "(KHTML, like Gecko) Version/4.0.5 Mobile/8A293 Safari/6531.22.7";
    public static final String IPAD_USER_AGENT = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like "
            + "Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) "
            + "Version/4.0.4 Mobile/7B367 Safari/531.21.10";
    private SharedPreferences prefs;
    private String vendorTag = "LSY";
    private String savedUserAgent = null;

    /**
     * Each pair holds a user agent string first and a URL substring second; the static block
     * creates the list empty.
     */
    private static ArrayList<Pair<String, String>> userAgentPairs;
    /**
     * The lower-cased locale of the app's resources; for example, en_US becomes en_us.
     */
    String localeTag = ApplicationStatus.getApplicationContext().getResources()
            .getConfiguration().locale.toString().toLowerCase();
    public static final String EMPTY_VALUE = "";

    static {
        userAgentPairs = new ArrayList<Pair<String, String>>();
    }

    public static UserAgentManager getInstance() {
        if (instance == null) {
            instance = new UserAgentManager();
        }
        return instance;
    }

    private UserAgentManager() {
        resetUserAgent();
    }

    public void resetUserAgent() {
        prefs = PreferenceManager.getDefaultSharedPreferences(
                ApplicationStatus.getApplicationContext());
        // savedUserAgent is null here, and putString with null removes the entry. Afterwards
        // getUserAgentFor returns its default, also null, until something else writes the key.
        prefs.edit().putString(SettingKeys.userAgent, savedUserAgent).apply();
    }

    public String getUserAgentFor(String inputUrl) {
        String result = prefs.getString(SettingKeys.userAgent, savedUserAgent);

        // A null URL skips the rules. Otherwise the first pair whose second value occurs in the
        // URL decides the result.
        if (inputUrl == null) return result;
        for (int i = 0; i < userAgentPairs.size(); ++i) {
            if (inputUrl.contains(userAgentPairs.get(i).second))
                return userAgentPairs.get(i).first;
        }

        return result;
    }
}
