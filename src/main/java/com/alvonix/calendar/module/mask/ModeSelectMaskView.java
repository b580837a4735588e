/*
 * A full-screen mask that shows the calendar modes as a three-column grid of cards followed by a
 * full-width footer, marks the current mode and lets the user switch modes. onFinishInflate reads
 * the stored mode, builds the item list from resource arrays, and wires the grid, the help and
 * feedback icons and tap-to-close handling. Picking a card stores the new mode through
 * AccountSettings, refreshes the check marks, asks MainActivity to reload its tabs and removes the
 * mask from the activity's container; picking the current mode only closes it. currentMode is
 * shared by the card click handlers, setMode and the binding of the check mark.
 */
package com.alvonix.calendar.module.mask;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.CommonAdapterItem;
import com.alvonix.calendar.bean.PersonalCalendarItem;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.InsettableLayout;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;

public class ModeSelectMaskView extends RelativeLayout {
    /**
     * Values of CommonAdapterItem.type; the span lookup gives CONTENT one of three columns and
     * HEAD and FOOTER a whole row, and only CONTENT and FOOTER items are built here.
     */
    public static final int HEAD = 0x0;
    public static final int CONTENT = 0x1;
    public static final int FOOTER = 0x2;

    /**
     * Card image height, 1.5185 times mViewWidth, applied to each card on bind.
     */
    private int itemHeight;

    private DisplayMetrics metrics;
    private float mRate;
    /**
     * Number of entries read from the title and icon arrays and from modeTags, so each of them
     * needs at least this many entries.
     */
    private int mLength = 7;

    private Activity mActivity;

    private RecyclerView mRecyclerView;

    /**
     * Grid items in display order, the content cards then one footer; getItemViewType and
     * getItemCount read it directly.
     */
    private ArrayList<CommonAdapterItem<PersonalCalendarItem>> mItems = new ArrayList<>();

    private TypedArray titles;

    private int mViewWidth;
    private ImageView helpIcon;
    private ImageView commentIcon;

    private ModeAdapter adapter;

    /**
     * Adapter over mItems that binds data only for CONTENT items; the footer layout is inflated
     * but given no data.
     */
    class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int type = getItemViewType(position);
            switch (type) {
                case CONTENT:
                    final CommonAdapterItem adapterItem = mItems.get(position);
                    ContentViewHolder contentHolder = (ContentViewHolder) holder;
                    // LayoutParams here resolves to RelativeLayout.LayoutParams, so the image's
                    // parent in the card layout must be a RelativeLayout; the rule keeps the image
                    // under the name text while forcing it to the computed card size.
                    LayoutParams params = new LayoutParams(mViewWidth, itemHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.name);
                    contentHolder.img.setLayoutParams(params);
                    contentHolder.img.setImageResource(adapterItem.iconRes);
                    contentHolder.name.setText(adapterItem.title);
                    // A new listener is set on each bind, so it always closes over the item now at
                    // this position.
                    contentHolder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Choosing the mode already in use only closes the mask and stores
                            // nothing.
                            if (currentMode == adapterItem.tag) {
                                container.removeView(ModeSelectMaskView.this);
                            } else {
                                // Tag 5 is applied only once the stored flag
                                // menstrual_setting_over is true; otherwise MainActivity opens its
                                // female settings and the mask stays open with the mode unchanged.
                                if (adapterItem.tag == 5) {
                                    if (SharedPrefs.getBoolean("menstrual_setting_over", false)) {
                                        currentMode = adapterItem.tag;
                                        adapter.notifyDataSetChanged();
                                        AccountSettings.setCalendarMode(adapterItem.tag);
                                        container.removeView(ModeSelectMaskView.this);
                                        if (mActivity instanceof MainActivity) {
                                            ((MainActivity) mActivity).reloadTabs();
                                        }
                                    } else if (mActivity instanceof MainActivity) {
                                        ((MainActivity) mActivity).openFemaleSettings();
                                    }
                                } else {
                                    currentMode = adapterItem.tag;
                                    adapter.notifyDataSetChanged();
                                    AccountSettings.setCalendarMode(adapterItem.tag);
                                    container.removeView(ModeSelectMaskView.this);
                                    if (mActivity instanceof MainActivity) {
                                        ((MainActivity) mActivity).reloadTabs();
                                    }
                                }
                            }
                            // Sent on every card click, including clicks that change nothing, with
                            // the card title as the source.
                            EventTracker.with("SetPcalClk", TrackingConstants.EventTypeNames.CLICK)
                                    .addProp("from", adapterItem.title)
                                    .addProp("position", "中心页").send();
                        }
                    });
                    // Only the card whose tag equals currentMode shows the check mark, which is
                    // why each mode change calls notifyDataSetChanged.
                    contentHolder.selected.setVisibility(currentMode == adapterItem.tag ? View.VISIBLE : View.GONE);
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // FOOTER gets the footer layout and every other type gets a content card, so a HEAD
            // item would be inflated as a card and left unbound.
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case FOOTER:
                    holder = new FooterViewHolder(LayoutInflater.from(mActivity)
                            .inflate(R.layout.guider_page_mode_footer_layout,
                                    parent, false));

                    break;
                default:
                    holder = new ContentViewHolder(LayoutInflater.from(mActivity)
                            .inflate(R.layout.guide_item_personal_content_layout,
                                    parent, false));
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).type;
        }
    }

    public ModeSelectMaskView(Context context) {
        this(context, null, -1);
    }

    public ModeSelectMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The context is cast to Activity, so this view can only be created with an activity context;
     * any other context throws ClassCastException here.
     */
    public ModeSelectMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;
    }

    private boolean showFirstItem;
    private int currentMode;
    /**
     * Mode tag for each title and icon index; index 0 (tag -1) is listed only when showFirstItem
     * is set, so with it false the grid holds indices 1 to 6 with tags 0, 2, 3, 4, 1, 5.
     */
    private int[] modeTags = {-1, 0, 2, 3, 4, 1, 5};

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFirstItem = AccountSettings.isStarCalendarPackage();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        helpIcon = (ImageView) findViewById(R.id.help);
        commentIcon = (ImageView) findViewById(R.id.comment);
        // The mask later removes itself from this activity container, so that container must exist
        // in the activity's layout.
        container = (InsettableLayout) ((Activity) getContext()).findViewById(R.id.container);
        mWidth = container.getWidth();
        mHeight = container.getHeight();

        int margin = getResources().getDimensionPixelOffset(R.dimen.size_dimen_12);
        int padding = getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);

        // Three cards share the screen width minus margin and padding on both sides; e.g. 1080 px
        // wide with margin 36 and padding 42 gives (1080 - 156) / 3 = 308 px wide and (int) (308 *
        // 1.5185) = 467 px high.
        mViewWidth = (getResources().getDisplayMetrics().widthPixels - (margin + padding) * 2) / 3;
        itemHeight = (int) (mViewWidth * 1.5185f);

        metrics = getResources().getDisplayMetrics();
        mRate = metrics.heightPixels * 1.0f / metrics.widthPixels;
        adapter = new ModeAdapter();

        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any type other than these three gets a span of zero.
                int spanCount = 0;

                switch (adapter.getItemViewType(position)) {
                    case ModeSelectMaskView.CONTENT:
                        spanCount = 1;
                        break;
                    case ModeSelectMaskView.HEAD:
                    case ModeSelectMaskView.FOOTER:
                        spanCount = 3;
                        break;
                }
                return spanCount;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new MarginItemDecoration());
        mRecyclerView.setAdapter(adapter);

        titles = getResources().obtainTypedArray(R.array.personal_calendar_titles);
        TypedArray icons = getResources().obtainTypedArray(R.array.personal_calendar_thumb_icons);

        // Starting at 1 skips the first title, icon and tag together, so the three arrays stay
        // aligned.
        int index = showFirstItem ? 0 : 1;
        for (int i = index; i < mLength; i++) {
            CommonAdapterItem item = new CommonAdapterItem();
            item.type = CONTENT;
            item.title = titles.getString(i);
            item.iconRes = icons.getResourceId(i, 0);
            item.tag = modeTags[i];
            mItems.add(item);
        }

        // The footer ends the list and spans a full row; it carries a title string, though the
        // footer holder binds nothing.
        CommonAdapterItem item = new CommonAdapterItem();
        item.type = FOOTER;
        item.title = mActivity.getString(R.string.select_calendar_mode);
        mItems.add(item);

        // The stored mode is loaded before the first refresh so its card is checked when the cards
        // first appear; this also replaces any value passed to setMode earlier.
        currentMode = AccountSettings.getCalendarMode();
        adapter.notifyDataSetChanged();

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpHelpPage();
            }
        });
        commentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitIdea();
            }
        });

        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // A tap on the list background closes the mask
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Movement under 10 px on both axes between down and up counts as a tap;
                    // larger moves are treated as scrolling and leave the mask open.
                    if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                        container.removeView(ModeSelectMaskView.this);
                    }
                }
                // Returning false lets the RecyclerView handle the same events itself, so
                // scrolling keeps working.
                return false;
            }
        });
    }

    /**
     * Opens the help page in PlayActivity: the beta server selects the beta copy of the page, and
     * the channel yunpingtai gets a different page from the one all other channels get.
     */
    private void jumpHelpPage() {
        String channel = AnalyticsConfig.getChannel(getContext());
        String helpUrl;
        if (AccountSettings.isBetaServer()) {
            helpUrl = channel.equals("yunpingtai") ? "http://cdn.calendar.example/starcalendar/web/beta/introduce/introduce_le.html" : AccountSettings.isVariantPackage() ? "http://cdn.calendar.example/starcalendar/web/beta/introduce/introduce_zy.html" : "http://cdn.calendar.example/starcalendar/web/beta/introduce/introduce_zy.html";
        } else {
            helpUrl = channel.equals("yunpingtai") ? "http://cdn.calendar.example/starcalendar/web/introduce/introduce_le.html" : AccountSettings.isVariantPackage() ? "http://cdn.calendar.example/starcalendar/web/introduce/introduce_zy.html" : "http://cdn.calendar.example/starcalendar/web/introduce/introduce_zy.html";
        }
        PlayActivity.launch((Activity) getContext(), helpUrl, getContext().getString(R.string.mode_calendar_help_info));
    }

    /**
     * Records an exposure event, then opens the beta or release questionnaire page depending on
     * the server setting.
     */
    public void submitIdea() {
        EventTracker.with("QuestionnaireExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", getContext().getString(R.string.submit_idea_for_calendar)).send();
        String ideaUrl = AccountSettings.isBetaServer() ? "http://cdn.calendar.example/news/questionnaire/beta/idea.html" : "http://cdn.calendar.example/news/questionnaire/idea.html";
        PlayActivity.launchWithExtra((Activity) getContext(), ideaUrl, getContext().getString(R.string.submit_idea_for_calendar), "0");
    }

    /**
     * The views are filled in by the generated ViewBinding, through ViewInjector, when the holder
     * is constructed.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.img)
        ImageView img;

        @BindView(R.id.selected_icon)
        ImageView selected;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }

    }

    private float downX;
    private float downY;

    /**
     * Consumes every touch that reaches the mask itself so nothing beneath it reacts, and closes
     * the mask on any finger lift that reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (container != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                container.removeView(this);
            }
        }
        return true;
    }

    /**
     * Offsets cards by column from their layout position, which lines up with columns because no
     * HEAD item precedes the cards. With margin 24, space is 16: column 0 gets left 24 and right
     * -8, column 1 gets 8 and 8, and column 2 gets -8 and 24, so the outer edges keep the full
     * margin.
     */
    private class MarginItemDecoration extends RecyclerView.ItemDecoration {
        private int margin;
        private int space;

        public MarginItemDecoration() {
            margin = getResources().getDimensionPixelOffset(R.dimen.size_dimen_8);
            space = (margin * 2) / 3;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only item views whose root is a RelativeLayout get offsets; others keep zero.
            if (view instanceof RelativeLayout) {
                int position = parent.getChildLayoutPosition(view);
                if (position % 3 == 0) {
                    outRect.left = margin;
                    outRect.right = space - margin;
                } else if (position % 3 == 1) {
                    outRect.left = margin - space;
                    outRect.right = margin - space;
                } else {
                    outRect.left = space - margin;
                    outRect.right = margin;
                }
            }
        }
    }

    private InsettableLayout container;
    private int mHeight;
    private int mWidth;

    /**
     * Updates the checked card; before onFinishInflate the adapter is null, so only the field is
     * set, and onFinishInflate later replaces it with the stored mode.
     */
    public void setMode(int mode) {
        currentMode = mode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}
