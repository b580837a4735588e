/*
 * The rows that one block of a SectionedRecyclerViewAdapter shows. The adapter asks
 * getSectionItemsTotal for the row count, which comes from state and the header and footer flags.
 * It then calls the first method of each hook chain, and every default forwards down the chain
 * until it reaches an override or an empty default. attach sets the adapter and tag when the
 * section is added and clears them when it is removed; isLast, getAdapter and notifyDataChanged
 * depend on that link.
 */
package com.alvonix.calendar.widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One block of rows in a SectionedRecyclerViewAdapter: an optional header, the content items and
 * an optional footer, each inflated from the layouts of its SectionConfig.
 * <p>
 * The sections of the app name their hooks in several forms (createItemViewHolder,
 * onCreateViewHolder, getItemCount, ...). The adapter calls the first of each chain below, and
 * each default hands on to the next form, so whichever form a section overrides is reached.
 */
public abstract class Section {

    /** What the section shows: its items once LOADED; while loading, failed or empty, none. */
    public enum State {
        LOADING, LOADED, FAILED, EMPTY
    }

    private final SectionConfig config;
    private final int columns;

    private boolean visible = true;
    /**
     * Starts true exactly when the config has a header layout; setHasHeader can change it later,
     * and every row count and position in the adapter reads it.
     */
    boolean hasHeader;
    boolean hasFooter;
    private SectionedRecyclerViewAdapter adapter;
    private String tag;
    /**
     * Starts as LOADED, so a new section shows its content at once.
     */
    private State state = State.LOADED;
    private boolean topDividerVisible = true;
    private boolean bottomDividerVisible = true;
    private boolean expandable = true;
    private boolean loadingEnabled = true;
    private boolean emptyEnabled = true;

    public Section(SectionConfig config) {
        this(config, 1);
    }

    /** columns: how many items share one row of a grid. */
    public Section(SectionConfig config, int columns) {
        this.config = config;
        // Zero or negative column counts become 1, so the division in SectionSpanSizeLookup never
        // has a zero divisor.
        this.columns = columns <= 0 ? 1 : columns;
        this.hasHeader = config.headerResourceId != 0;
        this.hasFooter = config.footerResourceId != 0;
    }

    /**
     * The adapter calls this with itself and the tag on add, and with two nulls on removal.
     */
    void attach(SectionedRecyclerViewAdapter adapter, String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    /** The tag the section was added to its adapter under. */
    public String getTag() {
        return tag;
    }

    public SectionedRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public SectionConfig getConfig() {
        return config;
    }

    public int getColumns() {
        return columns;
    }

    public int getItemResourceId() {
        return config.itemResourceId;
    }

    public int getHeaderResourceId() {
        return config.headerResourceId;
    }

    public int getFooterResourceId() {
        return config.footerResourceId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        // Invisible sections take no adapter rows; this only sets the flag, so the caller must
        // still notify the adapter.
        this.visible = visible;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /** Whether this is the last visible section of its adapter; false before it is added. */
    public boolean isLast() {
        // A detached section has no adapter to compare against.
        if (adapter == null) {
            return false;
        }
        Section last = null;
        // Walks every section in insertion order, keeps the last visible one and compares it by
        // identity.
        for (Section section : adapter.getSections().values()) {
            if (section.isVisible()) {
                last = section;
            }
        }
        return last == this;
    }

    // Display flags: the section's own views read them, the adapter does not.

    public boolean isTopDividerVisible() {
        return topDividerVisible;
    }

    public void setTopDividerVisible(boolean visible) {
        this.topDividerVisible = visible;
    }

    public boolean isBottomDividerVisible() {
        return bottomDividerVisible;
    }

    public void setBottomDividerVisible(boolean visible) {
        this.bottomDividerVisible = visible;
    }

    /** Sets the top and the bottom divider together. */
    public void setDividerVisible(boolean visible) {
        setTopDividerVisible(visible);
        setBottomDividerVisible(visible);
    }

    public boolean isDividerVisible() {
        // True when either divider is shown.
        return topDividerVisible || bottomDividerVisible;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /** Whether the section wants a loading row while in LOADING state. */
    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    /** Whether the section wants an empty row while in EMPTY state. */
    public boolean isEmptyEnabled() {
        return emptyEnabled;
    }

    public void setEmptyEnabled(boolean enabled) {
        this.emptyEnabled = enabled;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Only sets the state; call notifyDataChanged afterwards so the row count is read again.
        this.state = state;
    }

    /** Rows of this section in the adapter: header, content (only when loaded) and footer. */
    public final int getSectionItemsTotal() {
        // Example: LOADING with a header and a footer gives 2 rows; LOADED with 5 items and a
        // header gives 6.
        int content = state == State.LOADED ? getContentItemsTotal() : 0;
        return content + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    // content count

    public int getContentItemsTotal() {
        // Each default hands on to the next until getRowCount, which gives 0, so a subclass that
        // overrides none of them shows no content rows.
        return getContentItemCount();
    }

    public int getContentItemCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return getRowCount();
    }

    public int getRowCount() {
        return 0;
    }

    // content holders

    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The adapter calls this for item rows; the chain ends at onCreateViewHolder, which gives
        // an EmptyViewHolder unless a subclass overrides it.
        return createItemViewHolder(view);
    }

    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return onCreateItemViewHolder(view);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return createViewHolder(view);
    }

    public RecyclerView.ViewHolder createViewHolder(View view) {
        return onCreateViewHolder(view);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /**
     * position is the content index with the header row already taken out; the chain ends at
     * bindItem, which does nothing by default.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position) {
    }

    // header

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // The header chain ends at createHeadViewHolder.
        return createHeaderViewHolder(view);
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return onCreateHeaderViewHolder(view);
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return createHeadViewHolder(view);
    }

    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /**
     * The header bind chain ends at bindHeader, which is empty by default.
     */
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        onBindHeaderViewHolder(holder);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        bindHeadViewHolder(holder);
    }

    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        bindHeader(holder);
    }

    public void bindHeader(RecyclerView.ViewHolder holder) {
    }

    // footer

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        // The footer chain is shorter than the header chain: getFooterViewHolder and
        // createFooterViewHolder lead to createExtraViewHolder.
        return createFooterViewHolder(view);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return createExtraViewHolder(view);
    }

    /**
     * The holder a section would give a row of its own for the EMPTY state. No adapter here
     * shows such a row yet: in EMPTY state a section shows only its header and footer.
     */
    public RecyclerView.ViewHolder createEmptyViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /** The footer holder under its other name; by default a holder with no behaviour. */
    public RecyclerView.ViewHolder createExtraViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /**
     * Ends at onBindFooterViewHolder, which is empty by default.
     */
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        onBindFooterViewHolder(holder);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** Tells the adapter that this section's rows changed. */
    public void notifyDataChanged() {
        // Binds the whole adapter again, not only this section's rows; does nothing while the
        // section is detached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Frees what the section holds; sections that keep timers or requests override it. */
    public void destroy() {
    }

    public void release() {
        // By default release and destroy do the same thing; SectionedRecyclerViewAdapter.release
        // calls release on each section before it detaches them.
        destroy();
    }

    public void reset() {
    }
}
