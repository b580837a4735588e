/*
 * Shows a note search screen in which each edit of the search field either clears the result area
 * or asks the presenter to search for the typed keyword. bindUI wires the search view's listeners
 * and the list layout, and initData then builds a sectioned adapter holding one result section.
 * Results come back through setResults, which fills that section and toggles the empty view.
 * onResume repeats the search for the current text, and tapping a result opens NoteDetailsActivity
 * with the note id and, if there is one, the keyword.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.presenter.SearchNotePresenter;
import com.alvonix.calendar.widget.LeSearchView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchNoteActivity extends VActivity<SearchNotePresenter> implements TextWatcher,
        TextView.OnEditorActionListener,
        NoteSearchResultSection.ItemClickListener {

    /**
     * Stays null until initData runs, so setResults only updates the list after setup.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private NoteSearchResultSection resultSection;
    private static final String FROM_KEY = "from";
    /**
     * Keys for the extras put into the detail screen's intent when the click carries a keyword.
     */
    public static final String KEYWORD_KEY = "keyword";
    public static final String IS_SEARCH_KEY = "isSearch";
    private static final int SEARCH_MODE = 2;


    @BindView(R.id.result_empty_view) View mEmptyView;
    @BindView(R.id.result_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.search_view) LeSearchView mSearchView;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Goes through the public createSearchNotePresenter, so overriding that method changes the
     * presenter this screen uses.
     */
    @Override
    public SearchNotePresenter newP() {
        return  createSearchNotePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_note;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setSupportActionBar(mToolbar);
        mSearchView.setCursorColor(getColor(R.color.calendar_primary));
        mSearchView.setHint(getString(R.string.search_hint));
        mSearchView.setOnTextChangedListener(this);
        mSearchView.setOnEditorActionListener(this);
        // Cancel closes the whole screen, and returning true after finish() reports the cancel as
        // handled.
        mSearchView.setOnCancelListener(new LeSearchView.CancelListener() {
            @Override
            public boolean onCancel() {
                finish();
                return true;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // One section holds every result; it takes this activity as its context and reports item
        // clicks back here.
        resultSection = new NoteSearchResultSection(this);
        sectionAdapter.addSection(resultSection);
        mRecyclerView.setAdapter(sectionAdapter);
        resultSection.setItemClickListener(this);
    }

    /**
     * The list must be non-null because its size is read first. The empty view's visibility is set
     * even before initData, but the rows are dropped until the adapter exists.
     */
    public void setResults(List<Note> list){
        if (list.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.INVISIBLE);
        }
        if (sectionAdapter != null) {
            resultSection.setList(list);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Typing "ab" runs this twice, searching "a" and then "ab". Clearing the field hides both
     * views without searching, so the section keeps its last list until the next non-empty
     * keyword.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        if (TextUtils.isEmpty(keyword)){
            mRecyclerView.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.INVISIBLE);
        }else {
            // The empty view stays hidden until setResults shows whether this keyword matched
            // anything.
            mEmptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The keyword is set on the section before the search starts, so rows bound from its
            // results see the same keyword.
            resultSection.setKeyword(keyword);
            getP().searchNotes(keyword);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    public SearchNotePresenter createSearchNotePresenter(){
        return new SearchNotePresenter();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The search view's listeners are detached before super.onDestroy so it cannot call back
        // into this finished activity.
        mSearchView.setOnTextChangedListener(null);
        mSearchView.setOnEditorActionListener(null);
        mSearchView.setOnCancelListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running the current keyword on each resume refreshes the results after returning from
        // another screen, such as the detail screen. The null check covers a resume with no bound
        // view.
        if (mSearchView != null) {
            String keyword = mSearchView.getEditText().getText().toString();
            if (!TextUtils.isEmpty(keyword)){
                getP().searchNotes(keyword);
            }
        }
    }

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(SearchNoteActivity.class).launch();
    }

    /**
     * 点击笔记项
     *
     * @param v 点击的View
     * @param noteId 笔记ID
     */
    @Override
    public void onItemClick(View v, int noteId, String keyword) {
        Intent intent = new Intent(this, NoteDetailsActivity.class);
        Bundle bundle = new Bundle();
        // With a null keyword only the note id is sent, and IS_SEARCH_KEY is left unset.
        if (keyword != null){
            bundle.putString(KEYWORD_KEY, keyword);
            bundle.putBoolean(IS_SEARCH_KEY,true);
        }
        bundle.putInt(NoteDetailsActivity.NOTE_ID_KEY, noteId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
