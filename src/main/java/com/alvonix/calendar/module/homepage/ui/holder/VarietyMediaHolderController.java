/*
 * Adapts a list of ResourceItem entries to rows that show a cover image, a duration and a title.
 * When a row is clicked, it opens PlayActivity with the item's jump URL and title.
 * onCreateViewHolder wraps the inflated row in ItemViewHolder, whose view fields are filled by its
 * binding, and onBindViewHolder reads the entry at the same position of the inherited dataList.
 * The type passed at construction only chooses which click event is tracked.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;

public class VarietyMediaHolderController extends ItemHolderController {

  public static final int DEFAULT_MODE = 0;

  private int layoutMode;

  /**
   * Only 503 and 504 send a click event in onItemClick, and any other value sends none.
   */
  private int mType;

  public VarietyMediaHolderController(Activity activity, int type) {
    this(activity, DEFAULT_MODE, type);
  }

  public VarietyMediaHolderController(Activity activity, int mode, int type) {
    super(activity);
    layoutMode = mode;
    this.mType = type;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_variety_media_layout;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new ItemViewHolder(inflateItemView(parent));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    ItemViewHolder holder = (ItemViewHolder) viewHolder;
    // The cast requires every entry of dataList to be a ResourceItem, otherwise binding throws
    // ClassCastException.
    ResourceItem item = (ResourceItem) dataList.get(i);

    // Glide loads the image asynchronously into the holder's view, applying the center-crop
    // options and then the media icon options on top of them.
    Glide.with(activity)
        .load(item.getImg())
        .apply(ImageOptions.centerCropOptions()).apply(ImageOptions.mediaSectionIconOptions())
        .into(holder.img);
    holder.during.setText(item.getDuringTime());
    holder.title.setText(item.getTitle());
  }

  @Override
  public void onItemClick(int position) {
    ResourceItem item = (ResourceItem) dataList.get(position);
    String url = item.getJumpUrl();
    // Playback starts before the event is tracked, so tracking runs for every click whatever the
    // type.
    PlayActivity.start(activity, url, item.getTitle());
    if (mType == 503) {
      EventTracker.with("ShowAnthologyClk", TrackingConstants.EventTypeNames.CLICK).send();
    }
    else if (mType == 504) {
      EventTracker.with("ShowVideoClk", TrackingConstants.EventTypeNames.CLICK).send();
    }
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.during)
    TextView during;

    @BindView(R.id.title)
    TextView title;

    public ItemViewHolder(View itemView) {
      super(itemView);
      // Fills img, during and title from itemView, so they can be used in onBindViewHolder right
      // after construction.
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }
}
