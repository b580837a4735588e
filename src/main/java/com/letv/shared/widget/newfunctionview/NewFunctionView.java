/*
 * Builds a white full-screen panel that shows a list of feature items, each with an icon, title,
 * content text and optional check box, plus a rounded bottom button. The constructor reads the
 * styled attributes and builds the bottom button. setItems then picks one of three layouts by list
 * size: a scrolling ListView for three or more items, a fixed two-row layout for two, or a
 * single-item layout for one. The title and subtitle header is added only for two or more items.
 * Every layout writes check-box toggles back into the shared Item objects and reports them to the
 * check-box listener, and the bottom button hands the same list to its listener. All pixel sizes
 * pass through scaleDimen, which relies on the static screenWidth set in the constructor.
 */
package com.letv.shared.widget.newfunctionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeCheckBox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * RelativeLayout rules anchor children by the ids set here: the list or two-item block sits below
 * the top container and above the bottom button, and fade strips align to that block.
 */
public class NewFunctionView extends RelativeLayout {

    private int bottomBtnTextColor;
    private int bottomBtnStrokeColor;
    private int bottomBtnPressedColor;
    private int bottomBtnUnpressColor;
    private String bottomBtnText;
    private TextView subTitleView;
    private TextView titleView;
    private String title;
    private String subTitle;
    private int arrowColor;
    private int boxOnColor;
    private int boxOffColor;
    private String boxText;
    private int titleSize;
    /**
     * Static, so every instance shares it; each constructor call overwrites it with the current
     * display width before any scaleDimen call.
     */
    private static int screenWidth;
    private onCheckboxClickListener checkboxClickListener;
    private OnBottomButtonClickListener bottomButtonClickListener;
    private Button bottomButton;
    private boolean showCheckBox;

    public NewFunctionView(Context context) {
        this(context, null);
    }

    /**
     * Attributes must be read before initBottomButton runs, because the button takes its text,
     * colors and stroke from these fields.
     */
    public NewFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewFunctionView);
        title = typedArray.getString(R.styleable.NewFunctionView_letitle);
        subTitle = typedArray.getString(R.styleable.NewFunctionView_lesubtitle);
        arrowColor = typedArray.getColor(R.styleable.NewFunctionView_NewFunctionView_leBoxArrowColor, Color.WHITE);
        boxOnColor = typedArray.getColor(R.styleable.NewFunctionView_NewFunctionView_leBoxOnColor, getResources().getColor(R.color.newfunctionview_default_leboxoncolor));
        boxOffColor = typedArray.getColor(R.styleable.NewFunctionView_NewFunctionView_leBoxOffColor, getResources().getColor(R.color.newfunctionview_default_leboxoffcolor));
        boxText = typedArray.getString(R.styleable.NewFunctionView_NewFunctionView_leBoxText);
        // An integer in 1080-px-wide units, not a dimension; addTitleView scales it, so the
        // default 87 becomes 58 px on a 720 px screen.
        titleSize = typedArray.getInteger(R.styleable.NewFunctionView_letitleSize, 87);
        bottomBtnText = typedArray.getString(R.styleable.NewFunctionView_bottomBtnText);
        bottomBtnTextColor = typedArray.getColor(R.styleable.NewFunctionView_bottomBtnTextColor, getResources().getColor(R.color.newfunction_default_bottombtntextcolor));
        bottomBtnStrokeColor = typedArray.getColor(R.styleable.NewFunctionView_bottomBtnStrokeColor, getResources().getColor(R.color.newfunction_default_bottombtntextcolor));
        bottomBtnPressedColor = typedArray.getColor(R.styleable.NewFunctionView_bottomBtnPressedColor, getResources().getColor(R.color.newfunction_default_BottomBtnPressedColor));
        bottomBtnUnpressColor = typedArray.getColor(R.styleable.NewFunctionView_bottomBtnUnpressColor, Color.TRANSPARENT);
        // Defaults to true; when false, every layout hides its check boxes, though rows and the
        // list still toggle Item flags on click.
        showCheckBox = typedArray.getBoolean(R.styleable.NewFunctionView_NewFunctionView_showCheckBox, true);
        typedArray.recycle();

        setBackgroundColor(Color.WHITE);

        // Must come before initBottomButton, since all of its sizes go through scaleDimen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The button is built once here but is added to the layout only later, by whichever
        // setItems path runs.
        initBottomButton(context);

    }

    /**
     * Builds the bottom button with a rounded outline whose fill switches between the pressed and
     * unpressed colors; its position rules are added later by each layout path.
     */
    private void initBottomButton(Context context) {
        bottomButton = new Button(context);
        // Clears the default state-list animator so presses change only the background, not the
        // elevation.
        bottomButton.setStateListAnimator(null);
        bottomButton.setId(R.id.NewFunctionView_BottomButton);
        bottomButton.setText(TextUtils.isEmpty(bottomBtnText) ? getResources().getString(R.string.newfunction_default_BottomBtnText) : bottomBtnText);
        bottomButton.setTextColor(bottomBtnTextColor);
        bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(48));

        // Stroke width and corner radius are shared by both state drawables, so the outline does
        // not shift when pressed; radius 93 is well over half the height 120, giving fully rounded
        // ends.
        int strokeWidth = scaleDimen(3);
        int radius = scaleDimen(93);
        GradientDrawable drawable_unpress = new GradientDrawable();
        drawable_unpress.setColor(bottomBtnUnpressColor);
        drawable_unpress.setCornerRadius(radius);
        drawable_unpress.setStroke(strokeWidth, bottomBtnStrokeColor);
        GradientDrawable drawable_press = new GradientDrawable();
        drawable_press.setColor(bottomBtnPressedColor);
        drawable_press.setCornerRadius(radius);
        drawable_press.setStroke(strokeWidth, bottomBtnStrokeColor);
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because an empty set matches
        // every state and the first match wins.
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawable_press);
        drawable.addState(new int[]{}, drawable_unpress);
        bottomButton.setBackground(drawable);
        // Fixed 807 by 120 units, i.e. 538 by 80 px on a 720 px screen.
        LayoutParams layoutParams = new LayoutParams(scaleDimen(807), scaleDimen(120));
        bottomButton.setLayoutParams(layoutParams);
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomButtonClickListener != null) {
                    // Passes the list given to setItems. A box toggled in any layout has set its
                    // Item's checked flag.
                    bottomButtonClickListener.onBottomButtonClick(items);
                }
            }
        });
    }

    /**
     * Builds the gradient behind the fade strips that overlay the top and bottom edges of the
     * scrolling content; the orientation decides which end holds the deep color.
     */
    private Drawable createGradientDrawable(Orientation mOrientation) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(mOrientation);
        int[] colors = new int[]{getResources().getColor(R.color.newfunction_default_gradientbardeepcolor), getResources().getColor(R.color.newfunction_default_gradientbarshallowcolor)};
        drawable.setColors(colors);
        return drawable;
    }

    /**
     * Holds the caller's list itself; the adapter, the row click handlers and the bottom-button
     * callback all use and update this same list.
     */
    private List<Item> items;
    private ListView listView;
    private ItemAdapter adapter;

    public List<Item> getItems() {
        return items;
    }

    /**
     * Items must not be null. An empty list matches no branch, so no content and no bottom button
     * are added. The views built here are added to this layout each time the method runs.
     */
    public void setItems(Context context, List<Item> items) {
        this.items = items;
        // Only the paths for two or more items add the top container, so titleView and
        // subTitleView stay null for one item.
        if (items.size() >= 3) {
            addTopContainer(context);
            initListView(context);
            adapter = new ItemAdapter(context, items);
            listView.setAdapter(adapter);

        } else if (items.size() == 2) {
            addTopContainer(context);
            setupTwoItemLayout(context, items);
        } else if (items.size() == 1) {
            setupOneItemLayout(context, items);
        }
    }

    /**
     * Adds the title and subtitle header as a full-width container with 100 units of vertical
     * padding, holding an 846-unit-wide vertical column centered in it.
     */
    private void addTopContainer(Context context) {

        RelativeLayout view = new RelativeLayout(context);
        view.setId(R.id.NewFunctionView_topContainer);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(containerParams);

        view.setPadding(0, scaleDimen(100), 0, scaleDimen(100));

        addView(view);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams topLayoutParams = new LayoutParams(scaleDimen(846), ViewGroup.LayoutParams.WRAP_CONTENT);
        topLayoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        topLayout.setLayoutParams(topLayoutParams);
        view.addView(topLayout);

        addTitleView(topLayout, context);
        addSubTitleView(topLayout, context);
    }

    /**
     * Fills titleView, which setTitle later updates; the text size comes from the titleSize
     * attribute.
     */
    private void addTitleView(ViewGroup parent, Context context) {
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.newfunctionview_default_titletext));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(titleSize));
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parent.addView(titleView, titleLayoutParams);

    }

    /**
     * Fills subTitleView, placed 24 units below the title, which setSubTitle later updates.
     */
    private void addSubTitleView(ViewGroup parent, Context context) {
        subTitleView = new TextView(context);
        subTitleView.setText(subTitle);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(45));
        subTitleView.setTextColor(getResources().getColor(R.color.newfunctionview_default_subtitletext));
        subTitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subTitleLayoutParams.setMargins(0, scaleDimen(24), 0, 0);
        parent.addView(subTitleView, subTitleLayoutParams);
    }

    /**
     * Swaps the vertical scroll-bar thumb of the given view for a rounded drawable by reading
     * View's private scroll cache and calling the scroll bar's private setter through reflection.
     */
    private void setScrollBarThumb(final View view, Context context) {
        try {
            // The private field may hold null if the view has no scroll-bar cache yet; the
            // following getClass call then throws and the catch below handles it.
            Field cache = View.class.getDeclaredField("mScrollCache"); // private
            cache.setAccessible(true);
            Object scrollCache = cache.get(view);
            Field scrollBarField = scrollCache.getClass().getDeclaredField(
                    "scrollBar"); // private ScrollBarDrawable
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(scrollCache);
            Method thumb = scrollBar.getClass().getDeclaredMethod(
                    "setVerticalThumbDrawable", Drawable.class);
            thumb.setAccessible(true);

            // On a 1080 px screen the thumb is 15 px wide with a 25 px corner radius; its height
            // of 30 is passed unscaled.
            int radius = scaleDimen(25);
            int colors = getResources().getColor(R.color.newfunction_default_scrollbarcolor);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colors);
            drawable.setCornerRadius(radius);
            drawable.setSize(scaleDimen(15), 30);

            thumb.invoke(scrollBar, drawable);

        } catch (Exception e) {
            // Any reflection failure, such as a missing field or method, is only printed, so the
            // view keeps its default thumb and setup carries on.
            e.printStackTrace();
        }
    }

    /**
     * Builds the three-or-more-item path: the ListView between the header and the button, two fade
     * strips on its edges, then the bottom button.
     */
    private void initListView(Context context) {
        listView = new ListView(context);
        listView.setId(R.id.NewFunctionView_listview);
        // Disables the overscroll glow, which would otherwise show under the fade strips.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        setScrollBarThumb(listView, context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the space between the header and the bottom button; both ids must be present among
        // the siblings for these rules to place the list.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.NewFunctionView_topContainer);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.NewFunctionView_BottomButton);
        layoutParams.setMargins(0, 0, scaleDimen(30), scaleDimen(84));
        listView.setLayoutParams(layoutParams);
        listView.setDivider(null);
        // A tap anywhere on a row flips that Item's flag, so the check box itself is only redrawn,
        // never clicked directly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = (Item) adapter.getItem(position);
                item.setChecked(!item.isChecked());
                // Rebinds the visible rows so the check box picks up the flipped flag through
                // getView.
                adapter.notifyDataSetChanged();
                if (checkboxClickListener != null) {
                    checkboxClickListener.onCheckboxClick(position, item.isChecked());
                }

            }
        });

        addView(listView);

        // The fade strips are added after the list so they draw on top of it; the margins inset
        // them 75 units from the left and 135 from the right.
        ImageView topFade = new ImageView(context);
        topFade.setBackground(createGradientDrawable(Orientation.TOP_BOTTOM));
        LayoutParams topFadeParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleDimen(70));
        topFadeParams.setMargins(scaleDimen(75), 0, scaleDimen(135), 0);
        topFadeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.NewFunctionView_listview);
        topFade.setLayoutParams(topFadeParams);

        addView(topFade);

        ImageView bottomFade = new ImageView(context);
        bottomFade.setBackground(createGradientDrawable(Orientation.BOTTOM_TOP));
        LayoutParams bottomFadeParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleDimen(70));
        bottomFadeParams.setMargins(scaleDimen(75), 0, scaleDimen(135), 0);
        bottomFadeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.NewFunctionView_listview);
        bottomFade.setLayoutParams(bottomFadeParams);

        addView(bottomFade);


        // The button's LayoutParams were set in initBottomButton, so this cast holds; the rules
        // pin it 159 units above the bottom, centered.
        LayoutParams bottomLayoutParams = (LayoutParams) bottomButton.getLayoutParams();
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomLayoutParams.setMargins(0, 0, 0, scaleDimen(159));
        bottomLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(bottomButton);

    }

    /**
     * Builds the one-item path, with no header: an inflated scroll layout placed near the top,
     * fades over its edges, and the bottom button.
     */
    private void setupOneItemLayout(Context context, List<Item> items) {
        View oneItemLayout = View.inflate(context, R.layout.le_newfunction_oneitem, null);
        oneItemLayout.setId(R.id.NewFunctionView_OneItemScroll);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin subtracts the status-bar height: with 228 units on a 1080 px screen and a
        // 72 px status bar, the block starts 156 px down.
        layoutParams.setMargins(scaleDimen(30), scaleDimen(228) - getStatusBarHeight(), scaleDimen(30), 0);
        oneItemLayout.setLayoutParams(layoutParams);
        ScrollView scrollView = (ScrollView) oneItemLayout.findViewById(R.id.oneitem_scrollview);

        setScrollBarThumb(scrollView, context);

        String title = items.get(0).getName();
        String content = items.get(0).getContent();
        int icon = items.get(0).getPhoto();

        TextView titleView = (TextView) oneItemLayout.findViewById(R.id.NewFunctionView_OneItemTitle);
        TextView contentView = (TextView) oneItemLayout.findViewById(R.id.NewFunctionView_OneItemContent);
        ImageView iconView = (ImageView) oneItemLayout.findViewById(R.id.NewFunctionView_OneItemImage);

        // Text made only of CJK ideographs gets a one-line title and a two-line body; other text
        // keeps the line limits from the inflated layout.
        if (isCjkText(title)) {
            titleView.setMaxLines(1);
        }
        if (isCjkText(content)) {
            contentView.setMaxLines(2);
        }

        titleView.setText(title);
        contentView.setText(content);
        iconView.setImageResource(icon);
        final LeCheckBox checkBox = (LeCheckBox) oneItemLayout.findViewById(R.id.oneitem_checkbox);
        TextView checkboxTextView = (TextView) oneItemLayout.findViewById(R.id.oneitem_checkboxtext);
        LinearLayout checkboxLayout = (LinearLayout) oneItemLayout.findViewById(R.id.oneitem_checkboxlayout);

        // When shown, the row of box and label toggles the box; when hidden, only the box is
        // removed and its row gets no click listener.
        if (showCheckBox) {
            checkBox.setArrowColor(arrowColor);
            checkBox.setTrackBoxColor(boxOnColor, boxOffColor);
            // An empty or missing leBoxText attribute falls back to the default string resource.
            checkboxTextView.setText(TextUtils.isEmpty(boxText) ? getResources().getString(R.string.newfunction_openthisfunction) : boxText);

            checkboxLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the box first and then copies its new state into the Item, so the box
                    // and the model end up equal.
                    checkBox.setChecked(!checkBox.isChecked());
                    items.get(0).setChecked(checkBox.isChecked());
                    if (checkboxClickListener != null) {
                        // Always reports position 0, the only item.
                        checkboxClickListener.onCheckboxClick(0, checkBox.isChecked());
                    }
                }
            });

        } else {
            checkBox.setVisibility(View.GONE);
        }

        addView(oneItemLayout);

        // Both fades here are 846 units wide and centered, matching the header column width rather
        // than the full width used in the other layouts.
        ImageView topFade = new ImageView(context);
        topFade.setBackground(createGradientDrawable(Orientation.TOP_BOTTOM));
        LayoutParams topFadeParams = new LayoutParams(scaleDimen(846), scaleDimen(70));
        topFadeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.NewFunctionView_OneItemScroll);
        topFadeParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        topFade.setLayoutParams(topFadeParams);

        addView(topFade);

        ImageView bottomFade = new ImageView(context);
        bottomFade.setBackground(createGradientDrawable(Orientation.BOTTOM_TOP));
        LayoutParams bottomFadeParams = new LayoutParams(scaleDimen(846), scaleDimen(51));
        bottomFadeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.NewFunctionView_OneItemScroll);
        bottomFadeParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomFade.setLayoutParams(bottomFadeParams);

        addView(bottomFade);

        LayoutParams bottomLayoutParams = (LayoutParams) bottomButton.getLayoutParams();
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomLayoutParams.setMargins(0, 0, 0, scaleDimen(159));
        addView(bottomButton);
    }

    /**
     * Builds the two-item path: the bottom button, then an inflated layout with two fixed rows,
     * each toggled by tapping its container, then the fade strips.
     */
    private void setupTwoItemLayout(Context context, List<Item> items) {
        // The button is added first here, but RelativeLayout resolves the ABOVE rule by id, so the
        // order does not matter for placement.
        LayoutParams bottomLayoutParams = (LayoutParams) bottomButton.getLayoutParams();
        bottomLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomLayoutParams.setMargins(0, 0, 0, scaleDimen(159));
        addView(bottomButton);

        View twoItemLayout = View.inflate(context, R.layout.le_newfunction_twoitem, null);
        twoItemLayout.setId(R.id.NewFunctionView_TwoItemScroll);

        ScrollView twoItemScrollView = (ScrollView) twoItemLayout.findViewById(R.id.twoitem_scrollview);
        RelativeLayout topContainer = (RelativeLayout) twoItemLayout.findViewById(R.id.twoitem_topcontainer);
        RelativeLayout secContainer = (RelativeLayout) twoItemLayout.findViewById(R.id.twoitem_secContainer);

        final LeCheckBox topCheckBox = (LeCheckBox) twoItemLayout.findViewById(R.id.twoitem_topcheckbox);
        final LeCheckBox secCheckBox = (LeCheckBox) twoItemLayout.findViewById(R.id.twoitem_secCheckbox);
        TextView topTitleView = (TextView) twoItemLayout.findViewById(R.id.twoitem_toptitle);
        TextView topContentView = (TextView) twoItemLayout.findViewById(R.id.twoitem_topcontent);
        TextView secTitleView = (TextView) twoItemLayout.findViewById(R.id.twoitem_sectitle);
        TextView secContentView = (TextView) twoItemLayout.findViewById(R.id.twoitem_seccontent);
        ImageView topImageView = (ImageView) twoItemLayout.findViewById(R.id.twoitem_topimage);
        ImageView secImageView = (ImageView) twoItemLayout.findViewById(R.id.twoitem_secImage);

        // Reads items 0 and 1 only; the caller guarantees a list of exactly two.
        String title0 = items.get(0).getName();
        String content0 = items.get(0).getContent();
        int icon0 = items.get(0).getPhoto();
        String title1 = items.get(1).getName();
        String content1 = items.get(1).getContent();
        int icon1 = items.get(1).getPhoto();

        if (isCjkText(title0)) {
            topTitleView.setMaxLines(1);
        }
        if (isCjkText(content0)) {
            topContentView.setMaxLines(2);
        }

        if (isCjkText(title1)) {
            secTitleView.setMaxLines(1);
        }
        if (isCjkText(content1)) {
            secContentView.setMaxLines(2);
        }

        topTitleView.setText(title0);
        topContentView.setText(content0);
        topImageView.setImageResource(icon0);

        secTitleView.setText(title1);
        secContentView.setText(content1);
        secImageView.setImageResource(icon1);

        if (showCheckBox) {
            topCheckBox.setArrowColor(arrowColor);
            topCheckBox.setTrackBoxColor(boxOnColor, boxOffColor);
            secCheckBox.setArrowColor(arrowColor);
            secCheckBox.setTrackBoxColor(boxOnColor, boxOffColor);
        } else {
            topCheckBox.setVisibility(View.GONE);
            secCheckBox.setVisibility(View.GONE);
        }


        setScrollBarThumb(twoItemScrollView, context);

        // Same anchoring as the ListView, with an extra 75-unit left margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(scaleDimen(75), 0, scaleDimen(30), scaleDimen(84));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.NewFunctionView_topContainer);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.NewFunctionView_BottomButton);
        twoItemLayout.setLayoutParams(layoutParams);

        // Each container maps to a fixed index, 0 for the top row and 1 for the second, which is
        // also the position given to the listener.
        topContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topCheckBox.setChecked(!topCheckBox.isChecked());
                items.get(0).setChecked(topCheckBox.isChecked());
                if (checkboxClickListener != null) {
                    checkboxClickListener.onCheckboxClick(0, topCheckBox.isChecked());
                }
            }
        });
        secContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                secCheckBox.setChecked(!secCheckBox.isChecked());
                items.get(1).setChecked(secCheckBox.isChecked());
                if (checkboxClickListener != null) {
                    checkboxClickListener.onCheckboxClick(1, secCheckBox.isChecked());
                }
            }
        });

        // The fade strips follow so they are drawn above the two-item block.
        addView(twoItemLayout);
        ImageView topFade = new ImageView(context);
        topFade.setBackground(createGradientDrawable(Orientation.TOP_BOTTOM));
        LayoutParams topFadeParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleDimen(70));
        topFadeParams.setMargins(scaleDimen(75), 0, scaleDimen(135), 0);
        topFadeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.NewFunctionView_TwoItemScroll);
        topFade.setLayoutParams(topFadeParams);

        addView(topFade);

        ImageView bottomFade = new ImageView(context);
        bottomFade.setBackground(createGradientDrawable(Orientation.BOTTOM_TOP));
        LayoutParams bottomFadeParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleDimen(70));
        bottomFadeParams.setMargins(scaleDimen(75), 0, scaleDimen(135), 0);
        bottomFadeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.NewFunctionView_TwoItemScroll);
        bottomFade.setLayoutParams(bottomFadeParams);

        addView(bottomFade);

    }


    /**
     * Sizes are given for a 1080 px wide screen. Any other width, smaller or larger, scales them
     * by screenWidth / 1080 and truncates, e.g. on a 1440 px screen 48 becomes 64 and on a 720 px
     * screen 538 for 807. Only an exact width of 1080 returns the value unchanged.
     */
    private int scaleDimen(final int UIDimen) {
        if (screenWidth != 1080) {
            return (int) (UIDimen * screenWidth / 1080f);
        } else {
            return UIDimen;
        }
    }

    /**
     * Returns the platform status-bar height in pixels, or 0 when the system has no
     * status_bar_height dimen, since getIdentifier then returns 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public String getTitle() {
        return title;
    }

    /**
     * titleView exists only after setItems has added the header, which happens only for two or
     * more items.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
    }

    /**
     * Returns true when the text, with ASCII punctuation and spaces removed, is made only of
     * characters in the listed CJK blocks. Text that is empty after stripping also returns true,
     * while "Wi-Fi" becomes "WiFi" and fails at 'W'.
     */
    private boolean isCjkText(String text) {
        // In Java regex, \p{Punct} matches only the ASCII punctuation characters, so full-width
        // punctuation stays and makes the check fail.
        String regex = "\\p{Punct}";
        text = text.replaceAll(regex, "");
        text = text.replaceAll(" ", "");
        for (char ch : text.toCharArray()){
            if (!isCjkChar(ch)){
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the character's Unicode block against the CJK ideograph blocks; kana, hangul and
     * full-width forms are not in the list.
     */
    private boolean isCjkChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS//CJK统一汉字
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A//CJK统一汉字扩展A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B//CJK统一汉字扩展B
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C//CJK统一汉字扩展C
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D//CJK统一汉字扩展D
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS//CJK兼容汉字
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT;//CJK兼容汉字补充

    }

    public OnBottomButtonClickListener getBottomButtonClickListener() {
        return bottomButtonClickListener;
    }

    public void setBottomButtonClickListener(OnBottomButtonClickListener bottomButtonClickListener) {
        this.bottomButtonClickListener = bottomButtonClickListener;
    }

    public onCheckboxClickListener getCheckboxClickListener() {
        return checkboxClickListener;
    }

    public void setCheckboxClickListener(onCheckboxClickListener checkboxClickListener) {
        this.checkboxClickListener = checkboxClickListener;
    }

    public Button getBottomBtn() {
        return bottomButton;
    }

    /**
     * Replaces only the field; the button that was already built and added to the layout stays in
     * place, and its click listener is not copied.
     */
    public void setBottomBtn(Button bottomButton) {
        this.bottomButton = bottomButton;
    }

    /**
     * Called with the item's index in the list given to setItems and the checked state after the
     * toggle.
     */
    public interface onCheckboxClickListener {
        void onCheckboxClick(int position, boolean isChecked);
    }

    /**
     * Gets the full item list, so the receiver can read every Item's checked flag at once.
     */
    public interface OnBottomButtonClickListener {
        void onBottomButtonClick(List<NewFunctionView.Item> items);
    }

    /**
     * Binds the list rows for the three-or-more-item path, reading and showing each Item's checked
     * flag.
     */
    private class ItemAdapter extends BaseAdapter {

        private Context context;
        private List<Item> items;

        public ItemAdapter(Context context, List<Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView and its ViewHolder when the ListView recycles a row, so findViewById
         * runs only once per inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.le_newfunction_listitem, null);
                holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.newfunction_item_checkbox);
                holder.icon = (ImageView) convertView.findViewById(R.id.newfunction_item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.newfunction_item_title);
                holder.content = (TextView) convertView.findViewById(R.id.newfunction_item_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looks up the Item through getItem, so position must be within the list.
            Item item = (Item) getItem(position);
            String content = item.getContent();
            String title = item.getName();
            if (isCjkText(content)) {
                holder.content.setMaxLines(2);
            }

            if (isCjkText(title)) {
                holder.title.setMaxLines(1);
            }

            holder.title.setText(title);
            holder.icon.setImageResource(item.getPhoto());
            holder.content.setText(content);
            // The box mirrors the Item flag and is updated again on every rebind after a row tap.
            if (showCheckBox) {
                holder.checkBox.setChecked(item.isChecked());
                holder.checkBox.setTrackBoxColor(boxOnColor, boxOffColor);
                holder.checkBox.setArrowColor(arrowColor);
            } else {
                holder.checkBox.setVisibility(GONE);
            }


            return convertView;
        }


        /**
         * Caches the row's child views so recycled rows skip lookups.
         */
        class ViewHolder {
            private TextView title;
            private TextView content;
            private LeCheckBox checkBox;
            private ImageView icon;
        }
    }

    /**
     * A non-static inner class, so callers create entries through an existing view instance, as in
     * view.new Item(); photo is a drawable resource id passed to setImageResource.
     */
    public class Item {
        private String name;
        private String content;
        private int photo;
        private boolean isChecked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPhoto() {
            return photo;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Lists all four fields, giving the text form of an Item for logs.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "name='" + name + '\'' +
                    ", content='" + content + '\'' +
                    ", photo=" + photo +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }

}
