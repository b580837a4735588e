/*
 * Shows the note list of one notebook, or of all notes when the launching intent carries no
 * notebook, and drives its toolbar, overflow menu, login prompts and a long-press multi-select
 * mode with a bottom action bar. Data flows in a loop: loadData asks the NoteListPresenter for
 * notes, and the presenter calls back showNotes. A ContentObserver on the notes URI re-runs that
 * search whenever the data changes. Lock and account changes arrive as EventBus events on the main
 * thread and update the lock icon and section state. Multi-select runs as an ActionMode:
 * enterMultiSelectMode builds the bottom bar, updateSelectionCount fills its middle tabs, and taps
 * or activity results act on selectedNotes until finishing the mode restores the list.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.letv.shared.widget.LeBottomWidget;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.LockChangeEvent;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.base.BackPressHandler;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.note.NoteListView;
import com.alvonix.calendar.module.note.NoteSyncManager;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.presenter.NoteListPresenter;
import com.alvonix.calendar.module.note.widget.SlideRecyclerView;
import com.alvonix.calendar.module.setting.feedback.FeedbackActivity;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is the toolbar navigation listener, the overflow popup listener, the bottom-bar tab
 * listener and the host activity's back handler, so all four kinds of input arrive here.
 */
public class NoteListFragment extends VLazyFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
        LeBottomWidget.OnClickAndLongClickListener, BackPressHandler {
    /**
     * Tab tags for the bottom bar; onClick(int, String) switches on these strings, so a tag added
     * with addTab acts only if it matches one of its cases.
     */
    private final static String ACTION_DELETE = "delete";
    private final static String MOVE_ACTION = "move";
    private final static String STICKY_ACTION = "sticky";
    private final static String CANCEL_STICKY_ACTION = "cancel_sticky";
    private final static String LOCK_ACTION = "lock";
    private final static String UNLOCK_ACTION = "unlock";
    /**
     * Status codes carried by LockChangeEvent; only LOCK_EVENT_LOCKED marks the section as locked,
     * and the other two clear that flag.
     */
    private static final int LOCK_EVENT_UNLOCK_SUCCESS = 2;
    private static final int LOCK_EVENT_UNLOCKED = 3;
    private static final int LOCK_EVENT_LOCKED = 1;
    @BindView(R.id.recycler_view)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitleView;
    @BindView(R.id.note_folder)
    ImageView mFolderIv;
    @BindView(R.id.note_encrypt)
    ImageView mEncryptIv;
    @BindView(R.id.note_more)
    ImageView mMoreIv;
    @BindView(R.id.add_note)
    View mAddNote;
    @BindView(R.id.note_bottom_widget)
    LeBottomWidget mBottomWidget;
    /**
     * Read from the launching intent's "notebook" extra; null means the list shows all notes, and
     * every search then uses the fixed literal title instead of a notebook name.
     */
    private Notebook mNotebook;
    private boolean allSelected = false;
    private boolean canEdit = true;
    /**
     * Notes already reported as exposed; the HashSet limits each note to one report, judged by
     * Note's equals and hashCode, until onStop clears it.
     */
    private HashSet<Note> exposedNotes = new HashSet<>();
    private Activity mActivity;
    private int viewMode = 1;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private NoteSection noteSection;
    /**
     * Set by enterMultiSelectMode and kept after the mode ends, so onBackPressed also checks the
     * bottom bar's visibility to tell whether the mode is active.
     */
    private ActionMode actionMode;
    /**
     * The action mode's menu, stored by MultiSelectCallback.onCreateActionMode;
     * updateSelectionCount reads the select-all item from it, so it is usable only after the mode
     * has started.
     */
    private Menu actionMenu;
    private PopupMenu popupMenu;
    private String fromSource;
    private TabsVisibilityCallback selectionListener;
    /**
     * The same list handed to noteSection.setData in loadData; showNotes refills it in place, and
     * updateSelectionCount compares the selection size with its size.
     */
    private ArrayList<Note> notes;
    private AlertDialog loginDialog;
    /**
     * Notes the bottom-bar actions and activity results act on, fetched again from the section on
     * each updateSelectionCount call.
     */
    private List<Note> selectedNotes;
    /**
     * Built in a field initializer, so the no-argument Handler binds to the Looper of the thread
     * that constructs the fragment, and onChange runs on that thread.
     */
    private final ContentObserver notebookObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            AppLog.logDebug("content observer onchange");
            super.onChange(selfChange);
            // Same title choice as loadData: the notebook's name, or the fixed literal title when
            // no notebook was passed.
            String title = mNotebook != null ? mNotebook.getName() : "全部记事";
            ((NoteListPresenter) getP()).searchNotes(title);
        }
    };

    @Override
    public Object newP() {
        return createPresenter();
    }

    public static NoteListFragment newInstance() {
        return new NoteListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // loadData, enterMultiSelectMode and updateSelectionCount read mActivity, and loadData
        // does nothing while it is null, so bindUI must run before initData.
        mActivity = getActivity();
        // The cast requires the host to be NoteHomeActivity; the fragment installs its own toolbar
        // there and registers itself as the back handler.
        NoteHomeActivity homeActivity = (NoteHomeActivity) getActivity();
        homeActivity.setSupportActionBar(mToolbar);
        homeActivity.setBackPressHandler(this);
        mToolbar.setNavigationOnClickListener(this);
        mTitleView.setText(R.string.note_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; loadData adds the NoteSection to it.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(sectionAdapter);
        mBottomWidget.setOnClickAndLongClickListener(this);

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Only rows whose view tag is a Note are counted, so rows without such a tag send
                // no exposure event.
                Object tag = view.getTag();
                if (tag != null && tag instanceof Note) {
                    Note note = (Note) tag;
                    // Example: a note scrolled off and back on screen attaches twice, but the
                    // second attach finds it in exposedNotes and sends nothing.
                    if (!exposedNotes.contains(note)) {
                        EventTracker.with("HomeNpExp", TrackingConstants.EventTypeNames.EXPOSE)
                                .addProp("type", note.getNoteTag())
                                .send();
                        exposedNotes.add(note);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }

    @OnClick (R.id.note_folder)
    public void showNotebook() {
        NotebookListActivity.start(mActivity);
        EventTracker.with("HomeNpCFClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    @OnClick (R.id.note_encrypt)
    public void setEncrypt(View v) {
        // Without a login the prompt is shown instead of changing the lock; the click is tracked
        // in both branches.
        if (!AccountManager2.isLogin()) {
            showLoginDialog(R.string.gesture_login_hint, R.layout.widget_save_dialog);
        } else {
            ((NoteListPresenter) getP()).setNotebookLocked(AccountManager2.getUid(), false);
        }
        EventTracker.with("HomeNpSetLockClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    /**
     * 显示弹框
     */
    public void showLoginDialog(int resId, int layout) {
        // A dialog that is still showing is left alone, so repeated calls never stack a second
        // prompt; a dismissed one is replaced by a fresh dialog built from the given layout and
        // message.
        if (loginDialog == null || !loginDialog.isShowing()) {
            View v = View.inflate(getActivity(), layout, null);
            // Both layouts passed to this method are filled through these three ids, and the views
            // are used without a null check.
            final TextView cancel = (TextView) v.findViewById(R.id.exit);
            TextView confirm = (TextView) v.findViewById(R.id.save);
            TextView content = (TextView) v.findViewById(R.id.save_dialog_content);
            cancel.setText(R.string.think_again);
            confirm.setText(R.string.login_right_now);
            content.setText(resId);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginDialog != null) {
                        loginDialog.dismiss();
                    }
                    EventTracker.with("NpLoginCancelClk", TrackingConstants.EventTypeNames.CLICK)
                            .send();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginDialog != null) {
                        loginDialog.dismiss();
                    }
                    LoginActivity.start(getActivity());
                    EventTracker.with("NpLoginConfirmClk", TrackingConstants.EventTypeNames.CLICK)
                            .send();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(v);
            loginDialog = builder.create();
            // Touching outside does not close it, so the user leaves through one of the two
            // buttons or the back key, which this setting does not block.
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.show();
            EventTracker.with("NpLoginExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .send();
        }
    }

    public void handleLockResult(Boolean success, boolean gotoDetail) {
        // success is unboxed here, so it must not be null. A false result opens
        // SetPatternLockActivity; a true one opens LockSettingActivity and, when gotoDetail is
        // set, also clears the draft's discarded flag and announces the lock.
        if (!success) {
            SetPatternLockActivity.start(getActivity());
        } else {
            LockSettingActivity.start(getActivity());
            if (gotoDetail) {
                NoteDraftHolder.getInstance().setDiscarded(false);
                // This notification reaches notebookObserver, which re-runs the search, and the
                // posted event comes back to onLockChangeEvent, which marks the section locked and
                // shows the locked icon.
                getActivity().getContentResolver().notifyChange(NoteContract.URI_NOTES, null);
                EventBus.getDefault().post(new LockChangeEvent(NoteListFragment.LOCK_EVENT_LOCKED));
            }
        }
    }

    @OnClick (R.id.note_more)
    public void showNoteSettingMenuPop(View v) {
        // Any earlier popup is closed first so only one overflow menu exists at a time;
        // onDestroyView does the same on teardown.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.getMenuInflater()
                .inflate(R.menu.menu_note_home, popupMenu.getMenu());
        popupMenu.setGravity(Gravity.RIGHT);
        popupMenu.setOnMenuItemClickListener(NoteListFragment.this);
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the set is cleared here, notes seen again after the screen returns from the
        // background are reported as exposed once more.
        exposedNotes.clear();
    }

    public void openSearch() {
        SearchNoteActivity.start(getActivity());
        EventTracker.with("HomeNpSearchClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    public void loadData() {
        // mActivity is set only in bindUI; until then nothing is loaded or registered.
        if (mActivity != null) {
            setupDefaultNotes();
            Intent intent = mActivity.getIntent();
            // Both extras are optional; without a notebook the title keeps the text set in bindUI
            // and the list covers all notes.
            if (intent != null && intent.getExtras() != null) {
                mNotebook = intent.getExtras()
                        .getParcelable("notebook");
                if (mNotebook != null && !TextUtils.isEmpty(mNotebook.getName())) {
                    mTitleView.setText(mNotebook.getName());
                }
                fromSource = intent.getExtras()
                        .getString("from");
            }
            notes = new ArrayList<Note>();
            // Each call adds one more section to the adapter; here loadData runs once per view,
            // from initData.
            noteSection = new NoteSection(getActivity(), mNotebook);
            sectionAdapter.addSection(noteSection);

            noteSection.setData(notes);
            // The object from getP is cast to NoteListView, so the presenter also serves as the
            // section's selection listener.
            noteSection.setSelectionListener((NoteListView) getP());
            String title = mNotebook != null ? mNotebook.getName() : "全部记事";
            ((NoteListPresenter) getP()).searchNotes(title);
            // notifyForDescendants is true, so changes to any URI under the notes URI also trigger
            // a reload; onDestroy undoes this registration and the EventBus one below.
            getActivity().getContentResolver()
                    .registerContentObserver(NoteContract.URI_NOTES, true, notebookObserver);
            EventBus.getDefault()
                    .register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed because the reload is keyed by the user id.
        if (AccountManager2.isLogin() && AccountManager2.getUid() != null) {
            ((NoteListPresenter) getP()).reloadNotebookList(AccountManager2.getUid());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockChangeEvent(LockChangeEvent l) {
        int status = l.getStatus();
        // Any status other than LOCK_EVENT_LOCKED clears the locked flag, including unlock
        // success, which only shows a toast and leaves the icon unchanged.
        noteSection.setLocked(status == LOCK_EVENT_LOCKED);
        if (status == LOCK_EVENT_UNLOCK_SUCCESS) {
            ToastUtils.showToastRes(R.string.note_unlock_success);
        } else if (status == LOCK_EVENT_UNLOCKED) {
            mEncryptIv.setImageResource(R.drawable.ic_note_menu_un_clock);
        } else if (status == LOCK_EVENT_LOCKED) {
            mEncryptIv.setImageResource(R.drawable.ic_note_menu_clock);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // A login refreshes the list, sets the lock icon if a draft exists and starts a sync.
        // An expired token shows the expired-token dialog, and any other status is ignored.
        if (event.getStatus() == AccountEvent.STATUS_LOGIN) {
            String title = mNotebook != null ? mNotebook.getName() : "全部记事";
            ((NoteListPresenter) getP()).searchNotes(title);
            if (NoteDraftHolder.getInstance().getDraft() != null) {
                mEncryptIv.setImageResource(R.drawable.ic_note_menu_clock);
            }
            new NoteSyncManager().syncUserData(AccountManager2.getUid());
        } else if (event.getStatus() == AccountEvent.STATUS_TOKEN_EXPIRED) {
            showLoginDialog(R.string.note_token_expire, R.layout.widget_note_expire_dialog);
        }
    }

    public void setupDefaultNotes() {
        // The combined text is the title string, then the help image tag from NoteImageUtil, then
        // the body string, in that order.
        String defaultFourTitle = new StringBuilder(getString(R.string.default_note_four_title)).append(NoteImageUtil.getHelpImageTag())
                .append(getString(R.string.default_note_four))
                .toString();

        // Missing keys read as true, so on a first run only the next block runs; this one runs
        // only when the first flag is stored as false and the second is not, adding the newer
        // default notes.
        if (!SharedPrefs.getBoolean("set_default_note", true) && SharedPrefs.getBoolean("set_default_note_two", true)) {
            ((NoteListPresenter) getP()).addNewDefaultNotes(defaultFourTitle, getString(R.string.default_note_three), getString(R.string.default_note_one_new), getString(R.string.default_note_one));
        }

        if (SharedPrefs.getBoolean("set_default_note", true)) {
            String[] contents = getResources().getStringArray(R.array.default_note_contents);
            // The length check keeps a shorter array from throwing; otherwise its third entry is
            // replaced by the combined text built above.
            if (contents.length >= 3) {
                contents[2] = defaultFourTitle;
            }
            ((NoteListPresenter) getP()).insertDefaultNotes(contents);
        }

        if (SharedPrefs.getBoolean("save_inner_stationery", true)) {
            ((NoteListPresenter) getP()).resetStationerySaved();
        }

        if (SharedPrefs.getBoolean("save_inner_user_stationery", true)) {
            ((NoteListPresenter) getP()).resetUserStationerySaved();
        }

        // The key includes the user id, e.g. uid 42 gives first_report_local_note_count_42, so the
        // report is tracked per account; a null uid gives the suffix null through string
        // concatenation.
        if (SharedPrefs.getBoolean("first_report_local_note_count_" + AccountManager2.getUid(), true)) {
            ((NoteListPresenter) getP()).reportLocalNoteCount(AccountManager2.getUid());
        }
    }

    public void refreshEncryptState() {
        // The icon always shows locked, while the section's flag follows the draft: not discarded
        // means locked, discarded means unlocked.
        mEncryptIv.setImageResource(R.drawable.ic_note_menu_clock);
        noteSection.setLocked(!NoteDraftHolder.getInstance().isDiscarded());
    }

    public void showNotes(List<Note> noteList) {
        // Cleared and refilled in place because this is the list object the section received in
        // loadData.
        notes.clear();
        notes.addAll(noteList);
        // An empty result switches the section to EMPTY, any other size to LOADED.
        if (noteList.size() == 0) {
            noteSection.setState(Section.State.EMPTY);
            noteSection.setHasNotes(false);
        } else {
            noteSection.setState(Section.State.LOADED);
            noteSection.setHasNotes(true);
        }
        sectionAdapter.notifyDataSetChanged();
        // A signed-out user with zero notes gets the login prompt on every such refresh unless one
        // is already showing.
        if (!AccountManager2.isLogin() && noteList.size() == 0) {
            showLoginDialog(R.string.expired_alert, R.layout.widget_save_dialog);
        }
        mRecyclerView.scrollToPosition(0);
    }

    public NoteListPresenter createPresenter() {
        return new NoteListPresenter();
    }

    /**
     * setTabsVisibilityCallback must have been called before this. With a draft there are 4 tabs (move,
     * sticky, lock, delete), otherwise 3. Tabs 1 and 2 are filled by updateSelectionCount.
     */
    public void enterMultiSelectMode() {
        // Any open swiped row is closed and swiping is turned off so swipes do not compete with
        // selection.
        mRecyclerView.closeOpenedItem();
        mRecyclerView.setEnableSlide(false);
        sectionAdapter.notifyDataSetChanged();
        // startActionMode calls MultiSelectCallback.onCreateActionMode, which fills actionMenu
        // before updateSelectionCount needs it.
        actionMode = getActivity().startActionMode(new MultiSelectCallback());
        mAddNote.setVisibility(View.GONE);
        selectionListener.setTabsHidden(true);
        mBottomWidget.clear();
        // The tab count depends on whether a draft exists, matching updateSelectionCount, which
        // adds the lock tab at index 2 only in that case.
        if (NoteDraftHolder.getInstance().getDraft() != null) {
            mBottomWidget.setModeAndTabCount(LeBottomWidget.MODE_ICON_TEXT, 4);
        } else {
            mBottomWidget.setModeAndTabCount(LeBottomWidget.MODE_ICON_TEXT, 3);
        }
        mBottomWidget.addTab(0, MOVE_ACTION, R.drawable.ic_move_to, -1, getString(R.string.move_to));
        // Delete takes the last slot: index 3 with four tabs, index 2 with three.
        mBottomWidget.addTab(mBottomWidget.getTabCount() - 1, ACTION_DELETE, R.drawable.ic_note_list_delete, -1, getString(R.string.delete));
        mBottomWidget.setTopStripDrawable(new ColorDrawable(mActivity.getColor(R.color.calendar_primary_grey)));
        mBottomWidget.setTopStripHeight(getResources().getDimensionPixelSize(R.dimen.divider_line));
        mBottomWidget.setVisibility(View.VISIBLE);
        EventTracker.with("HomeNpLpBbExp", TrackingConstants.EventTypeNames.EXPOSE)
                .send();
    }

    public void updateSelectionCount(int size) {
        // note_select_title is used as a format string with the count as its one argument.
        String title = String.format(getString(R.string.note_select_title), size);
        actionMode.setTitle(title);
        MenuItem selectAction = actionMenu.findItem(R.id.menu_select);

        // Example with 5 notes: size 3 sets allSelected false and offers select all; size 5 sets
        // it true and offers unselect all. The flag decides what the select item does next.
        if (size < notes.size()) {
            allSelected = false;
            selectAction.setTitle(getString(R.string.select_all));
        }

        if (size == notes.size()) {
            allSelected = true;
            selectAction.setTitle(getString(R.string.unselect_all));
        }

        selectedNotes = noteSection.getSelectedNotes();
        boolean hasUnSticky = false;
        boolean hasUnLock = false;
        Iterator<Note> it = selectedNotes.iterator();
        while (it.hasNext()) {
            Note note = it.next();
            // The scan stops once both flags are true, since later notes cannot change them.
            if (hasUnSticky && hasUnLock) {
                break;
            }
            if (!hasUnSticky) {
                // Example: stickie times {0, 1500} set hasUnSticky, so tab 1 offers sticky; if
                // every selected note has a nonzero time, it offers cancel sticky instead.
                if (note.getStickieTime() == 0L) {
                    hasUnSticky = true;
                }
            }
            if (!hasUnLock) {
                if (note.getEncrypt() == 0) {
                    hasUnLock = true;
                }
            }
        }
        if (hasUnSticky) {
            mBottomWidget.addTab(1, STICKY_ACTION, R.drawable.ic_sticky, -1, getString(R.string.sticky));
        } else {
            mBottomWidget.addTab(1, CANCEL_STICKY_ACTION, R.drawable.ic_cancel_sticky, -1, getString(R.string.cancel_sticky));
        }
        if (NoteDraftHolder.getInstance().getDraft() != null) {
            // One selected note with encrypt 0 is enough to offer lock; otherwise unlock is
            // offered.
            if (hasUnLock) {
                mBottomWidget.addTab(2, LOCK_ACTION, R.drawable.ic_encrypt, -1, getString(R.string.note_set_lock));
            } else {
                mBottomWidget.addTab(2, UNLOCK_ACTION, R.drawable.ic_cancel_encrypt, -1, getString(R.string.note_set_unlock));
            }
        }
        mBottomWidget.setTitleTextColor(mActivity.getColor(R.color.calendar_primary));
        // With nothing selected every tab is disabled and the title switches to the no-selection
        // text, replacing the count title set above.
        if (size == 0) {
            setTabsEnabled(false);
            actionMode.setTitle(R.string.note_no_select_title);
        } else {
            setTabsEnabled(true);
        }
    }

    public void setTabsEnabled(boolean enabled) {
        // Loops over every tab the bar holds, so it fits both the three- and four-tab layouts.
        int count = mBottomWidget.getTabCount();
        for (int i = 0; i < count; i += 1) {
            mBottomWidget.setEnable(i, enabled);
        }
    }

    public void exitMultiSelectMode() {
        // Reverses enterMultiSelectMode: swiping on again, selection cleared, bottom bar hidden,
        // and the add button and host tabs shown.
        mRecyclerView.setEnableSlide(true);
        noteSection.exitSelectionMode();
        sectionAdapter.notifyDataSetChanged();
        mBottomWidget.setVisibility(View.GONE);
        mAddNote.setVisibility(View.VISIBLE);
        allSelected = false;
        selectionListener.setTabsHidden(false);
    }

    public void openNote(Note note) {
        NoteDetailsActivity.start(getActivity(), note.getId(), mNotebook, "记事本首页");
    }

    /**
     * Back leaves the multi-select mode first; only then does it leave the screen.
     */
    @Override
    public boolean onBackPressed() {
        // actionMode is never reset to null, so the bar's visibility is what tells a running mode
        // from a finished one. Returning true consumes the back press.
        if (actionMode != null && mBottomWidget.getVisibility() == View.VISIBLE) {
            actionMode.finish();
            return true;
        }
        return false;
    }

    public void resetSlide() {
        mRecyclerView.closeOpenedItem();
    }

    public void deleteNote(Note note) {
        confirmDelete(note);
    }

    public void finishMultiSelect() {
        // Finishing the mode triggers onDestroyActionMode and so exitMultiSelectMode; the selected
        // list is emptied afterwards.
        actionMode.finish();
        selectedNotes.clear();
    }

    @OnClick (R.id.add_note)
    public void addNote() {
        NoteEditActivity.start(mActivity, -1, mNotebook);
        EventTracker.with("HomeNpAddClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from", "记事本首页")
                .send();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match onClick: 1 is the notebook picker from MOVE_ACTION; 2 and 3 are the
        // UnLockActivity calls for lock and unlock. Code 1 needs only non-null data with a "book"
        // extra, and codes 2 and 3 need RESULT_OK.
        if (1 == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Notebook selectedNotebook = bundle.getParcelable("book");
                ((NoteListPresenter) getP()).moveNotesToNotebook(selectedNotes, selectedNotebook);
            }
        } else if (2 == requestCode && resultCode == Activity.RESULT_OK) {
            ((NoteListPresenter) getP()).setNotesStarred(selectedNotes, true);
        } else if (3 == requestCode && resultCode == Activity.RESULT_OK) {
            ((NoteListPresenter) getP()).setNotesStarred(selectedNotes, false);
        }
    }

    @Override
    public void onClick(int tabIndex, String tag) {
        // The tag, not the tab index, picks the action, so tabs at different positions in the
        // three- and four-tab layouts still dispatch correctly.
        switch (tag) {
            case CANCEL_STICKY_ACTION:
                ((NoteListPresenter) getP()).setNotesSelected(selectedNotes, false);
                break;
            case STICKY_ACTION:
                ((NoteListPresenter) getP()).setNotesSelected(selectedNotes, true);
                break;
            case MOVE_ACTION:
                Intent intent = new Intent(getActivity(), NotebookListActivity.class);
                intent.putExtra("choose", true);
                // Started from the host activity with request code 1; the chosen notebook comes
                // back through onActivityResult.
                mActivity.startActivityForResult(intent, 1);
                break;
            case LOCK_ACTION:
                intent = new Intent(getActivity(), UnLockActivity.class);
                // Lock and unlock both launch UnLockActivity with the same action extra and differ
                // only in request code, 2 or 3, which onActivityResult maps to true or false.
                intent.putExtra("action", 6);
                mActivity.startActivityForResult(intent, 2);
                break;
            case UNLOCK_ACTION:
                intent = new Intent(getActivity(), UnLockActivity.class);
                intent.putExtra("action", 6);
                mActivity.startActivityForResult(intent, 3);
                break;
            case ACTION_DELETE:
                // A null target means the delete applies to all of selectedNotes.
                confirmDelete(null);
                break;
        }
        // Sent for every tab tap, with the tag as the type property.
        EventTracker.with("HomeNpLpBbClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("type", tag)
                .send();
    }

    @Override
    public boolean onLongClick(int tabIndex, String tag) {
        return false;
    }

    public void onNoteListIdle() {

    }

    @Override
    public void onClick(View v) {
        // setNavigationOnClickListener in bindUI is the only place this listener is registered, so
        // this handles the toolbar's navigation click and closes the whole activity.
        getActivity().finish();
        EventTracker.with("HomeNpBackExp", TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each case opens its own screen, and the method returns false whichever item was picked.
        switch (item.getItemId()) {
            case R.id.menu_note_search:
                openSearch();
                break;
            case R.id.menu_note_remind:
                NoteAlarmActivity.launch(getActivity());
                EventTracker.with("HomeNpSetRemindClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
                break;
            case R.id.menu_note_personal_signature:
                NoteSignatureSetActivity.start(getActivity());
                break;
            case R.id.menu_note_feed_back:
                FeedbackActivity.start(getActivity());
                EventTracker.with("HomeNpSetFeedbackClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
            default:
                break;
        }
        return false;
    }

    public void showFormattedToast(int resId, String param) {
        // resId must name a format string taking one string argument, which is filled with param.
        ToastUtils.showToast(String.format(getResources().getString(resId), param));
    }

    private void confirmDelete(final Note target) {
        // Deletion happens inside the listener given to the bottom sheet, not when the sheet is
        // shown.
        ChoiceDialogs.showBottomSheet(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk deletion sends one tracking event per selected note; a single note is
                // removed through updateNoteInfo with its uid, id and uuid.
                if (target == null) {
                    ((NoteListPresenter) getP()).deleteNotes(selectedNotes);
                    for (Note note : selectedNotes) {
                        EventTracker.with("HomeNpDeleteConfirmClk", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("type", note.getNoteTag())
                                .addProp("from", "首页")
                                .send();
                    }
                } else {
                    ((NoteListPresenter) getP()).updateNoteInfo(target.getUid(), target.getId(), target.getUuid());
                    EventTracker.with("HomeNpDeleteConfirmClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", target.getNoteTag())
                            .addProp("from", "首页")
                            .send();
                }
            }
        }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.note_delete_title), null, false);

        // These exposure events are sent as soon as the sheet is shown, before the user answers,
        // one per note in the bulk case.
        if (target == null) {
            for (Note note : selectedNotes) {
                EventTracker.with("HomeNpDeleteClk", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("type", note.getNoteTag())
                        .addProp("from", "首页")
                        .send();
            }
        } else {
            EventTracker.with("HomeNpDeleteClk", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("type", target.getNoteTag())
                    .addProp("from", "首页")
                    .send();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view so the popup does not outlive the layout it is anchored to.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and EventBus registrations made in loadData.
        getActivity().getContentResolver()
                .unregisterContentObserver(notebookObserver);
        EventBus.getDefault()
                .unregister(this);
    }

    public void setTabsVisibilityCallback(TabsVisibilityCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Lets the host hide its own tabs during multi-select; enterMultiSelectMode passes true and
     * exitMultiSelectMode passes false.
     */
    interface TabsVisibilityCallback {
        void setTabsHidden(boolean selectionMode);
    }

    class MultiSelectCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Kept so updateSelectionCount can retitle the select-all item.
            actionMenu = menu;
            mode.getMenuInflater()
                    .inflate(R.menu.menu_note_multi_select, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (R.id.menu_select == item.getItemId()) {
                // allSelected, kept up to date by updateSelectionCount, decides whether the item
                // clears the selection or selects everything.
                if (allSelected) {
                    noteSection.clearSelection();
                } else {
                    noteSection.selectAll();
                }
                sectionAdapter.notifyDataSetChanged();
            }

            // Tracked for every action item, with the item's current title as the type.
            EventTracker.with("HomeNpLpSelectAllClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("type", item.getTitle().toString())
                    .send();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Every way the mode ends, whether back press, finishMultiSelect or the mode's own
            // close control, passes through here and restores the normal list.
            exitMultiSelectMode();
        }
    }
}
