/*
 * Renders one fixed share row for a birthday record: a prompt with a gender-based pronoun and two
 * share icons. setBirthday must come before the row is bound, and setListener sets the callback
 * that receives the chosen target as 0 or 1. With header and footer off, the section contributes
 * exactly one row.
 */
package com.alvonix.calendar.module.remind.details;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * 生日分享Section
 */
public class BirthdayShareSection extends Section {

    public static final String TAG = "BirthdayInfoSection";

    private Activity mActivity;
    private Birthday birthday;

    /**
     * May stay null; clicks are then ignored. Because it is read at click time, a listener set
     * after binding still receives later clicks.
     */
    private ShareTargetListener listener;

    public BirthdayShareSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.birthday_record_share)
                .build());
        mActivity = activity;
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public void setListener(ShareTargetListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Always one row, independent of the birthday data.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String pronoun;
        // Only Birthday.MALE gives 他; any other gender value gives 她. birthday must be non-null
        // here, as its field is read directly.
        if (birthday.gender == Birthday.MALE) {
            pronoun = "他";
        } else {
            pronoun = "她";
        }
        // The same pronoun fills both placeholders of birthday_share_tips.
        itemViewHolder.title.setText(
                String.format(mActivity.getString(R.string.birthday_share_tips), pronoun, pronoun));

        // Each bind replaces the previous listener, so a recycled holder reports once per click.
        itemViewHolder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onShareTargetClick(0);
            }
        });
        // Reports 1 for this icon, matching the code list in ShareTargetListener.
        itemViewHolder.circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onShareTargetClick(1);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.weChat)
        ImageView chat;
        @BindView(R.id.weCircle)
        ImageView circle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    public interface ShareTargetListener {
        /**
         * 分享类型点击 0微信好友 1微信朋友圈
         */
        void onShareTargetClick(int type);
    }
}
