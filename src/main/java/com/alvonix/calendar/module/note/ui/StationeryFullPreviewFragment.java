/*
 * Shows one stationery full-screen as a single page of a pager: bindUI loads its preview with
 * Glide, shows its name and sets the button text from whether it is already checked. A click on
 * the button either opens NoteEditActivity with this stationery or starts fetching it. If the
 * files are already on disk, the fetch goes straight to the presenter's loadFullPreview; otherwise
 * a download service is started. The result comes back as a DownloadStationeryEvent on EventBus,
 * filtered by source title and pager position, and onStationeryDownloaded finally marks the
 * stationery checked. The EventBus registration in bindUI is paired with the unregister in
 * onDestroyView.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.letv.shared.widget.LeButton;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.DownloadStationeryEvent;
import com.alvonix.calendar.module.base.VFragment;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.presenter.StationeryFullPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance is tied to one stationery and one pager position, both read back from its
 * arguments in bindUI.
 */
public class StationeryFullPreviewFragment extends VFragment implements View.OnTouchListener {

    @BindView(R.id.preview_img)
    ImageView mPreviewImg;
    @BindView(R.id.bt_download_state)
    LeButton mDownloadStateBt;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.preview_img_layout)
    RelativeLayout mPreviewImgContainer;
    @BindView(R.id.stationery_name_tv)
    TextView mStationeryNameTv;

    /**
     * Put into the download intent as its source and compared with event.getTitle(), so only
     * downloads started from this preview screen are handled here.
     */
    private static final String PREVIEW_SOURCE = "stationery_preview";

    private static final String EXTRA_PREVIEW_POSITION = "extra_preview_position";
    private static final String EXTRA_FROM_EDIT_PAGER = "is_from_edit_pager";
    /**
     * When true, the use action returns to an existing NoteEditActivity instead of asking it for a
     * new note.
     */
    private boolean fromEditPager;
    private static final String PREVIEW_FROM_LABEL = "信纸预览"; //埋点需要

    /**
     * Pager index of this page; events for other indexes are ignored, and a value of -1 makes the
     * button do nothing.
     */
    private int mPosition;

    private Stationery stationery;
    private static final String TAG = StationeryFullPreviewFragment.class.getSimpleName();

    /**
     * Keeps the bottom-of-scroll exposure to at most one send per fragment instance.
     */
    private boolean exposeReported = false;
    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stationery_full_preview;
    }

    /**
     * Values travel in the arguments Bundle rather than in fields, so a fragment the framework
     * recreates still gets the same stationery, position and flag.
     */
    public static Fragment newInstance(Stationery stationery,int position, boolean isFromEditPager){

        StationeryFullPreviewFragment fragment = new StationeryFullPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stationery",stationery);
        bundle.putInt(EXTRA_PREVIEW_POSITION,position);
        bundle.putBoolean(EXTRA_FROM_EDIT_PAGER,isFromEditPager);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Subscribed for as long as the view exists; onDestroyView removes the subscription.
        EventBus.getDefault().register(this);
        // Fixes the container height to DisplayConfig.screenHeight, so the image area is one
        // screen tall however large the image is.
        mPreviewImgContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayConfig.screenHeight));

        stationery = getArguments().getParcelable("stationery");
        mPosition = getArguments().getInt(EXTRA_PREVIEW_POSITION);
        fromEditPager = getArguments().getBoolean(EXTRA_FROM_EDIT_PAGER);
        if (stationery != null) {
            // Full-screen previews skip the memory cache, and the image is center-cropped to fill
            // the view.
            Glide.with(this).load(stationery.getPreview())
                    .apply(ImageOptions.skipMemoryOptions())
                    .apply(ImageOptions.centerCropOptions())
                    .into(mPreviewImg);
            if (stationery.isChecked()) {
                mDownloadStateBt.setText(R.string.note_stationery_downloaded);
            } else {
                mDownloadStateBt.setText(R.string.note_stationery_undownload);
            }
            mStationeryNameTv.setText(stationery.getName());
        }
        mScrollView.setOnTouchListener(this);
    }

    @Override
    public void initData(Bundle savedInstance) {

    }
    public StationeryFullPresenter createPresenter() {
        return new StationeryFullPresenter();
    }

    @OnClick(R.id.preview_img)
    public void closePreview() {
        getActivity().finish();
    }

    @OnClick(R.id.bt_download_state)
    public void onDownloadStateClick() {
        // With no stationery or a position of -1, the page has nothing to act on, so the click is
        // ignored.
        if (stationery == null || mPosition == -1) {
            return;
        }

        if (stationery.isChecked()) {//如果已经下载使用
            //点击使用信纸
            EventTracker.with("NpLPSGetClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", PREVIEW_FROM_LABEL).addProp("state",  "使用").send();
            Intent intent = new Intent(getActivity(), NoteEditActivity.class);
            intent.putExtra("open_latest", 2);
            intent.putExtra("stationery", stationery);
            // CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
            // NoteEditActivity and hands this intent to that instance instead of creating a new
            // one.
            if (fromEditPager) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.putExtra("new_note", true);
                EventTracker.with("HomeNpAddClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("from", "商城信纸").send();
            }

            startActivity(intent);
        } else {// 优先本地，再网络下载
            //点击获取信纸
            EventTracker.with("NpLPSGetClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", PREVIEW_FROM_LABEL).addProp("state",  "获取").send();
            // The network is checked before the local files, so when offline even a stationery
            // already on disk only shows the error and the button text stays unchanged.
            if(!NetworkUtil2.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.note_stationery_network_error);
                return;
            }
            // Files already present go down the same presenter path that a finished download
            // takes.
            if (StationeryChecker.checkStationeryFiles(stationery)) {// 本地有，直接调用下载完毕的方法
                ((StationeryFullPresenter) getP()).loadFullPreview(stationery, mPosition);
            } else {
                Intent intent = StationeryChecker.createDownloadIntent(getActivity(), stationery, mPosition, PREVIEW_SOURCE);
                getActivity().startService(intent);
            }

            // Both fetch branches end here, and the button shows the downloading text until
            // onStationeryDownloaded replaces it.
            mDownloadStateBt.setText(R.string.note_stationery_downloading);
        }
    }

    /**
     * Runs on the main thread, so the button can be changed directly. A null event resets the
     * button to not-downloaded. Events from another source, or for another pager position, are
     * dropped. A matching event that carries a stationery goes to loadFullPreview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStationeryEvent(DownloadStationeryEvent event) {
        if (event == null) {
            mDownloadStateBt.setText(R.string.note_stationery_undownload);
        } else if (event.getTitle().equals(PREVIEW_SOURCE)) {
            // 由于本全屏preview是重复利用的，所以通过mPosition来确定当前地下载对象
            if (mPosition == event.getPosition()) {
                Stationery downloadedStationery = event.getStationery();
                if (downloadedStationery != null) {
                    ((StationeryFullPresenter) getP()).loadFullPreview(downloadedStationery, event.getPosition());
                }
                // Logs the path and id even when the event carries no stationery; the id part then
                // prints as null.
                Log.d(TAG, "onDownloadStationeryEvent =" + event.getPath() +
                        (downloadedStationery != null ? downloadedStationery.getStationeryId() : null));
            }
        }
    }

    /**
     * Marks the fragment's own stationery as checked, not the parameter, so the next click takes
     * the open-in-editor branch.
     */
    public void onStationeryDownloaded(Stationery downloadedStationery, int position) {
        stationery.setChecked(true);
        mDownloadStateBt.setText(R.string.note_stationery_downloaded);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the name-preview exposure the first time a move event finds the scroll at its bottom:
     * child height equals visible height plus scrollY, for example 2400 == 1600 + 800. It returns
     * false so the ScrollView still receives the touch and scrolls.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mScrollView.getChildAt(0).getMeasuredHeight() == view.getHeight() + view.getScrollY()) {
                    if (!exposeReported) {
                        EventTracker.with("NpLPSNamePreviewExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                        exposeReported = true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Lets the pager adapter ask which position this page was built for.
     */
    public int getPosition() {
        return mPosition;
    }
}
