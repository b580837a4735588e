/*
 * Keeps the shared lists of shown and hidden news categories and drives the category-settings
 * screen that edits them. The lists and the changed-item set are static, so every instance and the
 * static queries share them; loadChannels fills them once from DataManager's visible categories,
 * sorting copies of each item by its hidden flag. An instance binds a draggable main grid and a
 * plain more grid to adapters built from those lists, moves items between the adapters as the user
 * edits, and records what changed. syncLists later writes the adapters' contents back into the
 * static lists, and takeChangedTitles hands out and clears the changed items' titles.
 */
package com.android.newsflow.home.MultiChannel.category;

import android.content.Context;
import android.util.ArraySet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.newsflow.data.DataManager;
import com.android.newsflow.home.MultiChannel.adapter.CategorySettingsDynamicGridAdapter;
import com.android.newsflow.home.MultiChannel.adapter.MoreCategoryAdapter;
import com.android.newsflow.home.dynamicgridview.DynamicGridViewOfCategorySetting;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflowcore.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryChannelManager {

    /**
     * Categories not hidden; getMainChannels(null) returns this very list, not a copy.
     */
    private static ArrayList<NewsItem> mainItems = new ArrayList<>();
    private static ArrayList<NewsItem> moreItems = new ArrayList<>();
    /**
     * Items touched by drags or moves since the last takeChangedTitles or reload; ArraySet keeps
     * each one once under NewsItem's equals and hashCode.
     */
    private static ArraySet<NewsItem> changedItems = new ArraySet<>();

    /**
     * More-grid emptiness as last captured by updateEmptyState; moves compare against it to decide
     * whether to notify emptyListener.
     */
    private boolean wasEmpty = false;
    /**
     * Set by any drag or move, cleared only by reload; read through hasChanges.
     */
    private boolean changed = false;

    /**
     * True once loadChannels has filled the lists from non-empty data; clearCache resets it.
     */
    protected static boolean loaded = false;

    private Context context;
    private DynamicGridViewOfCategorySetting mainGrid;
    private GridView moreGrid;

    private ShadowItemHolder animateHolder;
    private CategorySettingsDynamicGridAdapter mainAdapter;
    private MoreCategoryAdapter moreAdapter;

    public interface EmptyStateListener {
        public void onEmptyStateChanged();
    }

    private static class ShadowItemHolder {
        View shadowItem;
        TextView itemText;
    }

    private DynamicGridViewOfCategorySetting.DragCallback dragListener = new DynamicGridViewOfCategorySetting.DragCallback() {

        @Override
        public void onDragStarted(int position) {

        }

        @Override
        public void onItemMoved(int oldPosition, int newPosition) {
            // The item is read at its old position because this callback receives only indices; a
            // reorder within the main grid counts as a change too.
            NewsItem item = (NewsItem) mainGrid.getAdapter().getItem(oldPosition);
            changedItems.add(item);
            changed = true;
        }


    };

    private EmptyStateListener emptyListener;
    private String channelId;

    /**
     * A null channel binds the global lists, while any other value filters by channel, with an
     * empty string meaning the current news stream channel. root must contain both grids and the
     * shadow item with its text view. Loading is attempted before the adapters are built so they
     * start from the static lists.
     */
    public CategoryChannelManager(Context context, String channelId, View root, String channel) {
        this.context = context;
        this.channelId = channelId;

        mainGrid = (DynamicGridViewOfCategorySetting) root.findViewById(R.id.category_settings_grid_main);
        moreGrid = (GridView) root.findViewById(R.id.category_settings_grid_more);

        animateHolder = new ShadowItemHolder();
        animateHolder.shadowItem = root.findViewById(R.id.animate_shadow_item);
        animateHolder.itemText = (TextView) animateHolder.shadowItem.findViewById(R.id.category_settings_item_text);

        mainGrid.setOnDragListener(dragListener);
        loadChannels(false);
        if(channel == null)
          mainAdapter = new CategorySettingsDynamicGridAdapter(context, 4, getMainChannels(null));
        else mainAdapter = new CategorySettingsDynamicGridAdapter(context, 4, getMainChannels(channel));
        mainGrid.setAdapter(mainAdapter);

        if(channel == null)
          moreAdapter = new MoreCategoryAdapter(context, getMoreChannels(null));
        else moreAdapter = new MoreCategoryAdapter(context, getMoreChannels(channel));
        moreGrid.setAdapter(moreAdapter);

        moreAdapter.notifyDataSetChanged();
    }


    public boolean isInDeletionMode() {
        return mainAdapter.getState() == CategorySettingsDynamicGridAdapter.State.DELETION;
    }


    public void enterDeletionMode(int index) {
        mainAdapter.setState(CategorySettingsDynamicGridAdapter.State.DELETION);
    }

    public void exitDeletionMode() {
        mainAdapter.setState(CategorySettingsDynamicGridAdapter.State.NORMAL);
    }

    /**
     * Removes the item from the main grid, marks it hidden and appends it to the more adapter;
     * only the adapters change here, and the static lists wait for syncLists. emptyListener must
     * be set first, and it fires on every move while the more grid's emptiness differs from the
     * last updateEmptyState snapshot.
     */
    public void moveToMore(int mainIndex) {
        NewsItem item = (NewsItem) mainGrid.removeItemAt(mainIndex);
        item.setHidden(true);
        changedItems.add(item);
        moreAdapter.addItem(item);
        moreAdapter.notifyDataSetChanged();
        if (moreAdapter.isEmpty() != wasEmpty) {
            emptyListener.onEmptyStateChanged();
        }
        changed = true;
    }

    /**
     * Mirror of moveToMore: unhides the item and appends it to the end of the main grid. E.g.
     * moving the only hidden item empties the more grid and, if the snapshot was taken while it
     * was non-empty, fires emptyListener.
     */
    public void moveToMain(int moreIndex) {
        NewsItem item = moreAdapter.removeItemAt(moreIndex);
        item.setHidden(false);
        changedItems.add(item);
        mainAdapter.addItem(item);  
        mainAdapter.notifyDataSetChanged();
        if (moreAdapter.isEmpty() != wasEmpty) {
            emptyListener.onEmptyStateChanged();
        }
        changed = true;
    }

    private float[] computeItemPosition(GridView view, int index) {
        float[] position = new float[2];
        if(view.getChildCount() > 0) {
            View child = view.getChildAt(0);
            int w = child.getWidth();
            int row = index / view.getNumColumns() + 1;
            int column = index % view.getNumColumns() + 1;
            float horizontalSpacing = (view.getWidth() - view.getPaddingStart() - view.getPaddingEnd() - child.getWidth() * view.getNumColumns()) / (view.getNumColumns() - 1);
            float x = view.getX() + view.getPaddingStart();
            position[0] = x + (column - 1) * (horizontalSpacing + child.getWidth());
            float y = view.getY() + view.getPaddingTop();
            position[1] = y + (row - 1) * (view.getHorizontalSpacing() + child.getHeight());
        } else {
            position[0] = view.getX() + view.getPaddingTop();
            position[1] = view.getY() + view.getPaddingStart();
        }
        return position;
    }
    
    public boolean hasChanges() {
        return changed;
    }

    /**
     * Captures the more grid's emptiness as the new baseline for the checks in moveToMore and
     * moveToMain, and returns it.
     */
    public boolean updateEmptyState() {
        wasEmpty = moreAdapter.isEmpty();
        return wasEmpty;
    }
    
    public void setEmptyStateListener(EmptyStateListener listener) {
        emptyListener = listener;
    }

    /**
     * Discards unsaved state: clears the change flag and the changed items, then rebuilds both
     * adapters from the static lists. loadChannels(false) reloads nothing once loaded, so this
     * shows the last synced state rather than fresh data.
     */
    public void reload(String channel) {
        changed = false;
        loadChannels(false);
        changedItems.clear();
        mainAdapter = new CategorySettingsDynamicGridAdapter(context, 4, getMainChannels(channel));
        mainGrid.setAdapter(mainAdapter);
        
        moreAdapter = new MoreCategoryAdapter(context, getMoreChannels(channel));
        moreGrid.setAdapter(moreAdapter);

        mainAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the screen back into the static lists: every main-grid item is first removed from
     * both lists and then appended to mainItems in grid order, and every more-grid item is then
     * removed from both lists and appended to moreItems. Items the grids do not show keep their
     * places. E.g. with mainItems [A, B, C] and a filtered grid showing [C, A], mainItems becomes
     * [B, C, A].
     */
    public void syncLists() {
        List<Object> channels = mainAdapter.getItems();
        //移除栏目列表中的当前页面所有的栏目
        for (Object item: channels) {
            if (item instanceof NewsItem) {
                mainItems.remove((NewsItem) item);
                moreItems.remove((NewsItem) item);
            }
        }
        //向栏目列表中添加当前屏幕上的栏目
        for (Object item: channels) {
            if (item instanceof NewsItem) {
                mainItems.add((NewsItem)item);
            }
        }

        //moreAdapter的列表中包含没有显示在当前页面的所有的栏目
        List<NewsItem> list = moreAdapter.getItems();
        for (NewsItem item: list) {
            if (item instanceof NewsItem) {
                mainItems.remove(item);
                moreItems.remove(item);
            }
        }
        moreItems.addAll(list);
    }

    /**
     * Runs only when not yet loaded or when forced. Null or empty data returns early, leaving the
     * old lists and loaded untouched, so later calls retry. Each item is copied field by field
     * into a new NewsItem, so setHidden on these copies leaves the source objects alone, and the
     * copy goes to moreItems when hidden, otherwise to mainItems, keeping source order.
     */
    public static void loadChannels(Boolean forceReload) {
        if (!loaded || forceReload) {
            ArrayList<NewsItem> content = DataManager.getInstance().getAdController().getVisibleCategories();
            if (content == null || content.size() == 0) {
                return;
            }

            moreItems.clear();
            mainItems.clear();
            for (NewsItem item : content) {
                NewsItem newItem = new NewsItem();
                newItem.setName(item.getName());
                newItem.setId(item.getId());
                newItem.setChannel(item.getChannel());
                newItem.setCategory(item.getCategory());
                newItem.setDislike(item.isDislike());
                newItem.setRank(item.getRank());
                newItem.setHidden(item.isHidden());
                if (newItem.isHidden()) {
                    moreItems.add(newItem);
                } else {
                    mainItems.add(newItem);
                }
            }       
            loaded = true;
        }
    }

    /**
     * Null returns the static list itself, so callers share and can modify it; any other channel
     * gets a new filtered list holding the same item objects, with an empty string first replaced
     * by BrowserSetting's current news stream channel. Every item's channel must be non-null for
     * the filter.
     */
    public static ArrayList<NewsItem> getMainChannels(String channel) {
        if (!loaded) {
            loadChannels(false);
        }

        //channel 为空，表示全局栏目
        ArrayList<NewsItem> retVal;
        if (channel == null) {
            retVal = mainItems;
        } else {
            //channel 为空字符串""时，使用当前资讯流频道
            if (channel.equals("")) {
                channel = BrowserSetting.getInstance().getNewsStreamChannel();
            }
            retVal = new ArrayList<>();
            for (NewsItem i: mainItems) {
                if (i.getChannel().equals(channel))
                    retVal.add(i);
            }
        }
        return retVal;
    }

    /**
     * Same rules as getMainChannels, applied to the hidden items.
     */
    public static ArrayList<NewsItem> getMoreChannels(String channel) {
        if (!loaded) {
            loadChannels(false);
        }

        //channel 为空，表示全局栏目
        ArrayList<NewsItem> retVal;
        if (channel == null) {
            retVal = moreItems;
        } else {
            //channel 为空字符串""时，使用当前资讯流频道
            if (channel.equals("")) {
                channel = BrowserSetting.getInstance().getNewsStreamChannel();
            }
            retVal = new ArrayList<>();
            for (NewsItem i: moreItems) {
                if (i.getChannel().equals(channel))
                    retVal.add(i);
            }
        }
        return retVal;
    }

    /**
     * Counts the channel's items across both lists together; e.g. 3 shown and 2 hidden give 5,
     * which is more than 4, so the result is true, while exactly 4 gives false.
     */
    public static synchronized boolean isChannelFull(String channel) {
        if (!loaded) {
            loadChannels(false);
        }
        ArrayList<NewsItem> items = new ArrayList<>();
        for(NewsItem item : mainItems){
            if(item.getChannel().equals(channel)){
                items.add(item);
            }
        }
        for(NewsItem item : moreItems){
            if(item.getChannel().equals(channel)){
                items.add(item);
            }
        }
        int total = items.size();
        items.clear();
        return total > 4;
    }

    /**
     * Empties both lists and clears loaded so the next query reloads; changedItems is kept.
     */
    public static synchronized void clearCache() {
        mainItems.clear();
        moreItems.clear();
        loaded = false;
    }

    /**
     * Returns the changed items' titles in the set's iteration order and empties the set, so a
     * second call right after returns an empty list.
     */
    public static ArrayList<String> takeChangedTitles() {
        ArrayList<String> titles = new ArrayList<String>();
        for (NewsItem item: changedItems) {
            titles.add(item.getTitle());
        }
        changedItems.clear();
        return titles;
    }
}
