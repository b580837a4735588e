package com.alvonix.calendar.module.remind.todo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.remind.tab.RemindTabFragment;

/**
 * The coming to-dos, with a button that adds one.
 */
public class RemindTodoActivity extends ToolbarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_todo;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.todo);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTodoActivity.start(RemindTodoActivity.this, null);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, RemindTabFragment.newInstance(1))
                    .commit();
        }
    }

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(RemindTodoActivity.class).launch();
    }
}
