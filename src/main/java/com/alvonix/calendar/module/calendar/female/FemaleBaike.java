/*
 * Activity with a toolbar, a fixed layout and a title from menstrual_description_title. It has no
 * presenter and loads no data. The static start method opens it from another activity through
 * ActivityLauncher.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.util.StatusBarUtils;

public class FemaleBaike extends ToolbarActivity {

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.female_calendar_baike_activity;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menstrual_description_title);
    }

    /**
     * newP passes this null on as the presenter.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void bindUI(final View rootView) {
        super.bindUI(rootView);
        // Uses the same color that FemaleAnalyseFragment sets on its toolbar.
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.female_color_3));
    }
    
    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity) 
                .to(FemaleBaike.class) 
                .launch(); 
    }
}
