/*
 * Shows an ExchangeFragment in a FrameLayout built in code, with no layout file. The static start
 * method opens the screen from any Context.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Exchanges the user's coins for the host app's money (ExchangeFragment).
 */
public class ExchangeActivity extends FragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        // A non-Activity context has no task to start the screen into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK from it.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The fragment transaction needs a container id, and generateViewId gives one that does
        // not clash with resource ids.
        root.setId(View.generateViewId());
        setContentView(root);
        // After recreation, the saved state brings the fragment back, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(root.getId(), new ExchangeFragment()).commit();
        }
    }
}
