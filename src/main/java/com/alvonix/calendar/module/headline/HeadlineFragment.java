/*
 * Hosts the newsflow library's feed inside this tab's container and tints it to match the current
 * calendar mode. initData builds the NewsFlow once the layout's container is bound. It then pushes
 * six colour pairs chosen by three mode helpers and sets the feed type from the same mode. The
 * fragment's resume, pause, destroy and back-press callbacks go to that single NewsFlow instance.
 * Each is guarded by a null check, because the field is null before initData and after destroy.
 */
package com.alvonix.calendar.module.headline;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.android.newsflow.home.NewsFlow;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.setting.AccountSettings;

/**
 * 资讯tab  基于newsflow库
 *
 */
public class HeadlineFragment extends VLazyFragment {

    /**
     * Injected by the generated binding; it must be non-null before initData, since the feed is
     * built into it.
     */
    @BindView(R.id.headline_container)
    FrameLayout headlineContainer;

    /**
     * Created in initData and cleared in onFragmentDestroy; every other use checks for null first.
     */
    private NewsFlow newsFlow;

    @Override
    public int getLayoutId() {
        return R.layout.headline_tab_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The library is told not to change the status bar, leaving that to the host screen.
        newsFlow = new NewsFlow.NewsFlowBuilder(context, headlineContainer).setUpdateStatusBar(false).build();
        // Each slot gets a two-element array with both entries equal. Slots 1 to 3 receive colour
        // values resolved through getColor, while slots 4 to 6 receive resource ids as they are.
        newsFlow.updateViewColor(1, new int[]{getResources().getColor(android.R.color.white), getResources().getColor(android.R.color.white)});
        newsFlow.updateViewColor(2, new int[]{getResources().getColor(getPrimaryColorRes()), getResources().getColor(getPrimaryColorRes())});
        newsFlow.updateViewColor(3, new int[]{getResources().getColor(android.R.color.white), getResources().getColor(android.R.color.white)});
        newsFlow.updateViewColor(4, new int[]{getTabTextColorRes(), getTabTextColorRes()});
        newsFlow.updateViewColor(5, new int[]{getSaveButtonBgRes(), getSaveButtonBgRes()});
        newsFlow.updateViewColor(6, new int[]{R.color.white, R.color.white});
        // The feed type comes from the same mode value the colour helpers read.
        newsFlow.updateNewsFlowType(AccountSettings.getCalendarMode());
    }

    // Calendar modes: 2 weather, 3 almanac, 4 constellation, 5 female; anything else uses the default look
    private @ColorRes int getPrimaryColorRes() {
        // Starts from the default and is overwritten only by modes 2 to 5. For example, mode 3
        // returns almanac_calendar_primary_color, while mode 0 or 7 keeps calendar_primary.
        @ColorRes int colorRes = R.color.calendar_primary;
        switch (AccountSettings.getCalendarMode()) {
            case 2:
                colorRes = R.color.weather_main_color;
                break;
            case 3:
                colorRes = R.color.almanac_calendar_primary_color;
                break;
            case 4:
                colorRes = R.color.constellation_primary_color;
                break;
            case 5:
                colorRes = R.color.female_color_3;
                break;
        }
        return colorRes;
    }

    /**
     * Same case set as getPrimaryColorRes; a new mode has to be added to all three helpers, or it
     * falls back to the default resource here.
     */
    private @ColorRes int getTabTextColorRes() {
        @ColorRes int colorRes = R.color.headline_tab_txt_default_color;
        switch (AccountSettings.getCalendarMode()) {
            case 2:
                colorRes = R.color.headline_tab_txt_weather_color;
                break;
            case 3:
                colorRes = R.color.headline_tab_txt_almanac_color;
                break;
            case 4:
                colorRes = R.color.headline_tab_txt_constellation_color;
                break;
            case 5:
                colorRes = R.color.headline_tab_txt_female_color;
                break;
        }
        return colorRes;
    }

    /**
     * Returns a drawable id, which initData passes into slot 5 unchanged.
     */
    private @DrawableRes int getSaveButtonBgRes() {
        @DrawableRes int res = R.drawable.headline_tab_save_btn_bg;
        switch (AccountSettings.getCalendarMode()) {
            case 2:
                res = R.drawable.headline_tab_save_btn_weather_bg;
                break;
            case 3:
                res = R.drawable.headline_tab_save_btn_almanac_bg;
                break;
            case 4:
                res = R.drawable.headline_tab_save_btn_constellation_bg;
                break;
            case 5:
                res = R.drawable.headline_tab_save_btn_female_bg;
                break;
        }
        return res;
    }

    /**
     * Resume is forwarded from the lazy fragment's own resume hook, while pause uses the plain
     * onPause callback.
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if(newsFlow != null) {
            newsFlow.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(newsFlow != null) {
            newsFlow.onPause();
        }
    }

    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (newsFlow != null) {
            // Detaching and then nulling the field makes any later resume, pause or back press
            // skip the feed.
            newsFlow.onDetach();
        }
        newsFlow = null;
    }

    @Override
    public Object newP() {
        // No presenter is used by this tab.
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // The feed gets the first chance to consume back; only if it declines does the base class
        // handle it.
        if(newsFlow != null && newsFlow.handleBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    public static HeadlineFragment newInstance() {
        return new HeadlineFragment();
    }


}
