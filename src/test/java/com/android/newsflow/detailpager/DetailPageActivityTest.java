package com.android.newsflow.detailpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;

import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.home.webview.LeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The article page a news item opens: it shows the article's address in its web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailPageActivityTest {

    @After
    public void tearDown() {
        NewsFlow.clearEnvironment();
    }

    @Test
    public void articlePageLoadsTheNewsAddress() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("3082")};
        NewsFlow.initEnvironment(app);

        Intent intent = new Intent(app, DetailPageActivity.class);
        intent.putExtra("uri", "https://news.example.com/a/1.html");
        DetailPageActivity activity = Robolectric.buildActivity(DetailPageActivity.class, intent).setup().get();

        LeWebView web = find(activity.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("https://news.example.com/a/1.html", shadowOf(web).getLastLoadedUrl());
    }

    private static LeWebView find(View view) {
        if (view instanceof LeWebView) {
            return (LeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
