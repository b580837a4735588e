/*
 * Shows wallpaper items as plain images and, on tap, opens a full display screen that receives
 * every item's image url together with the tapped position.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.wallpaper.WallpaperDisplayActivity;

import java.util.ArrayList;

public class WallpaperHolderController extends ItemHolderController {

    public WallpaperHolderController(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflateItemView(parent));
    }

    @Override public int getLayoutId() {
        return R.layout.item_home_page_wallpaper_layout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder wallpaperHolder = (ItemViewHolder) holder;
        ResourceItem resourceItem = (ResourceItem) dataList.get(position);
        // The image url is loaded with Glide's default options, with no crop or icon options
        // applied.
        Glide.with(activity)
                .load(resourceItem.getImg())
                .into(wallpaperHolder.wallpaperIv);
    }

    @Override
    public void onItemClick(int position) {
        // The url list is built in dataList order so the position still points at the tapped item:
        // with items a, b, c and a tap at 1, the screen gets [a, b, c] and starts at b.
        ArrayList<String> wallpaperList = new ArrayList<>();
        // Each element is cast to ResourceItem, so the list must hold only those.
        for (Object object : dataList) {
            ResourceItem item = (ResourceItem) object;
            wallpaperList.add(item.getImg());
        }
        WallpaperDisplayActivity.start(activity,
                position, wallpaperList);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.wallpaper_iv)
        ImageView  wallpaperIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
