/*
 * Starts WebViewActivity with a title, a page URL and window type 4, then checks what its fragment
 * puts up: the web view, a visible top bar showing the title, and the load of the URL. The address
 * the web view loads has common parameters appended, starting with sdk_version.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game page: the activity puts the game fragment up with its web view and title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewActivityTest {

    @Test
    public void pageShowsItsTitleAndWebView() {
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, "分享");
        intent.putExtra(WebViewActivity.EXTRA_URL, "http://localhost/share.html");
        intent.putExtra(WebViewActivity.EXTRA_WINDOW_TYPE, 4);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The content lives in the fragment the activity hosts, so views are found from the
        // fragment's root rather than from the activity.
        View root = activity.getFragment().getView();
        assertNotNull(root);
        WebView web = root.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_wv_content"));
        assertNotNull(web);
        TextView title = root.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_tv_charge_title"));
        assertEquals("分享", title.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_rl_top")).getVisibility());
        // the page's address has no query, so the common params come after a '?'
        String url = shadowOf(web).getLastLoadedUrl();
        // Passing url as the message prints the loaded address if the prefix does not match.
        assertTrue(url, url.startsWith("http://localhost/share.html?sdk_version="));
    }
}
