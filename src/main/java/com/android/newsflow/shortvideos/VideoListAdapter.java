/*
 * Binds a list of VideoData to video cards followed by one footer row whose look follows a load
 * state (idle, loading, no more, error). getItemCount adds the footer only after enableLoadMore
 * has been called and reports zero rows before that, so nothing shows until then. Each card sizes
 * its cover to half the screen width, loads cover and avatar through the LRU image loader, and
 * fades the cover in when it arrives. A touch listener on each card records the last finger
 * position, which the click listener passes on with the position. setLoadState stores the state
 * and rebinds the last row, where one shared SpinnerDrawable is started or stopped.
 */
package com.android.newsflow.shortvideos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.newsflow.shortvideos.data.VideoData;
import com.android.newsflow.shortvideos.view.SVFImageView;
import com.android.newsflow.shortvideos.view.SpinnerDrawable;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflowcore.R;
import com.android.utility.uiframework.eui.ImageLoaderManager;
import com.android.utility.uiframework.image.universalimageloader.core.assist.FailReason;
import com.android.utility.uiframework.image.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows a list of {@link VideoData}s.
 *
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnTouchListener {
    /**
     * Footer states, set through setLoadState and read when the footer is bound or attached.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_NO_MORE = 2;
    static final int STATE_ERROR = 3;

    /**
     * The footer is always the last position; every other position is a video card.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private Activity context;
    private List<VideoData> videoList;
    private OnItemClickListener itemClickListener;
    private boolean loadMoreEnabled;
    /**
     * One spinner shared by footer holders; a new one is made when the footer being bound shows a
     * different drawable.
     */
    private SpinnerDrawable loadingDrawable;
    private int loadState = STATE_IDLE;

    //记录手指触摸的坐标
    private int touchX = 0;
    private int touchY = 0;

    /**
     * The list is stored by reference, so the caller's later changes show after a notify call;
     * load more starts off, so no rows are reported until enableLoadMore.
     */
    VideoListAdapter(Activity context, List<VideoData> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View v = LayoutInflater.from(context).inflate(R.layout.short_video_item_load_more, parent, false);
            holder = new LoadMoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.short_video_item_layout, parent, false);
            // Only card views get the touch listener, and onTouch returns false, so the click
            // listener set in onBindViewHolder still fires.
            v.setOnTouchListener(this);
            holder = new VideoViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_ITEM) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Safe as an index because the footer, the only position past the list, takes the
            // other branch.
            final VideoData videoData = videoList.get(position);

            SVFImageView img = videoViewHolder.videoImage;
            ImageView head = videoViewHolder.headImage;

            String title = videoData.getTitle();
            if(TextUtils.isEmpty(title)){
                title = "";
            }
            videoViewHolder.titleText.setText(title);

            // Counts above 10000 are shown in units of ten thousand with one decimal, e.g. 25340
            // gives 2.534, printed as "2.5万"; exactly 10000 is printed as is.
            int behotTime = videoData.getDigg_count();
            if (behotTime > 10000) {
                videoViewHolder.likeCountText.setText(String.format("%.1f", (double) behotTime / 10000) + "万");
            } else {
                videoViewHolder.likeCountText.setText(behotTime + "");
            }

            //加载头像时，先占位一下
            videoViewHolder.headImage.setImageBitmap(null);
            // With an empty avatar URL no load starts and the cleared avatar stays blank.
            if (!TextUtils.isEmpty(videoData.getAvatar_url())) {
                ImageLoaderManager.getInstance()
                        .getLruImageLoader().displayImage(videoData.getAvatar_url(), videoViewHolder.headImage);
            }

            ViewGroup.LayoutParams lp = img.getLayoutParams();

            // The params are changed in place, so the next bind of this holder reads the sizes
            // written here; the height keeps the previous width-to-height ratio. E.g. on a 1080px
            // screen where dp2px gives 24, width is 540 - 24 = 516, and a previous 500x700 becomes
            // 516x722.
            int originalW = lp.width;
            int originalH = lp.height;
            //因为只有两排，减去两边的边距两份
            lp.width = ((ScreenUtil.getScreenWidth(context) / 2) - ScreenUtil.dp2px(context, 8));
            //图片的高度成比例加载
            lp.height = (int) ((double) originalH * ((double) lp.width / originalW));

            //设置背景
            if (originalW != lp.width) {
                // The mask background gets the new width only when it changed; its height is left
                // alone.
                ViewGroup.LayoutParams bgLp = videoViewHolder.maskBackground.getLayoutParams();
                bgLp.width = lp.width;
            }
            // Cleared so a recycled holder shows the placeholder color instead of its old cover
            // until the new image loads.
            img.setImageBitmap(null);
            // Eight placeholder colors cycle by position, so position 9 gets the same color as
            // position 1.
            switch (position % 8) {
                case 0:
                    img.setBackgroundColor(Color.parseColor("#E8E2CC"));
                    break;
                case 1:
                    img.setBackgroundColor(Color.parseColor("#DBDDFA"));
                    break;
                case 2:
                    img.setBackgroundColor(Color.parseColor("#EACECA"));
                    break;
                case 3:
                    img.setBackgroundColor(Color.parseColor("#F9DCD8"));
                    break;
                case 4:
                    img.setBackgroundColor(Color.parseColor("#E9CEDD"));
                    break;
                case 5:
                    img.setBackgroundColor(Color.parseColor("#D6D6D6"));
                    break;
                case 6:
                    img.setBackgroundColor(Color.parseColor("#795352"));
                    break;
                case 7:
                    img.setBackgroundColor(Color.parseColor("#E9D9CA"));
                    break;
            }

            // The listener holds the holder only weakly; if it has been collected by the time the
            // load completes, the fade is skipped.
            final WeakReference<VideoViewHolder> weakHolder = new WeakReference<VideoViewHolder>(videoViewHolder);
            ImageLoaderManager.getInstance().getLruImageLoader().displayImage(videoData.getImage_url(), img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    VideoViewHolder holder = weakHolder.get();
                    // The fade runs only while pendingFadeIn is false, which every attach sets;
                    // the cover goes from 30% to full opacity over 250 ms.
                    if (null != holder && !holder.pendingFadeIn) {
                        final SVFImageView imgView = holder.videoImage;
                        imgView.setAlpha(0.3f);
                        imgView.animate().setDuration(250).alpha(1f).start();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // position is the value captured at bind time, while touchX and touchY are read when
            // the click happens, so they hold the most recent touch recorded.
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        //坐标由 onTouch 记录
                        itemClickListener.onItemClick(v, position, touchX, touchY);
                    }
                }
            });
            // Reported on every bind, so a card bound again after scrolling back is reported
            // again.
            ShortVideoReporter.reportShow(videoData);
        } else if (type == VIEW_TYPE_FOOTER) {
            LoadMoreViewHolder loadMoreVH = (LoadMoreViewHolder) holder;
            switch (loadState) {
                case STATE_LOADING:
                    // A spinner is created on the first loading bind of each footer holder and
                    // reused while that holder is bound again.
                    if (loadingDrawable == null || loadMoreVH.loadMoreImage.getDrawable() != loadingDrawable) {
                        loadingDrawable = new SpinnerDrawable(context, loadMoreVH.loadMoreView);
                        loadingDrawable.setColors(new int[]{
                                Color.RED
                        });
                        loadingDrawable.setAlpha(255);
                        loadingDrawable.setGroupRotation(1f);
                        loadMoreVH.loadMoreImage.setImageDrawable(loadingDrawable);
                    }
                    // Trim and start run on every loading bind, not only when the spinner is
                    // created.
                    loadingDrawable.setTrim(0f, 0.8f);
                    loadingDrawable.start();
                    loadMoreVH.noMoreText.setVisibility(View.INVISIBLE);
                    loadMoreVH.loadMoreView.setVisibility(View.VISIBLE);
                    break;

                case STATE_NO_MORE:
                    // Stopping is enough here; the spinner stays on the image but its view is
                    // hidden.
                    if (loadingDrawable != null) {
                        loadingDrawable.stop();
                    }
                    loadMoreVH.noMoreText.setVisibility(View.VISIBLE);
                    loadMoreVH.noMoreText.setText(R.string.no_more);
                    loadMoreVH.loadMoreView.setVisibility(View.INVISIBLE);
                    break;

                case STATE_IDLE:
                    if (loadingDrawable != null) {
                        loadingDrawable.stop();
                    }
                    loadMoreVH.noMoreText.setVisibility(View.VISIBLE);
                    loadMoreVH.noMoreText.setText(R.string.loading_idle);
                    loadMoreVH.loadMoreView.setVisibility(View.INVISIBLE);
                    break;

                case STATE_ERROR:
                    if (loadingDrawable != null) {
                        loadingDrawable.stop();
                    }
                    loadMoreVH.noMoreText.setVisibility(View.VISIBLE);
                    loadMoreVH.noMoreText.setText(R.string.load_more_error);
                    loadMoreVH.loadMoreView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
            // The cast assumes a StaggeredGridLayoutManager; any other layout manager's params
            // throw a ClassCastException here. Full span stretches the footer across every column.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            // Restarts the spinner stopped on detach when the footer comes back into view while
            // still loading.
            if (loadState == STATE_LOADING && loadingDrawable != null) {
                loadingDrawable.start();
            }
        }
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).pendingFadeIn = false;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder && loadState == STATE_LOADING && loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    /**
     * E.g. 10 videos give 11 rows once load more is on, with the footer at index 10; with load
     * more off the count is 0 whatever the list holds.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (isLoadMoreEnabled() && videoList != null) {
            size = videoList.size() + 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_ITEM;
        if (position + 1 == getItemCount()) {
            type = VIEW_TYPE_FOOTER;
        }
        return type;
    }

    void enableLoadMore() {
        loadMoreEnabled = true;
    }

    boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates are relative to the touched card, as MotionEvent getX and getY report
        // them; returning false leaves the event to the view so clicks still happen.
        this.touchX = (int) event.getX();
        this.touchY = (int) event.getY();
        return false;
    }

    int getLoadState() {
        return loadState;
    }

    /**
     * The footer is the last row, so only it is rebound; with zero rows there is nothing to
     * notify.
     */
    void setLoadState(int state) {
        this.loadState = state;
        if(getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * x and y are the last touch coordinates recorded on a card, relative to that card.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, int x, int y);
    }

    /**
     * pendingFadeIn suppresses the cover fade-in while it is true.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        SVFImageView videoImage;
        ImageView headImage;
        ImageView maskBackground;
        boolean pendingFadeIn;

        TextView titleText;
        TextView likeCountText;

        VideoViewHolder(View itemView){
            super(itemView);
            videoImage = (SVFImageView) itemView.findViewById(R.id.video_img);
            // The same foreground drawable is laid over every card's cover image.
            videoImage.setForeground(itemView.getResources().getDrawable(R.drawable.svf_item_mongolian_layout));

            headImage = (ImageView) itemView.findViewById(R.id.head_img);
            titleText = (TextView) itemView.findViewById(R.id.title);
            likeCountText = (TextView) itemView.findViewById(R.id.like_num);
            maskBackground = (ImageView) itemView.findViewById(R.id.mongolian_layer_bg);
        }
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        ImageView loadMoreImage;
        View loadMoreView;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.no_more);
            loadMoreImage = (ImageView) itemView.findViewById(R.id.load_more_image);
            loadMoreView = itemView.findViewById(R.id.load_more);
        }
    }
}
