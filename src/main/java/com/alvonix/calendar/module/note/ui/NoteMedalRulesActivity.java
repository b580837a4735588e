/*
 * Lists how each note medal is earned on its own toolbar screen. bindUI puts one
 * NoteMedalRulesSection into a SectionedRecyclerViewAdapter on a vertical list. initData then
 * fills the section from two string arrays and refreshes the list. The order matters: initData
 * uses rulesSection, which exists only after bindUI. start is the entry point other screens use to
 * open it.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

public class NoteMedalRulesActivity extends ToolbarActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private SectionedRecyclerViewAdapter adapter;
    private NoteMedalRulesSection rulesSection;

    @Override
    protected String getToolbarTitle() {

        return getString(R.string.note_how_achieve_medal);
    }

    /**
     * The screen has no presenter; its data comes only from resources.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_medal_rules_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        rulesSection = new NoteMedalRulesSection(this);
        adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection(rulesSection);
        recyclerView.setLayoutManager(new LinearLayoutManager(NoteMedalRulesActivity.this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The section pairs titles and descriptions by position, so both arrays must list medals
        // in the same order, and descriptions must be at least as long as titles.
        String[] titles = getResources().getStringArray(R.array.note_medal_entries);
        String[] descriptions = getResources().getStringArray(R.array.note_medal_rule_entries);
        rulesSection.setData(titles, descriptions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens this activity from the given activity through ActivityLauncher.
     */
    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(NoteMedalRulesActivity.class).launch();
    }
}
