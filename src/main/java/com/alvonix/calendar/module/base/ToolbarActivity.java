/*
 * Activity base that, during bindUI, finds the toolbar by getToolbarId and titles it from
 * getToolbarTitle. It installs the toolbar as the support action bar with an up arrow and routes
 * navigation taps to onNavigationClick. Going back first starts the main screen when
 * App.hasMultipleActivities returns false, then finishes.
 */
package com.alvonix.calendar.module.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.MainActivity;

public abstract class ToolbarActivity<P extends Presenter> extends VActivity<P> {

    protected Toolbar mToolbar;

    protected abstract String getToolbarTitle();
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Looked up in the activity's content, so the layout must already be set when bindUI runs.
        mToolbar = (Toolbar) findViewById(getToolbarId());
        if (mToolbar == null) {
            throw new IllegalArgumentException("you must include a toolbar widget in you layout file");
        }
        mToolbar.setTitle(getToolbarTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // getSupportActionBar returns this toolbar only because setSupportActionBar ran above.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Called when the toolbar's navigation icon is tapped; by default goes back as onNavigateBack.
     */
    protected void onNavigationClick() {
        onNavigateBack();
    }

    protected void onNavigateBack() {
        // When App reports no other activity, the main screen is started before this one finishes.
        if (!App.hasMultipleActivities()) {
            MainActivity.startMainActivity(this);
        }
        finish();
    }
}
