/*
 * Hosts a RemindTabFragment for type 1, which lists the to-dos, under a toolbar whose add icon
 * opens AddTodoActivity.
 */
package com.alvonix.calendar.module.remind.todo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the fragment itself, so adding it only
        // on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, RemindTabFragment.newInstance(1))
                    .commit();
        }
    }

    /**
     * The reminder toolbar menu, with only its right icon (add) kept.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same menu as the birthday, anniversary and countdown screen: search is hidden and only
        // the right icon stays.
        getMenuInflater().inflate(R.menu.remind_toolbar, menu);
        menu.findItem(R.id.remind_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remind_right_icon) {
            // No day is passed, so the new to-do starts at the next whole hour from now.
            AddTodoActivity.start(RemindTodoActivity.this, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(RemindTodoActivity.class).launch();
    }
}
