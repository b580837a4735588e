/*
 * Hosts one WebViewFragment in a FrameLayout built in code. The two static starters put a page's
 * or a game's settings into intent extras under the EXTRA_ keys. onCreate reads them back with
 * defaults, fixes the orientation, and passes each value to the fragment through its setters
 * before adding it. The keys are the only link between the starters and onCreate, so a renamed key
 * silently falls back to its default.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a game (or a page of the game server: the game center, a share page) in a
 * WebViewFragment. The intent extras carry what the fragment needs.
 */
public class WebViewActivity extends FragmentActivity {
    /**
     * Keys under which the starters write the extras and onCreate reads them.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_WINDOW_TYPE = "window_type";
    public static final String EXTRA_REQUEST_METHOD = "request_method";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SRC_APP_ID = "src_app_id";
    public static final String EXTRA_FROM_FAVORITES = "from_favorites";
    public static final String EXTRA_SCENE = "scene";
    public static final String EXTRA_CLIENT_KEY = "client_key";

    /**
     * Opens a page.
     *
     * @param windowType    1 and 3 full screen with a floating bar, 2 and 4 with a title bar
     * @param requestMethod 1 GET, else POST
     */
    public static void start(Context context, String title, String url, int windowType, int requestMethod,
                             String orientation, String appId, String srcAppId, boolean fromFavorites) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WINDOW_TYPE, windowType);
        intent.putExtra(EXTRA_REQUEST_METHOD, requestMethod);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_SRC_APP_ID, srcAppId);
        intent.putExtra(EXTRA_FROM_FAVORITES, fromFavorites);
        // NEW_TASK lets a non-activity context, such as an application context, start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a game; its page url comes from the game's details. */
    public static void startGame(Context context, String title, String appId, String srcAppId, String orientation,
                                 int scene, String clientKey) {
        // No url extra is put, so the fragment gets a null page url; window type 1 and GET are
        // fixed.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_WINDOW_TYPE, 1);
        intent.putExtra(EXTRA_REQUEST_METHOD, 1);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_SRC_APP_ID, srcAppId);
        intent.putExtra(EXTRA_SCENE, scene);
        intent.putExtra(EXTRA_CLIENT_KEY, clientKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Kept so getFragment can hand it to callers.
     */
    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String orientation = intent.getStringExtra(EXTRA_ORIENTATION);
        // Only "landscape", in any letter case, gives sensor landscape; null or any other value
        // locks the screen to portrait.
        setRequestedOrientation("landscape".equalsIgnoreCase(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout root = new FrameLayout(this);
        // The generated id gives the fragment transaction a container to replace into.
        root.setId(View.generateViewId());
        setContentView(root);

        fragment = new WebViewFragment();
        fragment.setAppId(intent.getStringExtra(EXTRA_APP_ID));
        fragment.setSrcAppId(intent.getStringExtra(EXTRA_SRC_APP_ID));
        fragment.setTitleText(intent.getStringExtra(EXTRA_TITLE));
        fragment.setPageUrl(intent.getStringExtra(EXTRA_URL));
        // Defaults when an extra is missing: window type 4, GET, scene 0, not from favorites; a
        // missing string extra stays null.
        fragment.setWindowType(intent.getIntExtra(EXTRA_WINDOW_TYPE, 4));
        fragment.setRequestMethod(intent.getIntExtra(EXTRA_REQUEST_METHOD, 1));
        fragment.setOrientation(orientation);
        fragment.setScene(intent.getIntExtra(EXTRA_SCENE, 0));
        fragment.setClientKey(intent.getStringExtra(EXTRA_CLIENT_KEY));
        fragment.setFromFavorites(intent.getBooleanExtra(EXTRA_FROM_FAVORITES, false));
        // The setters run before commit, so the fragment already has its values when it is
        // attached.
        getSupportFragmentManager().beginTransaction().replace(root.getId(), fragment).commit();
    }

    /**
     * Null until onCreate has run.
     */
    public WebViewFragment getFragment() {
        return fragment;
    }
}
