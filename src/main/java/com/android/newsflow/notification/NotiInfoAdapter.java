/*
 * Feeds a RecyclerView with notification entries followed by one extra footer row that shows a
 * loading, no-more or error state. getItemViewType maps positions to layouts, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills in titles, rounded publish times and
 * read coloring from a shared read-history map. No rows appear until setListInit(true). The
 * footer's look follows load_more_status, which callers change either with changeLoadMoreStatus,
 * which redraws, or with setLoadMoreStatus, after which the caller must notify. The footer's
 * progress drawable is created once and is started or stopped as the footer attaches and detaches.
 */
package com.android.newsflow.notification;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.newsflowcore.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NotiInfoAdapter extends RecyclerView.Adapter {

    /**
     * Footer states stored in load_more_status; any other value leaves the footer views as they
     * were last bound.
     */
    public static final int STATUS_LOAD_MORE = 0;
    public static final int STATUS_NO_MORE = 1;
    public static final int STATUS_LOAD_MORE_ERROR = 2;

    /**
     * Kept by reference, not copied: the activity changes this list in place and then notifies, so
     * positions here follow its current contents.
     */
    private ArrayList<NotiBaseInfo> mInfoList;
    private Activity mActivity;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keys are info IDs; a hot-news row whose ID is present gets the pressed title color. The
     * reference stays null when no history map is given.
     */
    private WeakReference<Map<String, Double>> mReadHistoryMap;
    /**
     * Created on the first bind of the footer in the loading state and reused afterwards, so
     * attach and detach start and stop this one drawable.
     */
    private MaterialProgressDrawable mProgress;

    //加载更多的状态
    private int load_more_status = STATUS_LOAD_MORE;
    //列表是否已初始化
    private boolean isListInit;

    /**
     * The read history is wrapped in a WeakReference, so the adapter does not keep the map alive
     * by itself.
     */
    public NotiInfoAdapter(Activity activity, ArrayList<NotiBaseInfo> data, Map<String, Double> readHistory) {
        this.mActivity = activity;
        this.mInfoList = data;
        if (readHistory != null) {
            mReadHistoryMap = new WeakReference<>(readHistory);
        }
    }

    public int getLoadMoreStatus() {
        return load_more_status;
    }
    /**
     * Only stores the status; unlike changeLoadMoreStatus it does not redraw, so callers notify
     * afterwards, as the activity does.
     */
    public void setLoadMoreStatus(int status) {
        this.load_more_status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (mActivity == null)
            return null;

        // View type 0 is the footer, which getItemViewType returns for the position after the last
        // entry; any type other than hot news falls through to the calendar header layout.
        switch (viewType) {
            case 0:
                View view = mActivity.getLayoutInflater().inflate(R.layout.item_invitee_load_more_info, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            case NotiBaseInfo.TYPE_HOT_NEWS:
                view = mActivity.getLayoutInflater().inflate(R.layout.item_notifi_hot_news_layout, parent, false);
                holder = new HotNewsViewHolder(view);
                break;
            case NotiBaseInfo.TYPE_CALENDAR:
            default:
                view = mActivity.getLayoutInflater().inflate(R.layout.item_notifi_calendar_layout, parent, false);
                holder = new CalendarViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null)
            return;

        // The footer is recognized by its holder class rather than by position, and this branch
        // never reads mInfoList.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            switch (load_more_status) {
                case STATUS_LOAD_MORE:
                    // The red spinner is set up only once; later binds just reset its trim so it
                    // shows as a partial arc.
                    if (mProgress == null) {
                        mProgress = new MaterialProgressDrawable(mActivity, loadingHolder.mLoadMoreView);
                        mProgress.setColorSchemeColors(Color.RED);
                        mProgress.setAlpha(255);
                        mProgress.setProgressRotation(1f);
                        loadingHolder.mLoadMoreImg.setImageDrawable(mProgress);
                    }
                    mProgress.setStartEndTrim(0f, 0.8f);
                    loadingHolder.mNoMore.setVisibility(View.INVISIBLE);
                    loadingHolder.mLoadMoreView.setVisibility(View.VISIBLE);
                    break;
                case STATUS_NO_MORE:
                    loadingHolder.mNoMore.setVisibility(View.VISIBLE);
                    loadingHolder.mNoMore.setText(R.string.no_more);
                    loadingHolder.mLoadMoreView.setVisibility(View.INVISIBLE);
                    break;
                case STATUS_LOAD_MORE_ERROR:
                    loadingHolder.mNoMore.setVisibility(View.VISIBLE);
                    loadingHolder.mNoMore.setText(R.string.load_more_error);
                    loadingHolder.mLoadMoreView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // Any position that reaches this branch is below mInfoList.size(), because
            // getItemViewType sends larger positions to the footer type.
            final NotiBaseInfo info = mInfoList.get(position);
            if (holder instanceof CalendarViewHolder) {
                ((CalendarViewHolder) holder).title.setText(info.getTitle());
            } else if (holder instanceof HotNewsViewHolder) {
                // A hot-news layout bound to an entry that is not a HotNews is left unchanged and
                // gets no click listener.
                if (!(info instanceof HotNews))
                    return;
                HotNewsViewHolder hotNewsHolder = (HotNewsViewHolder) holder;
                HotNews hotNews = (HotNews)info;
                hotNewsHolder.title.setText(hotNews.getTitle());
                // Shows the time of day of publication, rounded to ten minutes, rather than a
                // relative time.
                hotNewsHolder.time.setText(getRoundTime(hotNews.getPublish_time()));

                if (mReadHistoryMap != null && mReadHistoryMap.get().containsKey(hotNews.getInfoId())) {
                    hotNewsHolder.title.setTextColor(mActivity.getResources().getColor(R.color.news_flow_title_pressed_color));
                } else {
                    hotNewsHolder.title.setTextColor(mActivity.getResources().getColor(R.color.light_black));
                }
            }

            // The listener must be set before binding for rows to react; a click reports the entry
            // and the position captured at this bind.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, info, position);
                    }
                });
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Starting the animation only while the footer is on screen in the loading state keeps it
        // from running unseen; onViewDetachedFromWindow stops it again.
        if (holder instanceof LoadingViewHolder && load_more_status == STATUS_LOAD_MORE && mProgress != null) {
            mProgress.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadingViewHolder && load_more_status == STATUS_LOAD_MORE && mProgress != null) {
            mProgress.stop();
        }
    }

    @Override
    public int getItemCount() {
        // Shows nothing before setListInit(true). After that there is one row per entry plus the
        // footer, so 5 entries give 6 rows with the footer at position 5, and a null list gives
        // only the footer.
        return isListInit ? (mInfoList == null ? 1 : mInfoList.size() + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end of the list map to 0, the footer type; all other positions
        // use the entry's own getType.
        return position >= mInfoList.size() ? 0 : mInfoList.get(position).getType();
    }

    public void setListInit(boolean value) {
        isListInit = value;
    }
    public boolean isListInit() {
        return isListInit;
    }

    /**
     * mNoMore shows the no-more or error text, mLoadMoreImg hosts the progress drawable, and
     * mLoadMoreView is the spinner area that is shown or hidden opposite the text.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        TextView mNoMore;
        ImageView mLoadMoreImg;
        View mLoadMoreView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            mNoMore = (TextView) itemView.findViewById(R.id.no_more);
            mLoadMoreImg = (ImageView) itemView.findViewById(R.id.load_more_image);
            mLoadMoreView = itemView.findViewById(R.id.load_more);
        }
    }

    class HotNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;

        public HotNewsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    class CalendarViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private String getRoundTimeInter(long time) {
        String timeInter = "";
        if (DateUtils.isToday(time)) {
            long curTime = System.currentTimeMillis();
            long nTime = (curTime - time) / 60 / 1000;

            long minute = nTime;
            long hour = nTime / 60;

            if (minute <= 0l)
                timeInter = "刚刚";
            else if (minute < 60)
                timeInter = minute + "分钟前";
            else
                timeInter = hour + "小时前";
        } else {
            timeInter = getDate(time);
        }
        return timeInter;
    }

    private String getDate(Long stringDate) {
        DateFormat formatCurrent = new SimpleDateFormat("MM月dd日");
        DateFormat formatOther = new SimpleDateFormat("yyyy年MM月dd日");

        Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(stringDate);
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());
        if (curTime.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)) {
            return formatCurrent.format(new Date(stringDate));
        }
        return formatOther.format(new Date(stringDate));
    }


    /**
     * Rounds the minutes to the nearest ten and formats the result as a two-digit hour, a colon, a
     * space and two-digit minutes. For example, 9:45 gives "09: 50", and 14:57 rounds to 60
     * minutes, so the hour carries over to give "15: 00".
     */
    private String getRoundTime(long time) {
        Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(time);

        long hour = curTime.get(Calendar.HOUR_OF_DAY);
        long minute = curTime.get(Calendar.MINUTE);

        // Remainders 5 to 9 round up and 0 to 4 round down, so 34 gives 30 and 35 gives 40.
        int min = (int) ((minute / 10 + (minute % 10 > 4 ? 1 : 0)) * 10);
        if (min >= 60) {
            hour = hour + 1;
            min = 0;
        }

        StringBuilder time_tmp = new StringBuilder();
        String min_tmp = "";

        if (min < 10) {
            min_tmp += "0" + min;
        } else {
            min_tmp += min;
        }

        if (hour < 10)
            time_tmp.append("0").append(hour);
        else
            time_tmp.append(hour);

        time_tmp.append(": ").append(min_tmp);

        return time_tmp.toString();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Sets the footer state and redraws the whole list so the footer is bound again.
     */
    public void changeLoadMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NotiBaseInfo info, int position);
    }
}
