/*
 * Shows a list of star avatars under category titles, with a trailing footer row, and lets the
 * user pick one as the ringing avatar of a clock. The constructor reads the currently chosen
 * StarMedia record so that the matching avatar's button shows as already set. Tapping an avatar
 * opens a star calendar page inside the app. Tapping its set button either reuses a stored
 * StarMedia whose saved path ends in the avatar's file name, or asks the presenter to download the
 * image. A download result comes back through onSuccess or onFailure, and every successful choice
 * ends in setResult, which returns the record id to the host activity and finishes it.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.http.model.StarAvatar;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.TitledCategoryItem;
import com.eldeno.clock.starclock.models.TypedItem;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.GlideOptions;
import com.eldeno.clock.starclock.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.litepal.LitePal;

public class StarAvatarAdapter extends BaseAdapter<TypedItem, RecyclerView.ViewHolder, StarAvatar> {

    public static final String TAG = StarAvatarAdapter.class.getSimpleName();
    /**
     * Tag id of the avatar currently in use; each avatar's tag id is compared against it while
     * binding to mark the chosen one.
     */
    private int currentTagId;

    /**
     * currentRes is the id of a StarMedia row; if LitePal finds none, currentTagId keeps its
     * default of 0, so only an avatar whose tag id is 0 would be shown as set.
     */
    public StarAvatarAdapter(Activity activity, int currentRes) {
        super(activity);
        StarMedia starMedia = LitePal.find(StarMedia.class, currentRes);
        if (starMedia != null) {
            currentTagId = starMedia.getTag_id();
        }
    }

    /**
     * Maps view types to layouts: 1 is a category title, 2 an avatar, and 5 the footer that
     * getItemViewType assigns to the position after the last item.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (1 == viewType) {
            View titleView = LayoutInflater.from(activity).inflate(
                    R.layout.star_avatar_title, parent, false);
            holder = new CategoryTitleHolder(titleView);
        } else if (2 == viewType) {
            View itemView = LayoutInflater.from(activity).inflate(
                    R.layout.star_avatar_item, parent, false);
            holder = new AvatarHolder(itemView);
        } else if (5 == viewType) {
            View footerView = LayoutInflater.from(activity).inflate(
                    R.layout.alarm_footer_layout, parent, false);
            holder = new FooterHolder(footerView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryTitleHolder) {
            CategoryTitleHolder titleHolder = (CategoryTitleHolder) holder;
            // Title rows come from TitledCategoryItem entries; the divider is shown only for a
            // checked item and set back to GONE otherwise, because a recycled holder would keep
            // its last visibility.
            final TitledCategoryItem item = (TitledCategoryItem) items.get(position);
            titleHolder.titleView.setText(item.getTitle());
            if (item.isChecked()) {
                titleHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                titleHolder.dividerView.setVisibility(View.GONE);
            }
        } else if (holder instanceof AvatarHolder) {
            final AvatarHolder avatarHolder = (AvatarHolder) holder;
            final StarAvatar avatar = (StarAvatar) items.get(position);
            // Loads the icon with new_icon as a thumbnail request. If the thumbnail loads, the
            // avatar is flagged to use its new icon, which later decides which URL the set button
            // saves. Both listener methods return false so Glide still delivers its result to the
            // image view.
            Glide.with(activity)
                    .load(avatar.getIcon())
                    .apply(GlideOptions.getDefaultIconOptions())
                    .thumbnail(
                            Glide.with(activity)
                                    .load(avatar.getNew_icon())
                                    .apply(GlideOptions.getDefaultIconOptions())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            avatar.setUseNewIcon(true);
                                            return false;
                                        }
                                    })
                    )
                    .into(avatarHolder.avatarView);
            avatarHolder.nameView.setText(avatar.getName());

            // Text, colour and selected state are set in both branches because holders are
            // recycled and would otherwise keep the state of a previous avatar.
            if (currentTagId == avatar.getTag_id()) {
                avatarHolder.setButton.setText(activity.getString(R.string.clock_already_set));
                avatarHolder.setButton.setTextColor(activity.getResources().getColor(android.R.color.white));
                avatarHolder.setButton.setSelected(true);
            } else {
                avatarHolder.setButton.setText(activity.getString(R.string.clock_set_res));
                avatarHolder.setButton.setTextColor(activity.getResources().getColor(
                        R.color.clock_primary_bg));
                avatarHolder.setButton.setSelected(false);
            }
            avatarHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.event("SCRhListPageRhClk", AnalyticsConstants.Category.STAR_CLOCK).send();
                    // Builds an in-app deep link carrying the avatar's tag id, category id 2 and a
                    // marker that the visit comes from the star clock, e.g. tag id 7 gives
                    // ?tagId=7&category_id=2&extra_action_from=starclock.
                    StringBuilder calendarHome = new StringBuilder("exampleapp://calendar/star");
                    calendarHome.append("?tagId=").append(avatar.getTag_id()).append("&category_id=2").append("&extra_action_from=starclock");
                    Uri learnMoreUri = Uri.parse(calendarHome.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, learnMoreUri);
                    // Limiting the intent to this app's package keeps the link from resolving to
                    // another app; if starting it throws, the trace is only printed and the tap
                    // has no visible effect.
                    intent.setPackage(StarClockApplication.sContext.getPackageName());
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
            avatarHolder.setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.event("SCRhListPageSetClk", AnalyticsConstants.Category.STAR_CLOCK).send();
                    // Uses new_icon only when its thumbnail has loaded during binding; otherwise
                    // the plain icon URL.
                    String avatarUrl = avatar.useNewIcon() ? avatar.getNew_icon() : avatar.getIcon();
                    // With no URL there is nothing to download, so the default user photo's
                    // resource URI is saved straight through onSuccess.
                    if (TextUtils.isEmpty(avatarUrl)) {
                        onSuccess(CommonUtils.getResourceUri(activity, R.drawable.ic_default_user_photo).toString(), avatar);
                    } else {
                        Logger.i(TAG, "avatar url is " + avatarUrl);
                        // The file name depends only on the tag id, e.g. tag id 7 gives
                        // AVATAR_7.jpg; the like query with a leading % matches any stored path
                        // ending in that name, so an earlier save of the same avatar is reused
                        // instead of downloaded again.
                        String fileName = "AVATAR_" + avatar.getTag_id() + ".jpg";
                        List<StarMedia> starMedias = LitePal.where("avar like ?", "%" + fileName).find(StarMedia.class);
                        if (starMedias.size() > 0) {
                            // The first match gets a fresh last-used time and is saved before its
                            // id is returned.
                            starMedias.get(0).setLast_used_time(System.currentTimeMillis());
                            starMedias.get(0).save();
                            setResult(starMedias.get(0).getId());
                        } else {
                            // Not stored yet, so the presenter downloads the image under fileName;
                            // the 1 passed here differs from the 2 the wallpaper adapter passes.
                            getPresenter().download(avatarUrl, fileName, 1, avatar);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a short toast saying the ringing avatar could not be set; the screen stays open.
     */
    @Override
    public void onFailure() {
        Toast.makeText(activity, "设置响铃头像失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a new StarMedia from the avatar's name and tag id, with url as its saved path, and
     * stamps the last-used time. It is saved before getId is read, so the new row id is what
     * setResult returns. The set button also calls this directly for avatars without an icon URL.
     */
    @Override
    public void onSuccess(String url, StarAvatar avatar) {
        StarMedia starMedia = new StarMedia();
        starMedia.setName(avatar.getName());
        starMedia.setAvar(url);
        starMedia.setTag_id(avatar.getTag_id());
        starMedia.setLast_used_time(System.currentTimeMillis());
        starMedia.save();
        setResult(starMedia.getId());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside items take the item's own type; the one extra position is the footer,
        // type 5. E.g. with 3 items, position 3 is the footer.
        return position < items.size() ? items.get(position).getType() : 5;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, but an empty list shows no rows at all rather than a lone
        // footer.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    /**
     * Returns the chosen record id under res_id with RESULT_OK and finishes the host activity, so
     * every successful set action closes the screen.
     */
    public void setResult(int id) {
        Intent result = new Intent();
        result.putExtra("res_id", id);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * 底部foot
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the set button, circular avatar image and name views, looked up once from the
     * star_avatar_item layout.
     */
    private static class AvatarHolder extends RecyclerView.ViewHolder {
        TextView setButton;
        CircleImageView avatarView;
        TextView nameView;

        AvatarHolder(View itemView) {
            super(itemView);
            setButton = itemView.findViewById(R.id.setting);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
