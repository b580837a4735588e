/*
 * Shows the message-center list and lets the user open, mark read or delete entries, keeping read
 * and removed message ids in shared preferences. bindUI sets up the toolbar, adapter and pixel
 * sizes, initData asks the presenter to load, and the public showMessages, showLoading and
 * showEmptyView methods take the results. The activity and its inner adapter share editMode, the
 * two id lists and checkedItems, which is keyed by adapter position. Each change to the list
 * rebuilds checkedItems for the new size and ends with notifyDataSetChanged. Removed ids filter
 * later loads, and read ids hide each row's unread marker.
 */
package com.alvonix.calendar.module.mine.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.MessageCenterInfo;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.Strings;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MessageCenterActivity extends VActivity implements EmptyView.RetryListener {
    public static final String TAG = MessageCenterActivity.class.getSimpleName();
    /**
     * Created in bindUI; methods below call getMessages() on it, which returns null until
     * showMessages or a delete has set a list.
     */
    MessageAdapter adapter;
    @BindView(R.id.loading) AVLoadingIndicatorView mLoading;
    @BindView(R.id.empty_layout) EmptyView mEmptyView;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.edit_container) RelativeLayout mEditContainer;
    @BindView(R.id.to_read) TextView mToRead;
    @BindView(R.id.select_all) TextView mSelect;
    @BindView(R.id.delete) TextView mDelete;
    @BindView(R.id.no_message) TextView mNoMessageView;

    /**
     * True while checkboxes and the bottom edit bar are shown; it also drops the footer row from
     * the adapter count.
     */
    private boolean editMode;
    /**
     * Height of the bottom edit bar in pixels, and the lower limit a computed footer height must
     * exceed before it is used.
     */
    private int bottomBarHeight;
    /**
     * Ids the user has read, reloaded from the "read_message_key" preference on bind and on every
     * resume.
     */
    private List<String> readIds = new ArrayList<>();
    /**
     * Ids the user deleted; showMessages drops any loaded message whose id is in this list.
     */
    private List<String> removeIds = new ArrayList<>();
    /**
     * Height given to the footer row so that a short list still fills the screen; it starts at
     * bottomBarHeight.
     */
    private int footerHeight;
    /**
     * Space left for list rows: screen height minus status bar minus bottom bar.
     */
    private int mHeight;
    /**
     * Height of RecyclerView section item
     */
    private int mItemHeight;

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mToolbar.setTitle(R.string.message_center);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The id lists must be loaded before any rows are bound, because binding reads readIds for
        // the unread marker.
        loadIdLists();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MessageAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mEmptyView.setRetryListener(this);
        mEditContainer.setVisibility(View.GONE);
        mItemHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_92);
        // Bar height is the 48 and 6 dimens added together, for example 144 + 18 = 162 px.
        bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_48) + getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Example: 1920 - 72 - 162 = 1686 px available for rows.
        mHeight = screenHeight - statusBarHeight - bottomBarHeight;
        footerHeight = bottomBarHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the "no message" text near 40% of the screen height. Example: 0.4 * 1920 - 72 - 162
        // = 534 px.
        params.topMargin = (int) (screenHeight * 0.4f - statusBarHeight - bottomBarHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mNoMessageView.setLayoutParams(params);
        // Both actions start disabled until updateEditBar sees a selection.
        mToRead.setEnabled(false);
        mDelete.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from preferences so read or removed ids saved while this screen was in the
        // background show up after a redraw.
        loadIdLists();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // In edit mode the bar's enabled states and select label depend on readIds, which may
            // have just changed.
            if (editMode) {
                updateEditBar();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((MessageCenterPresenter) getP()).loadMessages();
    }

    public MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter();
    }

    private MenuItem menuEdit;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        menuEdit = menu.findItem(R.id.menu_edit);
        // The edit item stays hidden until showMessages has at least one message to show.
        menuEdit.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
        case android.R.id.home:
            onBackPressed();
            return true;

        case R.id.menu_edit:
            // The item title tells which mode is active: "edit" means entering edit mode, anything
            // else means leaving it.
            if (item.getTitle().equals(getString(R.string.menu_edit))) {
                item.setTitle(R.string.cancel);
                editMode = true;
                // Every current position starts unchecked; updateEditBar and onBindViewHolder read
                // checkedItems by position, so the map must cover the whole list.
                checkedItems.clear();
                int count = adapter.getMessages().size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        checkedItems.put(i, false);
                    }
                }
                updateEditBar();
            } else {
                item.setTitle(R.string.menu_edit);
                editMode = false;
                // Example with mHeight 1686 and mItemHeight 276: 3 messages give 1686 - 828 = 858
                // > 162, so the footer becomes 858 px; 6 messages give 30, so the earlier
                // footerHeight is kept.
                int height = mHeight - mItemHeight * adapter.getMessages().size();
                if (height > bottomBarHeight) {
                    footerHeight = height;
                }
            }
            mEditContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only closes the screen when edit mode is already off.
        if (editMode) {
            exitEditMode();
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the menu title, the bar and the select label, and recomputes footerHeight the same
     * way the menu toggle does; callers still have to call notifyDataSetChanged.
     */
    private void exitEditMode() {
        menuEdit.setTitle(R.string.menu_edit);
        editMode = false;
        int height = mHeight - mItemHeight * adapter.getMessages().size();
        if (height > bottomBarHeight) {
            footerHeight = height;
        }
        mEditContainer.setVisibility(View.GONE);
        mSelect.setText(R.string.select_all);
    }

    /**
     * An empty or null result leaves the screen untouched. Otherwise messages whose id is in
     * removeIds are dropped before showing. menuEdit is used here, so the options menu must
     * already be created.
     */
    public void showMessages(ArrayList<MessageCenterInfo> messages) {
        if (messages == null || messages.size() == 0) {
            return;

        }
        ArrayList<MessageCenterInfo> messageCenterInfoList = new ArrayList<>();
        for (MessageCenterInfo info : messages) {
            if (! removeIds.contains(info.msgId)) {
                messageCenterInfoList.add(info);
            }
        }
        if (messageCenterInfoList.size() > 0) {
            menuEdit.setVisible(true);
            mNoMessageView.setVisibility(View.GONE);
            adapter.setMessages(messageCenterInfoList);
            // Recomputes the footer for the filtered count; see the worked example in
            // onOptionsItemSelected.
            int height = mHeight - mItemHeight * messageCenterInfoList.size();
            if (height > bottomBarHeight) {
                footerHeight = height;
            }
            adapter.notifyDataSetChanged();
        } else {
            mNoMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mLoading null check makes these safe to call before views are bound.
     */
    public void showLoading(boolean enable) {
        if (mLoading != null) {
            if (enable) {
                mLoading.setVisibility(View.VISIBLE);
                mLoading.show();
            } else {
                mLoading.setVisibility(View.GONE);
                mLoading.hide();
            }
        }
    }

    /**
     * Hides the loader and shows the retry view; it does nothing at all if mLoading is not bound.
     */
    public void showEmptyView() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
            mLoading.hide();
            mEmptyView.show();
        }
    }

    @Override
    public void onRetry() {
        mEmptyView.hide();
        ((MessageCenterPresenter) getP()).loadMessages();
    }

    /**
     * Select all messages in list, or clear the selection if the button shows "select none"
     */
    @OnClick(R.id.select_all)
    public void onSelectAll() {
        // With no messages only the menu title and edit bar are refreshed; with messages, the
        // current label text decides whether every position becomes checked or unchecked.
        int count = adapter.getMessages().size();
        checkedItems.clear();

        if (count > 0) {
            if (mSelect.getText().toString().equals(getResources().getString(R.string.select_all))) {
                for (int i = 0; i < count; i++) {
                    checkedItems.put(i, true);
                }

                mSelect.setText(R.string.select_none);
            } else {
                for (int i = 0; i < count; i++) {
                    checkedItems.put(i, false);
                }

                mSelect.setText(R.string.select_all);
            }
        }

        menuEdit.setTitle(R.string.cancel);
        adapter.notifyDataSetChanged();
        updateEditBar();
    }

    /**
     * Delete selected messages
     */
    @OnClick(R.id.delete)
    public void delete() {
        confirmDelete(null);
    }

    /**
     * Mark selected messages as read
     */
    @OnClick(R.id.to_read)
    public void onMarkRead() {
        // Walks from the last position down and adds the id of each checked row to readIds, then
        // leaves edit mode.
        ArrayList<MessageCenterInfo> messages = adapter.getMessages();
        int count = messages.size();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                if (checkedItems.get(i)) {
                    readIds.add(messages.get(i).msgId.trim());
                }
            }
        }
        exitEditMode();
        adapter.notifyDataSetChanged();
        String[] ids = readIds.toArray(new String[readIds.size()]);
        String readIdsString;

        // only the latest 100 ids are persisted
        if (ids.length > 100) {
            String[] lastIds = Arrays.copyOfRange(ids, ids.length - 100, ids.length);
            readIdsString = Strings.join(lastIds, ",");
        } else {
            readIdsString = Strings.join(ids, ",");
        }

        // Stored as one comma-joined string; loadIdLists splits it on commas and trims each part.
        SharedPrefs.put("read_message_key", readIdsString);
        Log.d(TAG, "read=" + readIdsString);
    }

    /**
     * Type 3 messages open in PlayActivity with their url and title. Otherwise the url is parsed
     * as an intent URI, and a url that is empty or fails to parse does nothing.
     */
    private void openMessage(MessageCenterInfo info) {
        if (info.type == 3) {
            PlayActivity.start(this,info.url, info.title);
            return;
        }
        String uri = info.url;
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (intent == null) {
            return;
        }
        String targetPackageName = getPackageName();
        String ownPackageName = getPackageName();
        // The intent is tied to this app's package, and any component keeps its class name but
        // gets this package name, so only an activity inside this app can be resolved.
        intent.setPackage(ownPackageName);

        ComponentName component = intent.getComponent();
        if (component != null) {
            String className = component.getClassName();
            component = new ComponentName(targetPackageName, className);
        }
        intent.setComponent(component);

        // CLEAR_TOP brings an existing instance of the target forward instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // If nothing in the app matches the intent, MainActivity is opened instead.
        ActivityInfo activityInfo = intent.resolveActivityInfo(getPackageManager(), PackageManager.GET_ACTIVITIES);
        if (activityInfo != null) {
            startActivity(intent);
        } else {
            MainActivity.start(this);
        }
    }

    /**
     * Asks for confirmation in a bottom sheet. A null info means "delete all checked rows"; a
     * non-null info removes just that message, as a long press does.
     */
    private void confirmDelete(final MessageCenterInfo info) {
        ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (info == null) {
                    deleteSelected();
                } else {
                    // The id is saved so that this message is filtered out of later loads as well
                    // as removed from the current list.
                    removeIds.add(info.msgId.trim());
                    ArrayList<MessageCenterInfo> messages = adapter.getMessages();
                    messages.remove(info);
                    int count = messages.size();
                    // Positions shift after removal, so the map is rebuilt unchecked for the new
                    // size.
                    checkedItems.clear();

                    for (int i = 0; i < count; i++) {
                        checkedItems.put(i, false);
                    }

                    // When the last message is removed, the edit item is hidden and the "no
                    // message" text is shown.
                    if (messages.size() == 0) {
                        menuEdit.setVisible(false);
                        mNoMessageView.setVisibility(View.VISIBLE);
                    }
                    adapter.setMessages(messages);
                    int height = mHeight - mItemHeight * adapter.getMessages().size();
                    if (height > bottomBarHeight) {
                        footerHeight = height;
                    }

                    adapter.notifyDataSetChanged();
                    saveRemoveList();
                }
            }
        }, null, new String[] {getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.confirm_delete_message), null, false);

    }

    /**
     * Builds a copy of the list without the checked rows, records their ids in removeIds, and then
     * swaps the copy into the adapter. Removal is by object, so walking from the end keeps
     * messages.get(i) aligned with checkedItems.
     */
    private void deleteSelected() {
        ArrayList<MessageCenterInfo> messages = adapter.getMessages();
        int count = messages.size();
        ArrayList<MessageCenterInfo> result = new ArrayList<>();
        result.addAll(messages);
        for (int i = count - 1; i >= 0; i--) {
            if (checkedItems.get(i)) {
                result.remove(messages.get(i));
                removeIds.add(messages.get(i).msgId.trim());
            }
        }
        int size = result.size();
        // After removal, old positions no longer match, so every remaining position is reset to
        // unchecked.
        checkedItems.clear();

        for (int i = 0; i < size; i++) {
            checkedItems.put(i, false);
        }

        if (result.size() == 0) {
            menuEdit.setVisible(false);
            mNoMessageView.setVisibility(View.VISIBLE);
        }

        adapter.setMessages(result);
        // Leaving edit mode after setMessages lets exitEditMode size the footer from the reduced
        // list.
        exitEditMode();
        adapter.notifyDataSetChanged();
        saveRemoveList();

    }

    /**
     * Same last-100 rule as onMarkRead, applied to removeIds under "remove_message_key".
     */
    private void saveRemoveList(){
        String[] ids = removeIds.toArray(new String[removeIds.size()]);
        String removeIdsString;

        // only the latest 100 ids are persisted
        if (ids.length > 100) {
            String[] lastIds = Arrays.copyOfRange(ids, ids.length - 100, ids.length);
            removeIdsString = Strings.join(lastIds, ",");
        } else {
            removeIdsString = Strings.join(ids, ",");
        }

        SharedPrefs.put("remove_message_key", removeIdsString);
        Log.d(TAG, "remove =" + removeIdsString);

    }

    /**
     * Counts checked rows and checks whether every checked id is already in readIds. Delete is
     * enabled when any row is checked. Mark-read is enabled only when a checked row is still
     * unread, so an empty selection leaves it disabled.
     */
    private void updateEditBar() {
        ArrayList<MessageCenterInfo> messages = adapter.getMessages();
        int count = messages.size();
        int selectCount = 0;
        boolean allRead = true;
        boolean emptySelect = true;

        for (int i = 0; i < count; i++) {
            String id = messages.get(i).msgId;
            if (checkedItems.get(i)) {
                if (!readIds.contains(id)) {
                    allRead = false;
                }
                emptySelect = false;
                selectCount++;
            }
        }

        // selectCount == count also holds for an empty list, which shows "select none".
        mSelect.setText(selectCount == count ? R.string.select_none : R.string.select_all);

        mDelete.setEnabled(!emptySelect);
        mToRead.setEnabled(!allRead);
    }

    /**
     * Replaces both in-memory lists with the stored comma-separated ids, trimming each one.
     */
    private void loadIdLists() {
        readIds.clear();
        String[] ids = SharedPrefs.getString("read_message_key", "").split(",");

        for (String id : ids) {
            readIds.add(id.trim());
        }
        removeIds.clear();
        String[] storedRemoveIds = SharedPrefs.getString("remove_message_key", "").split(",");
        for (String id : storedRemoveIds) {
            removeIds.add(id.trim());
        }

        Log.d(TAG, "mReadList=" + Strings.joinList(readIds, ",") + ",mRemoveList=" + removeIds);
    }

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(MessageCenterActivity.class).launch();
    }
    /**
     * Shows one row per message plus, outside edit mode and only when the list is non-empty, a
     * trailing footer whose height pads the list to the screen.
     */
    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final static int NORMAL = 0;
        public final static int FOOTER = 1;

        private ArrayList<MessageCenterInfo> messages;
        /**
         * Today's date, captured whenever setMessages runs; onBindViewHolder compares each push
         * time against it to pick a time format.
         */
        private int currentYear;
        private int currentMonth;
        private int currentDay;
        /**
         * Message count cached by getItemCount; getItemViewType relies on it, so it is current
         * only after RecyclerView has asked for the count.
         */
        private int mSize = 0;

        private void setMessages(ArrayList<MessageCenterInfo> messages) {
            this.messages = messages;
            Calendar cal = Calendar.getInstance();
            currentYear = cal.get(Calendar.YEAR);
            currentMonth = cal.get(Calendar.MONTH) + 1;
            currentDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        public ArrayList<MessageCenterInfo> getMessages() {
            return messages;
        }

        @Override public int getItemCount() {
            mSize = messages == null ? 0 : messages.size();
            // Example: 4 messages give 5 items outside edit mode, with the footer at position 4,
            // and 4 items in edit mode.
            return messages == null || mSize == 0  ? mSize : (editMode ? mSize : mSize + 1);
        }

        @Override public int getItemViewType(int position) {
            // Position mSize is the slot right after the last message, which is where the footer
            // sits.
            return position == mSize ? FOOTER : NORMAL;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER) {
                return new FooterViewHolder(LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.message_footer_section, parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.message_center_section, parent, false));
        }

        @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
            int type = getItemViewType(i);
            if (type == NORMAL) {
                ItemViewHolder normalViewHolder = (ItemViewHolder) holder;
                // Row position i indexes both messages and checkedItems directly, since the footer
                // comes only after the last message.
                final MessageCenterInfo info = messages.get(i);
                Glide.with(MessageCenterActivity.this).load(info.icon).apply(ImageOptions.defaultOptions()).apply(ImageOptions.placeholderOptions())
                        .apply(ImageOptions.errorOptions()).into(normalViewHolder.pic);
                // Unread marker is hidden once the id is in readIds.
                normalViewHolder.unread.setVisibility(readIds.contains(info.msgId) ? View.GONE : View.VISIBLE);
                normalViewHolder.title.setText(info.title);
                normalViewHolder.content.setText(info.content);
                normalViewHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                if (editMode) {
                    // checkedItems must have an entry for this position; SparseBooleanArray
                    // returns false for a missing key.
                    normalViewHolder.checkBox.setChecked(checkedItems.get(i));
                }

                Calendar pushCalendar = Calendar.getInstance();
                pushCalendar.setTimeInMillis(info.pushTime);
                int year = pushCalendar.get(Calendar.YEAR);
                int month = pushCalendar.get(Calendar.MONTH) + 1;
                int day = pushCalendar.get(Calendar.DAY_OF_MONTH);
                // Another year shows the full date; same year but another day shows month-day and
                // time; today shows only the time. Example: a push from earlier today shows only
                // "HH:mm".
                if (year != currentYear) {
                    normalViewHolder.time.setText(DateUtils3.format(info.pushTime, "yyyy-MM-dd HH:mm"));
                } else {
                    if (month != currentMonth || day != currentDay) {
                        normalViewHolder.time.setText(DateUtils3.format(info.pushTime, "MM-dd HH:mm"));
                    } else {
                        normalViewHolder.time.setText(DateUtils3.format(info.pushTime, "HH:mm"));
                    }
                }

                normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // In edit mode a tap toggles this position's check and refreshes the bar
                        // instead of opening the message.
                        if (editMode) {
                            checkedItems.put(i, !checkedItems.get(i));
                            adapter.notifyDataSetChanged();
                            updateEditBar();
                        } else {
                            openMessage(info);
                            readIds.add(info.msgId.trim());
                            adapter.notifyDataSetChanged();
                            // Opening a message marks it read and writes the whole readIds list at
                            // once.
                            SharedPrefs.put("read_message_key", Strings.joinList(readIds, ","));
                        }
                    }
                });

                normalViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        if (!editMode) {
                            confirmDelete(info);
                            return true;
                        }
                        // In edit mode, returning false lets the regular click handling run after
                        // the long press too.
                        return false;
                    }
                });
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footerViewHolder.footer.getLayoutParams();
                // The height is set on each bind because footerHeight changes as the message count
                // changes.
                params.height = footerHeight;
                footerViewHolder.footer.requestLayout();
            }
        }
    }

    /**
     * Row holder for one message; its views are bound by id when it is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic) ImageView pic;
        @BindView(R.id.unread) ImageView unread;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.content) TextView content;
        @BindView(R.id.time) TextView time;
        @BindView(R.id.checkbox) CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this,itemView);
        }
    }

    /**
     * Holder for the padding footer; only its container is bound, so onBindViewHolder can resize
     * it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) FrameLayout footer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this,itemView);
        }
    }

    /**
     * Check state per adapter position, reset each time edit mode starts or the list changes.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();


}
