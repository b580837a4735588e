/*
 * Shows the calendar modes as a three-column grid of thumbnails, marks the one stored in
 * AccountSettings, and on a tap saves the chosen mode, opens MainActivity in that mode and closes.
 * bindUI must run before initData: it sizes the cells, installs the span rule and spacing, and
 * creates mAdapter, which initData then fills through the shared mItems list. Picking the mode
 * with tag 5 first routes to FemaleSetting unless its setup flag is set, and onActivityResult
 * closes this screen once that setup returns RESULT_OK. The help and comment buttons open web
 * pages chosen by server, channel and package.
 */
package com.alvonix.calendar.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.CommonAdapterItem;
import com.alvonix.calendar.bean.PersonalCalendarItem;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.female.FemaleSetting;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.InsettableLayout;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;

/**
 * 个人日历模式选择页面
 */
public class PersonalModeSelectActivity extends VActivity {
    public static final String CLICK_FEMALE_TIPS = "click_female_tips";
    /**
     * Request codes; onActivityResult treats a RESULT_OK from either one the same way, by
     * finishing.
     */
    private static final int REQUEST_FEMALE_SETTING = 0x67;
    private static final int REQUEST_PERSONAL_SETTING = 0x66;
    public static final String PERSONAL_REMOVE_TIPS = "personal_remove_tips";
    public static final String REPORT = "report";
    /**
     * View types stored in each CommonAdapterItem.type; they drive both the span size and the
     * holder layout.
     */
    public static final int HEAD = 0x00;
    public static final int CONTENT = 0x01;
    public static final int FOOTER = 0x02;
    @BindView(R.id.container)
    InsettableLayout mContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private DisplayMetrics mMetrics;
    private float mRate;
    private TypedArray mTitles;
    /**
     * Number of entries read from the title and icon arrays; it must not exceed their lengths or
     * that of mModeTags, since all three are indexed by the same i.
     */
    private int mLength = 7;
    private PersonalModeAdapter mAdapter;
    private ArrayList<CommonAdapterItem<PersonalCalendarItem>> mItems = new ArrayList<>();
    /**
     * Mode tag for each array index, so entry i shows title i and icon i and, when picked, stores
     * mModeTags[i] as the calendar mode. Index 0, tag -1, is only listed for the star calendar
     * package.
     */
    private int[] mModeTags = {-1, 0, 2, 3, 4, 1, 5};
    /**
     * Mode read from AccountSettings; a cell shows its selection mark, and its click takes the
     * shortcut path, when its tag equals this.
     */
    private int mCurrentMode;
    private int mViewWidth;
    private int mItemHeight;
    private boolean mShowFemaleTips;
    private boolean mIsFemale;
    private boolean mTipsShown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_mode_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mContainer.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        int leftPadding = getResources().getDimensionPixelOffset(R.dimen.size_dimen_12);
        int rightPadding = getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Three cells share the width left after removing both paddings twice; e.g. 1080 px wide
        // with 36 and 42 px paddings gives (1080 - 2*78)/3 = 308 px per cell.
        mViewWidth = (screenWidth - 2 * (leftPadding + rightPadding)) / 3;
        // Height keeps a fixed ratio to the width: 308 px wide gives (int) 467.698 = 467 px.
        mItemHeight = (int) (mViewWidth * 1.5185f);
        mTipsShown = false;
        mCurrentMode = AccountSettings.getCalendarMode();
        mMetrics = getResources().getDisplayMetrics();
        mRate = mMetrics.heightPixels * 1.0f / mMetrics.widthPixels;
        mAdapter = new PersonalModeAdapter();

        GridLayoutManager qLayoutManager = new GridLayoutManager(this, 3);
        qLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // HEAD and FOOTER rows span all three columns and content cells take one; any
                // other type falls through to a span of 0.
                int type = mAdapter.getItemViewType(position);
                int ret = 0;
                switch (type) {
                    case HEAD:
                    case FOOTER:
                        ret = 3;
                        break;
                    case CONTENT:
                        ret = 1;
                        break;
                }
                return ret;
            }
        });
        mRecyclerView.setLayoutManager(qLayoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstance) {
        // True only on the first visit, because the end of initData writes the key on every run.
        mShowFemaleTips = !SharedPrefs.contains(CLICK_FEMALE_TIPS);

        CommonAdapterItem<PersonalCalendarItem> commonAdapterItem = new CommonAdapterItem<>();

        mTitles = getResources().obtainTypedArray(R.array.personal_calendar_titles);

        TypedArray icons = getResources().obtainTypedArray(R.array.personal_calendar_thumb_icons);

        mIsFemale = AccountSettings.isStarCalendarPackage();
        // The star calendar package lists all seven entries starting at index 0; other packages
        // skip index 0 and list six.
        int base = 1;

        if (mIsFemale) {
            base = 0;
        }
        for (int i = base; i < mLength; i++) {
            commonAdapterItem = new CommonAdapterItem<>();
            commonAdapterItem.type = PersonalModeSelectActivity.CONTENT;
            commonAdapterItem.title = mTitles.getString(i);
            commonAdapterItem.iconRes = icons.getResourceId(i, 0);
            commonAdapterItem.tag = mModeTags[i];
            mItems.add(commonAdapterItem);
        }
        // mItems was filled after the adapter was attached in bindUI, so the grid must be told to
        // rebind.
        mAdapter.notifyDataSetChanged();
        SharedPrefs.put(CLICK_FEMALE_TIPS, false);
    }


    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread because the mode can change while another screen is in front; cells bound after
        // this compare against the new value.
        mCurrentMode = AccountSettings.getCalendarMode();
    }

    @OnClick(R.id.comment)
    public void submitIdea() {
        // Records the exposure event before opening the questionnaire page, the beta page when
        // AccountSettings points at the beta server.
        EventTracker.with("QuestionnaireExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", getString(R.string.submit_idea_for_calendar))
                .send();
        PlayActivity.launch(this, AccountSettings.isBetaServer() ?
                        "http://picture.cloud.example/news/questionnaire/beta/idea.html"
                        : "http://picture.cloud.example/news/questionnaire/idea.html",
                getString(R.string.submit_idea_for_calendar), "0");
    }

    public static void launchWithReport(Activity context, String report) {
        // Static entry point that starts this screen with the report text stored in the intent
        // extras under REPORT.
        final ActivityLauncher activityLauncher = ActivityLauncher.create();
        activityLauncher.from(context)
                .to(PersonalModeSelectActivity.class)
                .putString(REPORT, report)
                .launch();
    }

    @OnClick(R.id.help)
    public void jumpHelpPage() {
        // Picks one of six help pages: beta or production server first, then the channel named
        // yunpingtai, then the star calendar package, which only counts when the channel does not
        // match.
        String channel = AnalyticsConfig.getChannel(this);
        PlayActivity.open(this, AccountSettings.isBetaServer() ?
                        (channel.equals("yunpingtai") ? "http://picture.cloud.example/calendar/web/beta/introduce/introduce_le.html" :
                                (AccountSettings.isStarCalendarPackage() ? "http://picture.cloud.example/calendar/web/beta/introduce/introduce_out.html" :
                                        "http://picture.cloud.example/calendar/web/beta/introduce/introduce_zy.html")) :
                        (channel.equals("yunpingtai") ? "http://picture.cloud.example/calendar/web/introduce/introduce_le.html" :
                                (AccountSettings.isStarCalendarPackage() ? "http://picture.cloud.example/calendar/web/introduce/introduce_out.html" :
                                        "http://picture.cloud.example/calendar/web/introduce/introduce_zy.html"))
                , getString(R.string.mode_calendar_help_info));
    }

    /**
     * Binds mItems into the grid, one cell per item; the item's type decides layout and span, and
     * only CONTENT items get data and a click handler.
     */
    class PersonalModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case FOOTER:
                    // Only FOOTER has its own layout; HEAD and any unknown type fall back to the
                    // content cell layout.
                    holder = new FooterViewHolder(LayoutInflater.from(PersonalModeSelectActivity.this).inflate(R.layout.guider_page_mode_footer_layout,
                            parent, false));
                    break;
                case CONTENT:
                default:
                    holder = new ContentViewHolder(LayoutInflater.from(PersonalModeSelectActivity.this).inflate(R.layout.guide_item_personal_content_layout,
                            parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);
            switch (viewType) {
                case CONTENT:
                    final CommonAdapterItem<PersonalCalendarItem> item = mItems.get(position);
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    // The thumbnail size is fixed from the width and height computed in bindUI and
                    // placed under the name text, replacing whatever params the layout gave it.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViewWidth, mItemHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.name);
                    contentViewHolder.img.setLayoutParams(params);
                    contentViewHolder.img.setImageResource(item.iconRes);
                    contentViewHolder.name.setText(item.title);
                    contentViewHolder.img.setImageResource(item.iconRes);
                    contentViewHolder.name.setText(item.title);
                    // Holders are recycled, so the mark is set to visible or gone on every bind
                    // rather than only shown.
                    contentViewHolder.selected.setVisibility(mCurrentMode == item.tag ? View.VISIBLE : View.GONE);
                    contentViewHolder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the mode already in use stores nothing; it reopens
                            // MainActivity in that mode, reports RESULT_OK and closes, without
                            // sending the click event.
                            if(mCurrentMode == item.tag){
                                MainActivity.startMainActivityWithMode(PersonalModeSelectActivity.this,item.tag);
                                setResult(RESULT_OK);
                                finish();
                                return;
                            }
                            // Tag 5 needs the setup recorded by the menstrual_setting_over flag;
                            // without it the mode is not saved here and FemaleSetting is opened
                            // for a result instead, leaving the outcome to onActivityResult.
                            if (item.tag == 5) {
                                if (SharedPrefs.getBoolean("menstrual_setting_over", false)) {
                                    AccountSettings.setCalendarMode(item.tag);
                                    mAdapter.notifyDataSetChanged();
                                    MainActivity.startMainActivityWithMode(PersonalModeSelectActivity.this, item.tag);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setPackage(getPackageName());
                                    intent.setClass(getBaseContext(), FemaleSetting.class);
                                    startActivityForResult(intent, REQUEST_FEMALE_SETTING);
                                }
                                // Sent on both tag 5 paths, including the one that only opens
                                // FemaleSetting.
                                EventTracker.with("SetPcalClk", TrackingConstants.EventTypeNames.CLICK)
                                        .addProp("from", item.title)
                                        .addProp("position", "中心页")
                                        .send();
                                return;
                            }else {
                                // Every other tag is applied at once: the mode is stored,
                                // MainActivity opens with it, the click is recorded and this
                                // screen closes.
                                AccountSettings.setCalendarMode(item.tag);
                                mAdapter.notifyDataSetChanged();
                                MainActivity.startMainActivityWithMode(PersonalModeSelectActivity.this,item.tag);
                                EventTracker.with("SetPcalClk", TrackingConstants.EventTypeNames.CLICK)
                                        .addProp("from", item.title)
                                        .addProp("position", "中心页")
                                        .send();
                                finish();
                                return;
                            }

                        }
                    });
                    break;
                case HEAD:
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the item itself, so a position outside mItems throws instead of
            // getting a default.
            return mItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * Shifts cells horizontally by column so the three columns get outer margins and smaller gaps
     * between them.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int margin;
        private int space;

        public SpaceItemDecoration() {
            margin = PersonalModeSelectActivity.this.getResources().getDimensionPixelOffset(R.dimen.size_dimen_8);
            // For example, margin 24 px gives space 16 px; column 0 gets left 24 and right -8,
            // column 1 gets 8 and 8, column 2 gets left -8 and right 24.
            space = margin * 2 / 3;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only views whose root is a RelativeLayout are shifted; others keep zero offsets. The
            // column is the layout position modulo 3, which matches the grid column only while
            // every earlier row holds one-span content cells.
            if (view instanceof RelativeLayout) {
                // 按所在列（共3列）设置左右间距
                int pos = parent.getChildLayoutPosition(view);
                if (pos % 3 == 0) {
                    outRect.left = margin;
                    outRect.right = space - margin;
                } else if (pos % 3 == 1) {
                    outRect.left = margin - space;
                    outRect.right = margin - space;
                } else {
                    outRect.left = space - margin;
                    outRect.right = margin;
                }
            }
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.selected_icon)
        ImageView selected;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Binding is requested in the constructor, before the holder is handed to
            // onBindViewHolder, which reads name, img and selected.
            ViewInjector.bind(this, itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request returning RESULT_OK closes this screen; any other result leaves it open
        // so the user can pick again.
        if (requestCode == REQUEST_PERSONAL_SETTING && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_FEMALE_SETTING && resultCode == RESULT_OK) {
            finish();
        }
    }
}
