/*
 * Full-screen guide view that lists stars in a four-column sectioned grid. Its action button
 * finishes the guide and follows each checked star. onFinishInflate binds the views and builds the
 * grid, so showStarSection works only after inflation. showStarSection copies the list and
 * installs one GuideStarSection under a fixed key that doAction looks up later. While attached,
 * the view refreshes the grid on each GuideEventChange from EventBus; detaching unregisters it and
 * disposes pending follow requests.
 */
package com.alvonix.calendar.module.guide;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.event.GuideEventChange;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuidePage extends RelativeLayout {

    @BindView(R.id.view_container)
    RecyclerView mRecycleView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.image_bg)
    ImageView mBg;
    @BindView(R.id.action)
    Button mActionBtn;


    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Copy of the caller's list, so later changes to that list do not shift the indexes doAction
     * uses.
     */
    private List stars;
    private CalendarGuideActivity.GuideListener listener;

    /**
     * Collects follow requests; disposed on detach, after which anything added to it is disposed
     * at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public GuidePage(Context context) {
        this(context, null);
    }

    public GuidePage(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public GuidePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bindings must exist before the grid setup below touches mRecycleView.
        ViewInjector.bindButterKnife(this);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // The span lookup lets section items choose how many of the 4 columns they take; its 4
        // matches the manager's span count.
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(sectionAdapter);
    }

    public void showStarSection(int index, List list, CalendarGuideActivity.GuideListener listener) {
        stars = new ArrayList(list);
        this.listener = listener;
        mRecycleView.setPadding(0, 0, 0, 0);
        mTitle.setText(R.string.guide_title_first);
        mBg.setImageResource(R.drawable.guide_bg_1);
        mActionBtn.setText(R.string.goto_experience);
        GuideStarSection starSection = new GuideStarSection(getContext());
        starSection.setData(stars);
        // This key must match the getSection lookup in doAction.
        sectionAdapter.addSection("GuideStarSection", starSection);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with register in onAttachedToWindow, so the bus holds no reference to a detached
        // page.
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onGuideEventChange(GuideEventChange event) {
        // Rebinds every item of the grid.
        sectionAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.action)
    public void doAction() {
        // Without a listener, which only showStarSection sets, the button does nothing.
        if (listener != null) {
            // onFinish runs before any follow request is started.
            listener.onFinish();
            SparseBooleanArray array = ((GuideStarSection) sectionAdapter.getSection("GuideStarSection")).getCheckedItems();
            // Walks keys 0 up to the array's size and, where a key is true, follows the star at
            // that index of the copied list.
            for (int i = 0, len = array.size(); i < len; i++) {
                if (array.get(i)) {
                    Star star = (Star) stars.get(i);
                    // Each follow call runs on the io scheduler with the current account token and
                    // the star's category and follow ids.
                    Disposable disposable = ApiClient.createControlApi().followTag("calendar",
                            AccountManager2.getToken(), star.getCategoryId(), star.getFollowId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<Result>() {
                                @Override
                                public void accept(Result o) throws Exception {
                                    onFollowResult(o);
                                }

                                public void onFollowResult(Result data) throws Exception {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    disposables.add(disposable);
                }
            }
        }
    }
}
