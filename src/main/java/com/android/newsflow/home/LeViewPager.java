/*
 * Holds the news feed view and, while one is open, a BrowseringPage as pages of one ViewPager, and
 * decides which of them gets back presses and touch gestures. bindNewsFlowView must run first: it
 * creates the adapter, puts the feed at position 0 and installs a page listener that tears down
 * the browsing page whenever the feed is selected again. The browsing page is known only through
 * setBrowseringPage and is removed by destroyBrowseringPage. Touch dispatch decides on each move
 * whether the parent may intercept, so swipes at the feed's edges can leave this pager.
 */
package com.android.newsflow.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.detailpager.DetailPageActivity;
import com.android.newsflow.feedback.FeedbackEvent;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ScreenUtil;

/**
 * 网页浏览添加后，用viewpageview来存放两个View
 */
public class LeViewPager extends ViewPager implements NewsFlowListener{

    private static final String logTag = LeViewPager.class.getSimpleName();

    private LeViewPagerAdapter adapter;

    private Activity activity;

    private NewsFlowView newsFlowView = null;

    private BrowseringPage browseringPage = null;

    /**
     * Coordinates of the last ACTION_DOWN, used by the move checks in dispatchTouchEvent.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Set in bindNewsFlowView and cleared in onDetach.
     */
    private Context appContext;

    /**
     * The context is cast to Activity, so it must be one or a ClassCastException is thrown. The
     * activity is later used to start DetailPageActivity and to measure the screen width.
     */
    public LeViewPager(Context context) {
        super(context);
        this.activity = (Activity)context;
    }

    /**
     * The feed's outside listener is taken over only if none is set yet. The view is added after
     * setAdapter and followed by notifyDataSetChanged so the pager picks up the new count.
     */
    public void bindNewsFlowView(NewsFlowView newsFlowView) {
        adapter = new LeViewPagerAdapter();
        this.newsFlowView = newsFlowView;
        if (newsFlowView.getOutSideListener() == null) {
            newsFlowView.setOutSideListener(this);
        }
        appContext = ApplicationStatus.getApplicationContext();
        this.setAdapter(adapter);
        adapter.addView(newsFlowView);
        adapter.notifyDataSetChanged();

        this.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // going back to the news flow page destroys the browsering page
                if(adapter.getView(getCurrentItem()) instanceof NewsFlowView){
                    // Selecting the feed page, whether by swipe or by setCurrentItem, closes any
                    // open browsing page.
                    destroyBrowseringPage();
                }
                // Focus then moves to the view of the page that is now current.
                adapter.getView(getCurrentItem()).requestFocus();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * pause BrowseringPage.
     */
    public void pauseBrowseringPage() {
        if (browseringPage != null) {
            browseringPage.pauseWebView();
        }
    }

    /**
     * resume BrowseringPage.
     */
    public void resumeBrowseringPage() {
        if (browseringPage != null) {
            browseringPage.resumeWebView();
        }
    }

    /**
     * destroy and remove BrowseringPage from LeViewPager
     */
    public void destroyBrowseringPage() {
        // Teardown order: the page destroys its web view, is removed from the adapter by its
        // index, the pager is notified, and then the feed is made current. With views [feed,
        // page], the page's index is 1, it is removed, and the feed at index 0 is selected.
        if (browseringPage != null) {
            browseringPage.onDestroy();
            adapter.removeView(adapter.getItemPosition(browseringPage));
            adapter.notifyDataSetChanged();
            setCurrentItem(adapter.getItemPosition(newsFlowView));
            // Cleared last, so from here on pause, resume and back handling treat the page as
            // gone.
            browseringPage = null;
            LogUtil.i.alwaysPrint(logTag, "LeViewPager destory BrowseringPage !");
        }
    }

    /**
     * handle back pressed event
     *
     * @return true: back key is handled
     * false: back key not been handled
     */
    public boolean handleBackPressed() {
        // With a browsing page open, back is always handled: web history is walked first, and the
        // page is closed once there is none left. Without one, only the category setting view
        // consumes back, by showing its confirm dialog. Otherwise false lets the caller apply the
        // default behaviour.
        boolean isBackKeyHandled = true;
        if (browseringPage != null) {
            if (browseringPage.getLeWebView() != null) {
                if (browseringPage.getLeWebView().canGoBack()) {
                    if (browseringPage.getLeWebView() != null) {
                        browseringPage.getLeWebView().goBack();
                    }
                } else {
                    destroyBrowseringPage();
                }
            } else {
                destroyBrowseringPage();
            }
        } else  if(newsFlowView != null && newsFlowView.isInCategorySettingView()){
            newsFlowView.showConfirmDialog();
        } else {
            isBackKeyHandled = false;
        }
        return isBackKeyHandled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Every gesture starts with the parent barred from intercepting; only the move
                // checks below may release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStartY = ev.getY();
                touchStartX = ev.getX();
            }
            if(ev.getAction() == MotionEvent.ACTION_MOVE){
                if(getChildAt(getCurrentItem()) instanceof BrowseringPage){
                    // disallow the parent to intercept touch events for BrowseringPage
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if(getChildAt(getCurrentItem()) instanceof NewsFlowView) {
                    // for NewsFlowView, let the parent intercept only for horizontal swipes at the edges
                    float offsetX = Math.abs(ev.getX() - touchStartX);
                    // A move counts as vertical unless its horizontal travel is more than twice
                    // the vertical. For example, dx 40 and dy 25 give 20 <= 25, so the move stays
                    // with the child; dx 60 and dy 25 give 30 > 25, so it falls through to the
                    // edge checks.
                    float offsetY = Math.abs(ev.getY() - touchStartY);

                    // The order of checks matters. The category setting view, and horizontal drags
                    // that began inside the tab strip's vertical span, keep the gesture in the
                    // child before any edge rule is tried.
                    if(newsFlowView.isInCategorySettingView()){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if(touchStartY >= newsFlowView.getTabViewContainer().getTop() &&
                            touchStartY <= newsFlowView.getTabViewContainer().getBottom() && offsetX > offsetY){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if(offsetX * 0.5f <= offsetY){
                        // just scroll action
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if(ev.getX() < ScreenUtil.getScreenWidth(activity)/6 && (touchStartX - ev.getX()) < 0){
                        // at the left viewpager edge, scroll right
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if(ev.getX() > ScreenUtil.getScreenWidth(activity)/6*5 && (touchStartX - ev.getX()) > 0){
                        // at the right viewpager edge, scroll left
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if((touchStartX - ev.getX()) < 0 && newsFlowView.getNewsViewPager().getCurrentItem() == 0){
                        // at the first tab, scroll right
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if((touchStartX - ev.getX()) > 0 && newsFlowView.getNewsViewPager().getCurrentItem()
                            == (newsFlowView.getNewsViewPager().getAdapter().getCount() - 1)){
                        // at the last tab, scroll left
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Any other horizontal drag stays with the feed. The parent gets the
                        // gesture only for a rightward drag in the left sixth of the screen or a
                        // leftward one in the right sixth (at width 1080, x below 180 or above
                        // 900), or a drag beyond the first or last tab.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the finger restores the barred state for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            // An IllegalArgumentException from the superclass is printed and the event is reported
            // as unhandled; onTouchEvent and onInterceptTouchEvent below do the same.
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only records the page; this method does not add it to the adapter or select it.
     */
    public void setBrowseringPage(BrowseringPage browseringPage) {
        this.browseringPage = browseringPage;
    }

    /**
     * Detaches the feed and drops every reference, so bindNewsFlowView must run again before any
     * method that uses the adapter or the feed.
     */
    public void onDetach() {
        LogUtil.e.alwaysPrint(logTag, "LeViewPager onDetach......");
        newsFlowView.onDetach();

        adapter = null;
        appContext = null;
        newsFlowView = null;
        browseringPage = null;
    }

    /**
     * Quit and init-complete callbacks from the feed are ignored here.
     */
    @Override
    public void onStartQuit(int flag){

    }

    @Override
    public void onQuit(){

    }

    /**
     * Opening an article starts DetailPageActivity with the article's URL under the uri extra,
     * rather than opening a BrowseringPage in this pager.
     */
    @Override
    public void onOpenDetailPager(News news, FeedbackEvent trackEvent){
        Intent intent = new Intent(activity,
                DetailPageActivity.class);
        intent.putExtra("uri", news.articleUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onInitDataComplete(){

    }
}
