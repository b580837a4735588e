/*
 * Renders TV media items as an image with a duration label and opens them on tap, in one of two
 * ways chosen by the view type given at construction. A tap on type 904 hands the item's jump url
 * and title to the in-app player. A tap on type 897 builds a view intent typed from the url's file
 * extension and, when one of two specific player packages can handle it, points the intent there.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.browser.PlayActivity;

import java.util.List;

public class TVMediaHolderController extends ItemHolderController {

    /**
     * View type from the factory, read only in onItemClick; create passes 897 or 904.
     */
    private int mType;

    public TVMediaHolderController(Activity activity, int type) {
        super(activity);
        mType = type;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflateItemView(parent));
    }

    @Override public int getLayoutId() {
        return R.layout.item_tv_media_layout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder mediaHolder = (ItemViewHolder) holder;

        // Items must be ResourceItem instances, since each is cast on binding and on click.
        ResourceItem resourceItem = (ResourceItem) dataList.get(position);
        Glide.with(activity).load(resourceItem.getImg())
                .apply(ImageOptions.centerCropOptions())
                .apply(ImageOptions.mediaSectionIconOptions())
                .into(mediaHolder.mediaIv);

        mediaHolder.mediaTv.setText(resourceItem.getDuringTime());

    }

    @Override
    public void onItemClick(int position) {
        ResourceItem mediaItem = (ResourceItem) dataList.get(position);
        String url = mediaItem.getJumpUrl();

        // The click is tracked before the type check, so it is counted for every type.
        EventTracker.with("TVVideoClk", TrackingConstants.EventTypeNames.CLICK).send();
        if (mType == 904) {
            PlayActivity.start(activity, url, mediaItem.getTitle());
            return;
        } else if (mType != 897) {
            return;
        }

        // A url ending in clip.mp4 gives extension mp4 and type video/mp4; with no recognized
        // extension the type stays null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        final PackageManager mPackageManager = activity.getPackageManager();
        // Lists the activities able to handle the intent; if this list is empty the method returns
        // below without starting anything.
        List<ResolveInfo> mMatch = mPackageManager.queryIntentActivities(intent, 0);
        // Prefer one of the known video players when it can handle the url
        for (ResolveInfo info : mMatch) {
            // The first package is sent to one named activity, while the second is only limited to
            // its package and the system picks the activity inside it; break keeps whichever
            // appears first in the list.
            if (info.activityInfo != null && info.activityInfo.packageName.equals("com.freeme.video")) {
                intent.setClassName(info.activityInfo.packageName, "com.freeme.video.VideoActivity");
                break;
            } else if (info.activityInfo != null && info.activityInfo.packageName.equals("com.letv.android.videoplayer")) {
                intent.setPackage("com.letv.android.videoplayer");
                break;
            }
        }
        // With no known player the intent is left for the system to resolve; when nothing can
        // handle it at all, the click opens nothing.
        if (mMatch.isEmpty()) {
            return;
        }
        activity.startActivity(intent);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_iv)
        ImageView mediaIv;

        @BindView(R.id.tv_tv)
        TextView mediaTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

}
