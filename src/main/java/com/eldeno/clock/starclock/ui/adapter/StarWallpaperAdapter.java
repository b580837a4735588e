/*
 * Lists star wallpapers under category titles, followed by a footer row, and lets the user preview
 * one, open a whole category, or set one as the ringing background. The wallpaper URL given to the
 * constructor is the one in use: an item whose image URL equals it shows its button as already
 * set, and it is passed on to the category screen. Setting either reuses a stored WallPaper whose
 * media path ends in an MD5-based file name, or asks the presenter to download the image, with
 * onSuccess saving a new record. Either way, setResult hands the record id back and finishes the
 * activity.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.http.model.StarWallpaper;
import com.eldeno.clock.starclock.models.TitledCategoryItem;
import com.eldeno.clock.starclock.models.TypedItem;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.ui.WallpaperCategoryActivity;
import com.eldeno.clock.starclock.ui.WallpaperPreviewActivity;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.GlideOptions;
import com.eldeno.clock.starclock.utils.Logger;

import java.util.List;

import org.litepal.LitePal;

public class StarWallpaperAdapter extends BaseAdapter<TypedItem, RecyclerView.ViewHolder, StarWallpaper> {


    public static final String TAG = StarWallpaperAdapter.class.getSimpleName();
    /**
     * Image URL of the wallpaper currently in use; when null, no item is marked as set.
     */
    private String wallpaperUrl;

    public StarWallpaperAdapter(Activity activity, String wallpaperUrl) {
        super(activity);
        this.wallpaperUrl = wallpaperUrl;
    }

    /**
     * View type 1 is a category title, 3 a wallpaper, and 5 the footer added after the last item.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (1 == viewType) {
            View titleView = LayoutInflater.from(activity).inflate(
                    R.layout.star_wallpaper_title, parent, false);
            holder = new CategoryTitleHolder(titleView);
        } else if (3 == viewType) {
            View itemView = LayoutInflater.from(activity).inflate(
                    R.layout.star_wallpaper_item, parent, false);
            holder = new WallpaperHolder(itemView);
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
            final TitledCategoryItem item = (TitledCategoryItem) items.get(position);
            titleHolder.titleView.setText(item.getTitle());
            titleHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Categories 0, 1 and 2 each send their own tracking event; any other category
                    // sends none but still opens the category screen.
                    if (item.getCategory() == 0) {
                        EventTracker.event("SCMpListPagePossClk", AnalyticsConstants.Category.STAR_CLOCK).send();
                    } else if (item.getCategory() == 1) {
                        EventTracker.event("SCMpListPagePosFnClk", AnalyticsConstants.Category.STAR_CLOCK).send();
                    } else if (item.getCategory() == 2) {
                        EventTracker.event("SCMpListPagePoASClk", AnalyticsConstants.Category.STAR_CLOCK).send();
                    }

                    // The category screen gets the item's name, category and title plus the
                    // current wallpaper URL, and is started with request code 2 so its result
                    // returns to the host activity.
                    Intent intent = new Intent(activity, WallpaperCategoryActivity.class);
                    intent.putExtra("name", item.getName());
                    intent.putExtra("url", wallpaperUrl);
                    intent.putExtra("category", item.getCategory());
                    intent.putExtra("title", item.getTitle());
                    activity.startActivityForResult(intent, 2);
                }
            });
            // Visibility is reset in both branches because recycled title holders keep their last
            // state.
            if (item.isChecked()) {
                titleHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                titleHolder.dividerView.setVisibility(View.GONE);
            }
        } else if (holder instanceof WallpaperHolder) {
            final StarWallpaper wallpaper = (StarWallpaper) items.get(position);
            WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
            Glide.with(activity)
                    .load(wallpaper.getImg())
                    .apply(GlideOptions.getAlarmWallpaperOptions())
                    .into(wallpaperHolder.wallpaperView);
            wallpaperHolder.wallpaperView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.event("SCRbgListPageRbClk", AnalyticsConstants.Category.STAR_CLOCK).send();
                    Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                    intent.putExtra("wallpaper_url", wallpaper.getImg());
                    activity.startActivity(intent);
                }
            });

            // Only an exact match of the image URL with the current one marks the item as set; all
            // three button properties are set in both branches so recycled holders drop an old
            // state.
            if (wallpaperUrl != null && wallpaper.getImg().equals(wallpaperUrl)) {
                wallpaperHolder.setButton.setText(activity.getString(R.string.clock_already_set));
                wallpaperHolder.setButton.setTextColor(activity.getResources().getColor(android.R.color.white));
                wallpaperHolder.setButton.setSelected(true);
            } else {
                wallpaperHolder.setButton.setText(activity.getString(R.string.clock_set_res));
                wallpaperHolder.setButton.setTextColor(activity.getResources().getColor(
                        R.color.clock_primary_bg));
                wallpaperHolder.setButton.setSelected(false);
            }
            wallpaperHolder.setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.event("SCRbgListPageSetClk", AnalyticsConstants.Category.STAR_CLOCK).send();

                    Logger.i(TAG, "wallpaper url is " + wallpaper.getImg());
                    // Hashing the image URL gives each distinct URL a fixed name, WALLPAPER_ plus
                    // the MD5 of the URL plus .jpg. The like query with a leading % then finds any
                    // stored media path ending in it, so an earlier download is reused.
                    String fileName = "WALLPAPER_" + CommonUtils.md5(wallpaper.getImg()) + ".jpg";
                    List<WallPaper> wallPapers = LitePal.where("media_path like ?", "%" + fileName).find(WallPaper.class);
                    if (wallPapers.size() > 0) {
                        // A reused record gets a new last-used time and is_default 0 before
                        // saving, then its id is returned.
                        wallPapers.get(0).setLast_used_time(System.currentTimeMillis());
                        wallPapers.get(0).setIs_default(0);
                        wallPapers.get(0).save();
                        setResult(wallPapers.get(0).getId());
                    } else {
                        // Not stored yet, so the presenter downloads the image under fileName; 2
                        // is passed here where the avatar adapter passes 1.
                        getPresenter().download(wallpaper.getImg(), fileName, 2, wallpaper);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure() {
        // Shows a short toast saying the ringing background could not be set; the screen stays
        // open.
        Toast.makeText(activity, "设置响铃背景失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String url, StarWallpaper wallpaper) {
        WallPaper mWallPaper = new WallPaper();
        mWallPaper.setMedia_path(url);
        mWallPaper.setOrigin_url(wallpaper.getImg());
        mWallPaper.setLast_used_time(System.currentTimeMillis());
        mWallPaper.setIs_default(0);
        mWallPaper.save();
        setResult(mWallPaper.getId());
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, and none at all when the list is empty.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 4 items, positions 0 to 3 use each item's own type and position 4 is the
        // footer, type 5.
        return position < items.size() ? items.get(position).getType() : 5;
    }

    /**
     * True for the footer row and anything past it, matching the positions getItemViewType maps to
     * type 5.
     */
    public boolean isFooterPosition(int position) {
        return position >= items.size();
    }

    /**
     * Returns the record id under res_id with RESULT_OK and finishes the host activity.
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


    private static class WallpaperHolder extends RecyclerView.ViewHolder {

        TextView setButton;

        ImageView wallpaperView;

        WallpaperHolder(View itemView) {
            super(itemView);
            setButton = itemView.findViewById(R.id.setting);
            wallpaperView = itemView.findViewById(R.id.wallpaper);

        }
    }
}
