/*
 * Hosts a channel tab strip (the TabsContainer child) and a plus button, both looked up after
 * inflation, and colors them either from a caller-supplied TabStyle or from day or night theme
 * resources. initViews runs from onFinishInflate: it applies colors, registers this view as the
 * container's scroll listener, forwards plus taps to the registered OnPlusIndicatorClickListener
 * and waits for the first fully visible tab. setTabStyle, refreshColors and setChannelItems all
 * dereference the child views, so inflation must finish before they are called. Channel names flow
 * from NewsItem lists into channelNames and on into the container, while scroll callbacks only
 * keep running maxima that reset when scrolling goes idle.
 */
package com.android.newsflow.home.MultiChannel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.android.newsflow.home.MultiChannel.tabscontainer.TabsContainer;
import com.android.newsflow.home.NewsFlowColorHelper;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

import java.util.ArrayList;
import java.util.List;

public class TabNavigationView extends FrameLayout implements View.OnClickListener, TabsContainer.OnTabScrollListener {
    private TabsContainer tabsContainer;
    private ImageButton  plusIndicator;

    /**
     * Largest tabLayoutWidth seen in onScrolled since the last idle state; reset to 0 on
     * SCROLL_STATE_IDLE.
     */
    private int maxScrollX;
    /**
     * Largest slidingMaxWidth seen in onScrolled since the last idle state, also reset to 0 on
     * idle.
     */
    private int maxScrollY;
    /**
     * Names of the channels last given to setChannelItems, in item order; the same list object is
     * cleared and refilled, never replaced.
     */
    private List<String> channelNames = new ArrayList<>();
    private List<String> pendingNames = new ArrayList<>();

    /**
     * Must be set before the plus button is tapped, since the click handler calls it without a
     * null check.
     */
    private OnPlusIndicatorClickListener plusClickListener;

    /**
     * Caller-supplied style; while it is null or disabled, applyThemeColors falls back to theme
     * resources.
     */
    private TabStyle tabStyle=null;
    
    public TabsContainer getTabsContainer() {
        return tabsContainer;
    }

    public TabNavigationView(Context context) {
        super(context);
    }

    public TabNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reapplies either the enabled TabStyle or the current theme colors, overwriting anything set
     * through the Force setters.
     */
    public void refreshColors(){
        applyThemeColors();
    }
    /**
     * 标签滚动回调
     *
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY, int tabLayoutWidth, int slidingMaxWidth) {
        // Keeps running maxima, e.g. widths 300 then 280 leave maxScrollX at 300 until the scroll
        // goes idle.
        if (maxScrollX < tabLayoutWidth) {
            maxScrollX = tabLayoutWidth;
        }
        if (maxScrollY < slidingMaxWidth) {
            maxScrollY = slidingMaxWidth;
        }

        setTabMaskVisibility(slidingMaxWidth);
    }

    private void setTabMaskVisibility(int slidingMaxWidth) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newScrollState, int offsetX, int offsetY) {
        // Only the idle state resets the maxima, so they cover everything from the previous idle
        // state onward.
        if (newScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            maxScrollX = 0;
            maxScrollY = 0;
        }
    }

    /**
     * Stores every style value and applies them at once when enable is true. backgroundColor is
     * passed to setBackgroundResource just like plusBackgroundRes, so both must be resource ids;
     * plusVisibility is a View visibility constant and titleTextSize becomes the container's text
     * scale. With enable false the values are kept but nothing changes on screen until a later
     * call enables them. Calling this before inflation finishes fails, because applying
     * dereferences the child views.
     */
    public void setTabStyle(boolean enable, int tabColor, int tabSelectColor, int backgroundColor,
                            int plusVisibility, int plusImageRes, int plusBackgroundRes, float plusAlpha,
                            float titleTextSize){
        // Created lazily and reused, so each call overwrites every field of the same object.
        if(tabStyle==null){
            tabStyle = new TabStyle();
        }
        tabStyle.enabled=enable;
        tabStyle.tabColor=tabColor;
        tabStyle.tabSelectedColor=tabSelectColor;
        tabStyle.backgroundRes=backgroundColor;
        tabStyle.plusVisibility=plusVisibility;
        tabStyle.plusAlpha=plusAlpha;
        tabStyle.plusImageRes=plusImageRes;
        tabStyle.plusBackgroundRes=plusBackgroundRes;
        tabStyle.textScale=titleTextSize;
        applyPendingStyle();
    }

    /**
     * Returns true only when a style exists and is enabled, which tells applyThemeColors to skip
     * the theme branch; the indicator is always forced to opaque black here, whatever the style
     * holds.
     */
    private boolean applyPendingStyle(){
        if(tabStyle!=null&&tabStyle.enabled){
            tabsContainer.setTabColor(tabStyle.tabColor);
            tabsContainer.setTabSelectedColor(tabStyle.tabSelectedColor);
            tabsContainer.setIndicatorColor(Color.parseColor("#ff000000"));
            tabsContainer.setBackgroundResource(tabStyle.backgroundRes);
            plusIndicator.setAlpha(tabStyle.plusAlpha);
            plusIndicator.setBackgroundResource(tabStyle.plusBackgroundRes);
            plusIndicator.setImageResource(tabStyle.plusImageRes);
            plusIndicator.setVisibility(tabStyle.plusVisibility);
            getTabsContainer().setTextScale(tabStyle.textScale);
            return true;
        }
        return false;
    }

    /**
     * Plain value holder for setTabStyle; enabled defaults to false and textScale to 1.0, so a
     * fresh instance applies nothing.
     */
    private static class TabStyle{
        boolean enabled = false;
        int tabColor,tabSelectedColor,backgroundRes,plusVisibility,plusImageRes,plusBackgroundRes;
        float plusAlpha;
        float textScale = 1.0f;
    }
    /**
     * Picks colors in priority order: an enabled TabStyle wins outright. Otherwise, for each of
     * text, indicator and background, the value from NewsFlowColorHelper is used unless it equals
     * -10000, in which case the built-in day or night resource is used. The night branch is taken
     * when SettingsManager's isFlagOne returns true, and it dims the plus button to alpha 0.8
     * against 1.0 in day mode.
     */
    private void applyThemeColors() {
        if(!applyPendingStyle()) {
            Resources resources = getResources();
            boolean isNightTheme = SettingsManager.getInstance().isFlagOne();
            if (isNightTheme) {
                final int tabTextColorRes = NewsFlowColorHelper.getInstance().getTabTextColorRes();
                if (tabTextColorRes != -10000) {
                    // The state list yields two colors: its default for unselected tabs and its
                    // state_selected entry for the selected tab, falling back to white when no
                    // entry matches.
                    ColorStateList colorStateList = getResources().getColorStateList(tabTextColorRes);
                    int defaultColor = colorStateList.getDefaultColor();
                    int selectedColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, Color.WHITE);
                    tabsContainer.setTabColor(defaultColor);
                    tabsContainer.setTabSelectedColor(selectedColor);
                } else {
                    tabsContainer.setTabColor(resources.getColor(R.color.news_flow_tab_unselected_title_color_night));
                    tabsContainer.setTabSelectedColor(resources.getColor(R.color.news_flow_tab_selected_title_color_night));
                }
                final int tabIndicatorColor = NewsFlowColorHelper.getInstance().getTabIndicatorColor();
                if (tabIndicatorColor != -10000) {
                    tabsContainer.setIndicatorColor(tabIndicatorColor);
                } else {
                    tabsContainer.setIndicatorColor(resources.getColor(R.color.news_flow_tab_indicator_color_night));
                }
                final int tabBgColor = NewsFlowColorHelper.getInstance().getTabBgColor();
                // A helper color is applied as a plain color to both views, whereas the fallback
                // uses separate resources for the strip and the plus button.
                if (tabBgColor != -10000) {
                    tabsContainer.setBackgroundColor(tabBgColor);
                    plusIndicator.setBackgroundColor(tabBgColor);
                } else {
                    tabsContainer.setBackgroundResource(R.color.news_flow_tab_layout_background_color_night);
                    plusIndicator.setBackgroundResource(R.drawable.multichannel_category_plus_background_night);
                }
                plusIndicator.setAlpha(0.8f);
            } else {
                final int tabTextColorRes = NewsFlowColorHelper.getInstance().getTabTextColorRes();
                if (tabTextColorRes != -10000) {
                    ColorStateList colorStateList = getResources().getColorStateList(tabTextColorRes);
                    int defaultColor = colorStateList.getDefaultColor();
                    int selectedColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, Color.WHITE);
                    tabsContainer.setTabColor(defaultColor);
                    tabsContainer.setTabSelectedColor(selectedColor);
                } else {
                    tabsContainer.setTabColor(resources.getColor(R.color.news_flow_tab_unselected_title_color));
                    tabsContainer.setTabSelectedColor(resources.getColor(R.color.news_flow_tab_selected_title_color));
                }
                final int tabIndicatorColor = NewsFlowColorHelper.getInstance().getTabIndicatorColor();
                if (tabIndicatorColor != -10000) {
                    tabsContainer.setIndicatorColor(tabIndicatorColor);
                } else {
                    tabsContainer.setIndicatorColor(resources.getColor(R.color.news_flow_tab_indicator_color));
                }
                final int tabBgColor = NewsFlowColorHelper.getInstance().getTabBgColor();
                if (tabBgColor != -10000) {
                    tabsContainer.setBackgroundColor(tabBgColor);
                    plusIndicator.setBackgroundColor(tabBgColor);
                } else {
                    tabsContainer.setBackgroundResource(R.color.news_flow_tab_layout_background_color);
                    plusIndicator.setBackgroundResource(R.drawable.multichannel_category_plus_background);
                }
                plusIndicator.setAlpha(1.0f);
            }
        }
    }

    /**
     * The null checks let this run before inflation, where it does nothing; the next refreshColors
     * or setTabStyle call replaces the color.
     */
    public void setTabBgColorForce(int color){
        if (tabsContainer != null) {
            tabsContainer.setBackgroundColor(color);
        }
        if (plusIndicator != null) {
            plusIndicator.setBackgroundColor(color);
        }
    }
    public void setTabIndicatorColorForce(int color){
        if (tabsContainer != null) {
            tabsContainer.setIndicatorColor(color);
        }
    }
    /**
     * colorRes must name a color state list resource; it is split into unselected and selected
     * colors as in applyThemeColors. Has no effect before inflation.
     */
    public void setTabTextColorForce(int colorRes){
        if (tabsContainer != null) {
            ColorStateList colorStateList = getResources().getColorStateList(colorRes);
            int defaultColor = colorStateList.getDefaultColor();
            int selectedColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, Color.WHITE);
            tabsContainer.setTabColor(defaultColor);
            tabsContainer.setTabSelectedColor(selectedColor);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        tabsContainer = (TabsContainer) findViewById(R.id.mv_tabs_container);
        plusIndicator = (ImageButton) findViewById(R.id.plus_indicator);
        // Colors are applied before the listeners are wired; both children must be present in the
        // inflated layout, or applyThemeColors fails on a null view.
        applyThemeColors();
        tabsContainer.setOnTabScrollListener(this);
        plusIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plusClickListener.onPlusIndicatorClick();
            }
        });
        // Runs on every global layout until the container reports a fully visible tab (a position
        // of 0 or more), then unregisters itself so it stops firing.
        getTabsContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int i = tabsContainer.getLastCompleteVisibleTabPosition();
                if(i>=0){
                    tabsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setChannelItems(ArrayList<NewsItem> items) {
        setChannelItems(items, 0);
    }

    /**
     * Null items leave the tabs untouched. Names are taken in list order, e.g. items Top and
     * Sports yield tabs Top and Sports; divider is passed to the container as-is and is 0 in the
     * one-argument form. requestLayout follows so the new tabs get measured.
     */
    public void setChannelItems(ArrayList<NewsItem> items, int divider) {
        if (items != null) {
            List<String> visibleNames = new ArrayList<>();
            for (NewsItem item: items) {
                visibleNames.add(item.getName());
            }
            channelNames.clear();
            channelNames.addAll(visibleNames);

            tabsContainer.setTabs(channelNames, divider);
            pendingNames.clear();
            requestLayout();
        }
    }

    public void playPlusAnimation() {
        ScaleAnimation scaleSmall = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleSmall.setDuration(200);
        scaleSmall.setInterpolator(new PathInterpolator(0.75f, 0.0f, 0.25f, 1.0f));

        ScaleAnimation scaleBig = new ScaleAnimation(1.0f, 0.83f, 1.0f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleBig.setDuration(200);
        scaleBig.setInterpolator(new PathInterpolator(0.75f, 0.0f, 0.25f, 1.0f));
        scaleBig.setStartOffset(200);

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(scaleSmall);
        as.addAnimation(scaleBig);
    }

    /**
     * Delegates a refresh to the container without changing channelNames.
     */
    public void refreshTabs() {
        tabsContainer.refresh();
    }

    /**
     * Delegates to the container; initViews keeps waiting while this returns a negative value.
     */
    public int getLastCompleteVisibleTabPosition() {
        return tabsContainer.getLastCompleteVisibleTabPosition();
    }

    /**
     * Notified on each tap of the plus button.
     */
    public interface OnPlusIndicatorClickListener {
        void onPlusIndicatorClick();
    }

    public void setPlusIndicatorClickListener(OnPlusIndicatorClickListener listener) {
        this.plusClickListener = listener;
    }




}
