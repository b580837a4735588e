/*
 * Shows a list of festival customs as a RecyclerView section that starts collapsed to three rows
 * and can be expanded to all of them. setData decides whether the header and footer appear, and
 * getItemCount reads the shared mState to choose how many rows are bound. bindItemViewHolder fills
 * each row and opens ConventionActivity on tap. The footer shows an expand or fold label and icon
 * chosen from mState; its click flips mState and posts a TagAction on the default EventBus, and
 * the section triggers no redraw itself.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.module.calendar.festival.event.TagAction;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConventionCalendarSection extends Section2 {
  public static final String TAG = "ConventionCalendarSection";

  /**
   * mState holds one of these two values; any other value would count as expanded in getItemCount
   * and in the footer.
   */
  private static final int STATE_COLLAPSED = 100;
  private static final int STATE_EXPANDED = 101;
  private static final int MAX_COLLAPSED_COUNT = 3;

  private int iconSize;
  private int drawablePadding;

  private Activity mActivity;
  private int mState;
  /**
   * Starts as a base width in pixels for a 1440-pixel-wide screen and is scaled to the actual
   * screen width in the constructor.
   */
  private float contentWidth = 936;

  protected List<Festival> festivals;

  public ConventionCalendarSection(Activity activity) {
    super(new SectionConfig.SectionConfigBuilder(R.layout.item_convention_calendar_section)
      .headerResourceId(R.layout.item_convention_head_layout).footerResourceId(R.layout.item_expand_footer_layout).build());
    this.mActivity = activity;

    setHasFooter(false);
    setHasHeader(false);

    // Scales the base width by the screen width: on a 1080-pixel-wide screen, 936 * 1080 / 1440 =
    // 702 pixels. Because the field is a float, the division keeps its fraction instead of
    // truncating.
    contentWidth = contentWidth * mActivity.getResources().getDisplayMetrics().widthPixels / 1440;
    drawablePadding = mActivity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
    iconSize = mActivity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
    // Every new section starts collapsed, whatever state an earlier instance had.
    mState = STATE_COLLAPSED;
  }

  public void setData(List<Festival> festivals) {
    this.festivals = festivals;

    // Header and footer switch on and off together, so an empty or null list hides both and the
    // section shows nothing.
    final boolean hasData = this.festivals != null && this.festivals.size() > 0;
    setHasFooter(hasData);
    setHasHeader(hasData);
  }

  @Override
  public int getItemCount() {
    if (festivals == null || festivals.isEmpty()) {
      return 0;
    } else if (mState == STATE_COLLAPSED) {
      // For example, five festivals show three rows while collapsed, and two festivals show two.
      return Math.min(MAX_COLLAPSED_COUNT, festivals.size());
    } else {
      return festivals.size();
    }
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ItemViewHolder viewHolder = (ItemViewHolder) holder;
    final Festival festival = festivals.get(position);
    Glide.with(mActivity).load(festival.getIcon()).apply(ImageOptions.centerCropOptions()).into(viewHolder.image);
    viewHolder.name.setText(festival.getTitle());

    String[] conventions = festival.getKeyword();
    StringBuilder builder = new StringBuilder();
    for (String convention : conventions) {
      // Each keyword becomes "[word] ", so keywords a and b give "[a] [b] " with a trailing space.
      builder.append("[").append(convention).append("]").append(" ");
    }

    viewHolder.convention.setText(builder.toString());
    viewHolder.desc.setText(festival.getDesc());
    // Cuts the description to what fits in 1.5 times the scaled content width, measured with the
    // row's paint, and ends it with an ellipsis; that is 1053 pixels on a 1080-pixel screen. If
    // the result is empty, the full text is kept.
    CharSequence charSequence = TextUtils.ellipsize(festival.getDesc(), viewHolder.desc.getPaint(), contentWidth * 3 / 2, TextUtils.TruncateAt.END);
    viewHolder.desc.setText(TextUtils.isEmpty(charSequence) ? festival.getDesc() : charSequence);

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The second argument is a fixed source label that differs from the one ConventionSection
        // passes.
        ConventionActivity.launch2(mActivity, "传统习俗详情页推荐", festival.getTitle(), festival.getUrl(), festival.getDate());
      }
    });
  }

  @Override
  public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {

  }

  @Override
  public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
    return new HeadViewHolder(view);
  }

  @Override
  public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
    Drawable iconDrawable;
    if (mState == STATE_COLLAPSED) {
      footerViewHolder.footerTv.setText(R.string.load_more_convention);
      iconDrawable = mActivity.getDrawable(R.drawable.expand_icon);
    } else {
      footerViewHolder.footerTv.setText(R.string.folder_more_convention);
      iconDrawable = mActivity.getDrawable(R.drawable.folder_icon);
    }

    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to iconSize
    // first; otherwise the icon would keep whatever bounds it already had.
    iconDrawable.setBounds(0, 0, iconSize, iconSize);
    footerViewHolder.footerTv.setCompoundDrawablePadding(drawablePadding);
    footerViewHolder.footerTv.setCompoundDrawables(iconDrawable, null, null, null);
    footerViewHolder.footerTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Posts code 1 on expand and code 2 on collapse, each tagged with this section's TAG. The
        // new mState is read the next time getItemCount and bindFooterViewHolder run.
        if (mState == STATE_COLLAPSED) {
          EventBus.getDefault().post(new TagAction(TAG, 1));
          mState = STATE_EXPANDED;
        } else {
          EventBus.getDefault().post(new TagAction(TAG, 2));
          mState = STATE_COLLAPSED;
        }

      }
    });
  }

  @Override
  public RecyclerView.ViewHolder createFooterViewHolder(View view) {
    return new FooterViewHolder(view);
  }

  /**
   * Holds one row's views, filled by ViewInjector from the row's own item view.
   */
  static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.convention)
    TextView convention;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.detail)
    TextView detail;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }

  static class FooterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.expand_tv)
    TextView footerTv;

    public FooterViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }

  static class HeadViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.head_title)
    TextView headTitle;

    public HeadViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }
}
