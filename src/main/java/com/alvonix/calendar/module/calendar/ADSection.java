/*
 * Shows at most one third-party ad as a single card in a sectioned RecyclerView list. A caller
 * passes in either an express ad view or a feed ad, and whichever setter ran last picks the path
 * that bindViewHolder follows. The express ad view is moved into the card's container and
 * rendered. A feed ad in large-image mode is inflated into its own layout and registered for
 * clicks and impressions, which go to the event tracker; for download ads it is also wired to
 * progress text and to pause and cancel buttons. destroy releases only the express ad.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.ad.banner.AdBanner;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ADSection extends Section2 {

  public static final String TAG = "BannerAd";
  /**
   * Used as the context for inflating the large ad layout, for Glide loads and for download
   * handling.
   */
  private Activity mActivity;

  private NativeExpressADView gdtAd;
  private TTFeedAd ttAd;
  private View ttAdView;

  /**
   * Selects the bind path; it starts as the feed-ad path and is overwritten by each ad setter.
   */
  private String strategy = "ttad";


  /**
   * The section has no header and uses the ad card layout with a margin layout; getItemCount
   * decides whether the card appears at all.
   */
  public ADSection(Activity activity) {
    super(new SectionConfig.Builder(R.layout.item_home_ad_card)
            .setMarginLayout(R.layout.item_home_page_margin_layout).build());
    mActivity = activity;
    setHasHeader(false);
  }

  private void setStrategy(String strategy) {
    this.strategy = strategy;
  }

  /**
   * Storing an ad here does not clear the other one; only strategy changes, so after setGdtAd and
   * then setTtAd the feed ad is bound.
   */
  public void setGdtAd(NativeExpressADView gdtData) {
    this.gdtAd = gdtData;
    setStrategy("gdt");
  }

  public void setTtAd(TTFeedAd mTtData) {
    this.ttAd = mTtData;
    setStrategy("ttad");
  }

  @Override
  public int getItemCount() {
    // Returns 1 when either ad is present and 0 otherwise, so the section holds a single row or
    // none.
    if (gdtAd != null || ttAd != null) {
      return 1;
    }
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
    ItemViewHolder viewHolder = (ItemViewHolder) vh;

    // The card layout's own description, image and tag views are hidden on every bind, because ad
    // content goes into mContainer only.
    viewHolder.mADDesc.setVisibility(View.GONE);
    viewHolder.mADImage.setVisibility(View.GONE);
    viewHolder.mTag.setVisibility(View.GONE);

    if ("gdt".equals(strategy)) {
      bindGdtAd(viewHolder);
    } else if ("ttad".equals(strategy)) {
      bindTtAd(viewHolder);
    } else if ("lefeng".equals(strategy)) {
      bindLefengAd(viewHolder);
    }
  }

  private void bindLefengAd(ItemViewHolder viewHolder) {
    bindTtAd(viewHolder);
  }

  /**
   * Moves the express ad view into this card's container and renders it; gdtAd must be set, since
   * it is used without a null check.
   */
  public void bindGdtAd(ItemViewHolder viewHolder) {
    Log.d(TAG, "loadGDT() -->> mGdtData = " + gdtAd);

    viewHolder.mContainer.setVisibility(View.VISIBLE);
    // Clearing the container first keeps only one ad view in the card when a recycled holder is
    // bound again.
    if (viewHolder.mContainer.getChildCount() > 0) {
      viewHolder.mContainer.removeAllViews();
    }
    // A view can have only one parent, and addView throws if it still has one, so the ad is
    // detached from any earlier card first.
    if (gdtAd.getParent() != null) {
      ((ViewGroup) gdtAd.getParent()).removeView(gdtAd);
    }
    viewHolder.mContainer.addView(gdtAd);
    gdtAd.setVisibility(View.VISIBLE);
    gdtAd.render();
  }

  private void bindTtAd(ItemViewHolder viewHolder) {
    Log.d(TAG, "tt loadTouTiao() -->> mTtData.getImageMode() = " + ttAd.getImageMode()
      + " , TTAdConstant.IMAGE_MODE_LARGE_IMG = 3");

    //检查是否是大图模式 (TTAdConstant.IMAGE_MODE_LARGE_IMG = 3)
    if (ttAd.getImageMode() == 3) {

      // Passing null means a fresh layout is inflated on every bind instead of reusing ttAdView.
      View largeAdView = getLargeAdView2(null, ttAd);
      Object tag = largeAdView.getTag();

      // The tag is the holder set in getLargeAdView2, and the large image's height is forced to
      // AdBanner.getBannerHeight(); a view with no layout params keeps its XML height.
      if (tag instanceof LargeAdViewHolder) {
        LargeAdViewHolder holder = (LargeAdViewHolder) tag;
        ViewGroup.LayoutParams params = holder.largeImage.getLayoutParams();
        if (params != null) {
          params.height = AdBanner.getBannerHeight();
        }
      }
      ttAdView = largeAdView;

      viewHolder.mContainer.setVisibility(View.VISIBLE);
      if (viewHolder.mContainer.getChildCount() > 0) {
        viewHolder.mContainer.removeAllViews();
      }

      if (ttAdView.getParent() != null) {
        ((ViewGroup) ttAdView.getParent()).removeView(ttAdView);
      }
      viewHolder.mContainer.addView(ttAdView);
      ttAdView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 根据ad数据，返回一个填充好的大图广告view,view可通过 convertView 参数进行复用，从而减少layout的创建
   *
   */
  private View getLargeAdView2(View convertView, @NonNull TTFeedAd ad) {
    Log.d(TAG, "TT getLargeAdView() -->> ");
    View itemView;
    LargeAdViewHolder viewHolder;
    // With a null convertView the layout is inflated without a parent, and each child is looked up
    // once and kept in a holder stored as the view's tag. A reused view must carry that holder,
    // since its tag is cast without a check.
    if (convertView == null) {
      itemView = LayoutInflater.from(mActivity).inflate(R.layout.tt_large_ad_layout, null, false);
      viewHolder = new LargeAdViewHolder();
      viewHolder.mTitle = (TextView) itemView.findViewById(R.id.tv_listitem_ad_title);
      viewHolder.descText = (TextView) itemView.findViewById(R.id.tv_listitem_ad_desc);
      viewHolder.sourceText = (TextView) itemView.findViewById(R.id.tv_listitem_ad_source);
      viewHolder.largeImage = (ImageView) itemView.findViewById(R.id.iv_listitem_image);
      viewHolder.mIcon = (ImageView) itemView.findViewById(R.id.iv_listitem_icon);
      viewHolder.actionButton = (Button) itemView.findViewById(R.id.btn_listitem_creative);
      viewHolder.downloadControlLayout =
        (ViewGroup) itemView.findViewById(R.id.download_control_layout);
      viewHolder.stopButton = (Button) itemView.findViewById(R.id.btn_listitem_stop);
      viewHolder.removeButton = (Button) itemView.findViewById(R.id.btn_listitem_remove);
      itemView.setTag(viewHolder);
    } else {
      itemView = convertView;
      viewHolder = (LargeAdViewHolder) itemView.getTag();
    }
    // Data binding and click registration run before the image load, so they happen even when the
    // ad has no usable image.
    bindAdData(itemView, viewHolder, ad);
    // Only the first image is shown; a null or empty list, or an invalid first entry, leaves
    // largeImage as inflated.
    if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
      TTImage image = ad.getImageList().get(0);
      if (image != null && image.isValid()) {
        Glide.with(mActivity).load(image.getImageUrl())
          .apply(ImageOptions.defaultOptions())
          .into(viewHolder.largeImage);
      }
    }
    return itemView;
  }

  /**
   * 把Ad数据填充到转换好的view容器中进行数据绑定
   *
   */
  private void bindAdData(final View convertView, final AdCardViews viewHolder, final TTFeedAd ad) {
    Log.d(TAG, "TT bindData() -->> ");
    // The whole card is the click area and the action button is the creative area. The listener
    // reports a click event for either one and an exposure event when the ad is shown, each tagged
    // with the same vendor value.
    List<View> clickViews = new ArrayList<>();
    clickViews.add(convertView);

    List<View> creativeViews = new ArrayList<>();
    creativeViews.add(viewHolder.actionButton);
    ad.registerViewForInteraction((ViewGroup) convertView, clickViews, creativeViews,
      new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
          Log.d(TAG, "TT bindData() -->> onAdClicked() ");
          EventTracker.track("HomeFlowAdClk", EventTypeNames.CLICK)
            .put("vendar", "今日头条")
            .report();
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
          Log.d(TAG, "TT bindData() -->> onAdCreativeClick() ");
          EventTracker.track("HomeFlowAdClk", EventTypeNames.CLICK)
            .put("vendar", "今日头条")
            .report();
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
          Log.d(TAG, "TT bindData() -->> onAdShow() ");
          EventTracker.track("HomeFlowAdExp", EventTypeNames.EXPOSE)
            .put("vendar", "今日头条")
            .report();
        }
      });

    viewHolder.mTitle.setText(ad.getTitle());
    viewHolder.descText.setText(ad.getDescription());
    // Falls back to the ad_source string when the ad gives no source.
    viewHolder.sourceText.setText(
      ad.getSource() == null ? App.context.getString(R.string.ad_source) : ad.getSource());
    TTImage icon = ad.getIcon();
    // The icon loads only when present and valid; otherwise mIcon keeps what the layout set.
    if (icon != null && icon.isValid()) {
      Glide.with(mActivity).load(icon.getImageUrl())
        .apply(ImageOptions.defaultOptions())
        .into(viewHolder.mIcon);
    }

    Button creativeButton = viewHolder.actionButton;

    // Every branch hides the action button. Only case 4 shows the stop and remove buttons and
    // attaches the download listener and controller; any unlisted type hides those buttons too and
    // logs an error.
    switch (ad.getInteractionType()) {
      case 5:
        creativeButton.setVisibility(View.GONE);
        creativeButton.setText(R.string.call);
        viewHolder.stopButton.setVisibility(View.GONE);
        viewHolder.removeButton.setVisibility(View.GONE);
        break;
      case 2:
      case 3:
        creativeButton.setVisibility(View.GONE);
        creativeButton.setText(R.string.view);
        viewHolder.stopButton.setVisibility(View.GONE);
        viewHolder.removeButton.setVisibility(View.GONE);
        break;
      case 4:
        if (mActivity instanceof Activity) {
          ad.setActivityForDownloadApp(mActivity);
        }
        creativeButton.setVisibility(View.GONE);
        viewHolder.stopButton.setVisibility(View.VISIBLE);
        viewHolder.removeButton.setVisibility(View.VISIBLE);
        bindDownloadListener2(viewHolder, ad);
        bindDownloadController(viewHolder, ad);
        break;
      default:
        creativeButton.setVisibility(View.GONE);
        viewHolder.stopButton.setVisibility(View.GONE);
        viewHolder.removeButton.setVisibility(View.GONE);
        Log.e(TAG, " bindData: invalid interaction type");
    }
  }

  private void bindDownloadController(AdCardViews viewHolder, TTFeedAd ad) {
    // The controller is read once and captured by both click handlers; when the ad returns none,
    // the clicks do nothing.
    final DownloadStatusController controller = ad.getDownloadStatusController();
    viewHolder.stopButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (controller != null) {
          // The stop button toggles the download status, and the remove button below cancels the
          // download.
          controller.changeDownloadStatus();
          Log.i(TAG, "TT bindDownLoadStatusController() -->>  mStopButton onClick: changeDownloadStatus");
        }
      }
    });

    viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (controller != null) {
          controller.cancelDownload();
          Log.i(TAG, "TT bindDownLoadStatusController() -->> mRemoveButton onClick: cancelDownload");
        }
      }
    });
  }

  private void bindDownloadListener2(final AdCardViews views, TTFeedAd ad) {
    // Holds the views weakly, so a pending listener does not keep a discarded card reachable.
    final WeakReference<AdCardViews> viewsRef = new WeakReference<>(views);
    TTAppDownloadListener listener = new TTAppDownloadListener() {
      @Override
      public void onIdle() {
        Log.i(TAG, "bindDownloadListener() -->> TTFeedAdImpl onIdle");
        if (!isValid()) {
          return;
        }
        views().actionButton.setText(R.string.download);
        views().stopButton.setText(R.string.download);
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.i(TAG, "bindDownloadListener() -->> TTFeedAdImpl onDownloadActive");
        if (!isValid()) {
          return;
        }
        // A total of zero or less shows 0 percent and avoids dividing by zero. Otherwise the
        // percent uses integer division: 2500 of 10000 bytes gives 25, and 999 of 1000 gives 99.
        if (totalBytes <= 0L) {
          int percent = 0;
          views().actionButton.setText(App.context.getString(R.string.downloading_p, percent));
        } else {
          views().actionButton.setText(
            App.context.getString(R.string.downloading_p, currBytes * 100 / totalBytes));
        }

        views().stopButton.setText(R.string.downloading_n);
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
        String appName) {
        Log.i(TAG, "bindDownloadListener() -->> TTFeedAdImpl onDownloadPaused");
        if (!isValid()) {
          return;
        }
        long percent = totalBytes <= 0L ? 0L : currBytes * 100 / totalBytes;
        views().actionButton.setText(
          App.context.getString(R.string.download_paused_p, percent));
        views().stopButton.setText(R.string.download_paused);
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
        String appName) {
        Log.i(TAG, "bindDownloadListener() -->> TTFeedAdImpl onDownloadFailed");
        if (!isValid()) {
          return;
        }
        views().actionButton.setText(R.string.re_download);
        views().stopButton.setText(R.string.re_download);
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        Log.i(TAG, "bindDownloadListener() -->> TTFeedAdImpl onInstalled");
        if (!isValid()) {
          return;
        }
        views().actionButton.setText(R.string.open);
        views().stopButton.setText(R.string.open);
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.i(TAG, "bindDownloadListener() -->> TTFeedAdImpl onDownloadFinished");
        if (!isValid()) {
          return;
        }
        views().actionButton.setText(R.string.install);
        views().stopButton.setText(R.string.install);
      }

      // only the listener last registered for these views may update them
      private boolean isValid() {
        // Each bind puts a new listener under the same views key, so a listener replaced by a
        // later bind finds another value here and returns early. Once the views are collected, the
        // weak reference yields null, that lookup finds nothing, and updates stop.
        return downloadListeners.get(viewsRef.get()) == this;
      }

      private AdCardViews views() {
        return viewsRef.get();
      }
    };

    ad.setDownloadListener(listener);
    // Putting the listener in the map marks it as the current one for these views; the map's weak
    // keys drop entries whose views were collected.
    downloadListeners.put(views, listener);
  }

  /**
   * Maps each card's views to the download listener last bound to them, and is read by each
   * listener's isValid.
   */
  private final Map<AdCardViews, TTAppDownloadListener> downloadListeners =
    new WeakHashMap<>();

  /**
   * Views shared by feed ad cards; getLargeAdView2 fills them, and bindAdData and the download
   * helpers read them.
   */
  private static class AdCardViews {
    TextView mTitle;
    TextView descText;
    TextView sourceText;
    ImageView mIcon;
    Button actionButton;
    ViewGroup downloadControlLayout;
    Button stopButton;
    Button removeButton;
  }

  /**
   * 大图广告视图使用的：
   */
  private static class LargeAdViewHolder extends AdCardViews {
    ImageView largeImage;
  }


  /**
   * Only the express ad is destroyed; the feed ad and ttAdView are left as they are.
   */
  public void destroy() {
    if (gdtAd != null) {
      gdtAd.destroy();
    }

  }
  /**
   * bindViewHolder reads these fields without null checks, so the injection in the constructor
   * must set them.
   */
  static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ad_container) ViewGroup mContainer;
    @BindView(R.id.ad_tag) TextView mTag;
    @BindView(R.id.ad_desc) TextView mADDesc;
    @BindView(R.id.ad_image) ImageView mADImage;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ViewInjector.inject(this, itemView);
    }
  }
}
