/*
 * Edits a note's free-text "comprehend" remark. The text arrives in the launching intent's extra,
 * is edited in an EditText, and goes back to the caller under the same extra with RESULT_OK. Three
 * ComprehendFragment pages, numbered 1 to 3, sit in tabs below the editor. A String posted on the
 * default EventBus replaces the editor text. hasUnsavedChanges tracks whether the text differs
 * from its baseline, and back or up navigation with unsaved changes shows a save-or-exit dialog
 * instead of leaving.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteComprehendActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener,
        TextWatcher, View.OnClickListener {

    private static final String TAG = NoteComprehendActivity.class.getSimpleName();

    @BindView(R.id.note_comprehend_tab_layout)
    TabLayout mCategoryTab;
    @BindView(R.id.note_comprehend_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.clear_select)
    ImageView mClearSelect;
    @BindView(R.id.comprehend_select_edit)
    EditText mEditText;

    private ComprehendFragment ancientFragment;
    private ComprehendFragment modernFragment;
    private ComprehendFragment foreignFragment;

    /**
     * This is the baseline afterTextChanged compares the editor against. It is set from the intent
     * extra in bindUI and again in saveComprehend.
     */
    private String comprehendText;
    /**
     * Read and reset by both back paths. Edits, clears and bus updates set it.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Kept so showSaveDialog can avoid stacking a second dialog and onDestroy can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_comprehend);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_comprehend;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mToolbar.setTitleTextColor(getColor(R.color.note_edit_confirm));
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        mClearSelect.setOnClickListener(this);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.note_ancient_prose));
        tabTitles.add(getString(R.string.note_modern_times));
        tabTitles.add(getString(R.string.note_foreign_language));
        Intent intent = getIntent();
        // setText runs before the watcher is added, so loading the initial text does not count as
        // an edit.
        if (intent != null && intent.hasExtra("comprehend")) {
            comprehendText = intent.getStringExtra("comprehend");
            mEditText.setText(comprehendText);
        }
        mEditText.addTextChangedListener(this);
        List<Fragment> fragments = new ArrayList<>();
        ancientFragment = new ComprehendFragment();
        ancientFragment = ComprehendFragment.newInstance(1);
        modernFragment = new ComprehendFragment();
        modernFragment = ComprehendFragment.newInstance(2);
        foreignFragment = new ComprehendFragment();
        foreignFragment = ComprehendFragment.newInstance(3);
        fragments.add(ancientFragment);
        fragments.add(modernFragment);
        fragments.add(foreignFragment);
        ComprehendPagerAdapter adapter = new ComprehendPagerAdapter(getFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // With three pages and a limit of 3, all pages stay created once laid out, even while
        // swiping between them.
        mViewPager.setOffscreenPageLimit(3);
        mCategoryTab.setupWithViewPager(mViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnComprehendChange(String comprehend) {
        if (!mEditText.getText().toString().equals(comprehend)) {
            hasUnsavedChanges = true;
        }
        mEditText.setText(comprehend);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.with("NpEditRemarkListExp", TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration lasts until onDestroy unregisters, so events also arrive while the activity
        // is paused.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.img_save_music)
    public void onProcessSave() {
        saveComprehend();
        EventTracker.with("NpEditRemarkSaveClk", TrackingConstants.EventTypeNames.CLICK).send();
    }

    @Override
    protected void onNavigateBack() {
        // The flag is cleared as the dialog opens, so the next back action after the dialog is
        // dismissed leaves without asking.
        if (hasUnsavedChanges) {
            showSaveDialog();
            hasUnsavedChanges = false;
        } else {
            super.onNavigateBack();
        }
    }

    public void saveComprehend() {
        Intent intent = new Intent();
        // An empty editor produces an empty string, never null, in the result extra.
        if (TextUtils.isEmpty(mEditText.getText())) {
            comprehendText = "";
        } else {
            comprehendText = mEditText.getText().toString();
        }
        intent.putExtra("comprehend", comprehendText);
        // Every save sets RESULT_OK and finishes, so saving always closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page indexes 0, 1 and 2 each send their own tracking event; any other index sends
        // nothing.
        switch (position) {
            case 0:
                EventTracker.with("NpEditRemarkAncientClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
            case 1:
                EventTracker.with("NpEditRemarkModernClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
            case 2:
                EventTracker.with("NpEditRemarkForeignClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_select:
                mEditText.setText("");
                // The flag is set after setText, whose watcher call has already run. A clear
                // therefore always counts as unsaved, even when comprehendText was already empty.
                hasUnsavedChanges = true;
                EventTracker.with("NpEditRemarkDeleteClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Comparing against comprehendText lets an edit that restores the original clear the flag
        // again. For example, typing one letter and then deleting it ends with false.
        if (!comprehendText.equals(s.toString())) {
            hasUnsavedChanges = true;
        } else {
            hasUnsavedChanges = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges) {
            showSaveDialog();
            hasUnsavedChanges = false;
        } else {
            super.onBackPressed();
        }
    }

    public void showSaveDialog() {
        // A new dialog is built only when none exists or the last one is hidden, so repeated back
        // presses do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            View view = View.inflate(this, R.layout.widget_save_dialog, null);
            TextView exit = (TextView) view.findViewById(R.id.exit);
            TextView save = (TextView) view.findViewById(R.id.save);
            TextView content = (TextView) view.findViewById(R.id.save_dialog_content);
            content.setText(R.string.note_save_comprehend);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Exit finishes without setResult, so the caller gets the default
                    // RESULT_CANCELED and the edits are dropped.
                    finish();
                }
            });
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveComprehend already calls finish, so the dismiss that follows only tears
                    // down the dialog.
                    saveComprehend();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    EventTracker
                            .with("NpEditReturnConformClk", TrackingConstants.EventTypeNames.EXPOSE)
                            .addProp("from", "退出设置感悟")
                            .send();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            dialog = builder.create();
            // Outside touches are ignored, so the user has to pick save or exit. The back key can
            // still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            EventTracker.
                    with("NpEditReturnPopupExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("from", "退出设置感悟")
                    .send();
        }
    }

    /**
     * Serves a fixed fragment list with matching tab titles. Both lists must have the same length
     * and order, because getPageTitle indexes the titles by page position.
     */
    private static class ComprehendPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        private List<String> mTabs;

        ComprehendPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
            super(fm);
            this.mFragments = fragments;
            this.mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }
    }
}
