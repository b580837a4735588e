/*
 * Displays one feedback message as a single-item RecyclerView section with no header or footer.
 * The item is a text or image body, its prepared time text and an avatar. getItemCount is 0 until
 * setFeedbackItem supplies a model, so bindViewHolder runs only with an item present. Type 2
 * messages get the platform icon, and other types get the user's first picture URL over a default
 * user icon. Tapping an image message opens it in PicShowActivity.
 */
package com.alvonix.calendar.module.setting.feedback;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.wallpaper.PicShowActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FeedbackSection extends Section2 {
    public static final String TAG = "ConventionSection";

    private Activity mActivity;
    private FeedbackModel feedbackItem;
    private User user;
    private int cornerRadius;

    public FeedbackSection(Activity activity, int secId) {
        super(new SectionConfig.SectionConfigBuilder(secId).build());
        mActivity = activity;
        setHasHeader(false);
        setHasFooter(false);
        // Read once at construction, so later account changes do not reach this section.
        user = AccountManager2.getUser();
        // Pixel radius used to round the corners of image messages.
        cornerRadius = activity.getResources().getDimensionPixelOffset(R.dimen.corner_size_4dp);
    }

    public void setFeedbackItem(FeedbackModel item) {
        feedbackItem = item;
    }

    @Override
    public int getItemCount() {
        return feedbackItem == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final FeedBack feedBack = feedbackItem.feedBack;

        viewHolder.time.setText(feedbackItem.time);
        // One of word and pic is shown and the other set to GONE, so a recycled view never keeps
        // the other kind's content.
        if (feedBack.isWord()) {
            viewHolder.word.setVisibility(View.VISIBLE);
            viewHolder.word.setText(feedBack.content);
            viewHolder.pic.setVisibility(View.GONE);
        } else {
            viewHolder.pic.setVisibility(View.VISIBLE);
            Glide
                    .with(mActivity)
                    .load(feedBack.content)
                    .apply(ImageOptions.backIconOptions())
                    .apply(ImageOptions.originalSizeOptions())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(cornerRadius, 0,
                            RoundedCornersTransformation.CornerType.ALL)))
                    .into(viewHolder.pic);
            viewHolder.word.setVisibility(View.GONE);
        }

        if (feedbackItem.type == 2) {
            // Loading the icon through Glide also replaces any earlier Glide request still aimed
            // at this recycled view.
            Glide.with(mActivity).load(Integer.valueOf(R.drawable.feedback_icon_for_plat)).into(viewHolder.photo);
        } else {
            // The default icon stays in place when there is no user or no picture.
            viewHolder.photo.setImageResource(R.drawable.feedback_icon_for_user);
            if (user != null) {
                String avatarList = user.getPicture();
                if (!TextUtils.isEmpty(avatarList)) {
                    // The picture field holds a comma-separated list and only the first entry is
                    // loaded. For "a.jpg,b.jpg" that is "a.jpg".
                    String[] avatars = avatarList.split(",");
                    if (avatars != null && avatars.length > 0) {
                        Glide.with(mActivity)
                                .load(avatars[0])
                                .apply(ImageOptions.defaultOptions())
                                .into(viewHolder.photo);
                    }
                }
            }
        }

        // The listener is set again on each bind, and taps on text messages do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!feedBack.isWord()) {
                    PicShowActivity.start(mActivity, feedBack.content);
                }
            }
        });

    }

    /**
     * ViewInjector fills these fields through the ButterKnife binding when the holder is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo)
        ImageView photo;

        @BindView(R.id.word)
        TextView word;

        @BindView(R.id.pic)
        ImageView pic;

        @BindView(R.id.time)
        TextView time;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

}
