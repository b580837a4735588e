/*
 * Binds a list of News items to list rows for a home news stream, picking each row's layout from
 * the item's layoutType and keeping its child views in a Holder stored as a view tag. While
 * binding it also counts first exposures, reports ad impressions and show feedback, and arms
 * exposure URL requests. setFeedbackDelay decides whether these go out at once or wait in lists
 * until reportDelayedFeedback and reportExposureAdvertisement flush them. Two special rows each
 * keep one shared view: a web page row driven by EventBus events, and a topic row fed by RxJava
 * calls, a database row and a countdown timer.
 */
package com.android.newsflow.homestream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.JsBridge;
import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.base.ThreadUtils;
import com.android.newsflow.dao.DaoManager;
import com.android.newsflow.dao.HomeTopicDao;
import com.android.newsflow.dao.bean.HomeTopic;
import com.android.newsflow.feedback.FeedbackEvent;
import com.android.newsflow.feedback.FeedbackManager;
import com.android.newsflow.guessthemarket.GuessTheMarketEvent;
import com.android.newsflow.guessthemarket.GuessTheMarketLoadErrorEvent;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.home.webview.LeWebChromeClient;
import com.android.newsflow.home.webview.LeWebView;
import com.android.newsflow.home.webview.LeWebViewClient;
import com.android.newsflow.homestream.ad.AdCacheManager;
import com.android.newsflow.homestream.ad.AdItem;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.topic.TopicPKHomeViewPager;
import com.android.newsflow.topic.TopicPKHomeViewPagerAdapter;
import com.android.newsflow.topic.TopicPKPopupWindow;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflow.util.TimeUtils;
import com.android.newsflowcore.R;
import com.android.utility.uiframework.eui.ImageLoaderManager;
import com.android.utility.uiframework.image.universalimageloader.core.assist.FailReason;
import com.android.utility.uiframework.image.universalimageloader.core.assist.ImageSize;
import com.android.utility.uiframework.image.universalimageloader.core.listener.ImageLoadingListener;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.alvonix.topicpk.model.HomeTopicData;
import com.alvonix.topicpk.model.HomeTopicModel;
import com.alvonix.topicpk.model.ListTopicsData;
import com.alvonix.topicpk.model.ListTopicsModel;
import com.alvonix.topicpk.network.RetryWithTime;
import com.alvonix.topicpk.network.TopicPkNetworkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnTouchListener so that every row created by newView records where it was last
 * touched; the adapter itself is set as the listener on each row.
 */
public class NewsAdapter extends BaseAdapter implements View.OnTouchListener{

	private static final String TAG = NewsAdapter.class.getSimpleName();
    /**
     * Base title size in the units setTextSize uses; every bind multiplies it by the home text
     * font factor from SettingsManager, so a factor of 2 gives 32.
     */
    private static final int NORMAL_TEXT_FONT = 16;
	/**
	 * Single shared views for the topic row and the web page row; each is inflated once and
	 * returned for every position that needs it, instead of being recycled through convertView.
	 */
	private View mTopicPkItemView;
	private View mGuessTheMarketItemView;
	private LeWebView mGuessTheMarketLeWebView;
	private Context mContext;
	/**
	 * Backing list held by reference, not copied; clear empties it and then drops it, after which
	 * getCount reports 0.
	 */
	private List<News> mNewsList;
	
	/**
	 * These hold resource ids, not colour values; updateThemeModeResource picks them and getView
	 * resolves them through mContext.getResources() while binding.
	 */
	private int mInfoBackground;
	private int mInfoTitlePressedColor;
	private int mInfoDetailTextPressedColor;
	private int mDividerColor;
	private int mInfoSourceBg;
	private int mInfoTitleTextColor;
	private int mInfoDetailTextColor;
	private int mInfoBlankColor;
	private int mHintTextBg;
	private int mHintTextColor;
	private int mHintTextColor2;
	private int mRefreshResource;
	/**
	 * Last touch point inside a row, written by onTouch and read back through getItemX and
	 * getItemY.
	 */
	private int mItemX;
	private int mItemY;
	/**
	 * Usable content width in pixels: screen width minus 32dp of horizontal padding, fixed at
	 * construction; every image size in getImageSize is derived from it.
	 */
	private int mScreenWidth;
	
	/**
	 * Computed lazily by getImageSize on first use and reused afterwards, so they keep the width
	 * that was current when first computed.
	 */
	private ImageSize			mListLayoutImageSize;
	private ImageSize			mRightLayoutImageSize;
	private ImageSize			mSingleLayoutImageSize;

	/**
	 * Volatile flags read during binding. mNeedFeedback gates ad impression and feedback
	 * reporting, mIsSelected must also be true before show feedback is built, and mReportDelay
	 * moves feedback events and exposure URLs into the queues below instead of sending them.
	 */
	private volatile boolean	mNeedFeedback;
	private String 				mChannel;
	private volatile boolean 	mIsSelected;
	private volatile boolean	mReportDelay;
	/**
	 * Show feedback events held while mReportDelay is set; reportDelayedFeedback restamps and
	 * posts them, clearDelayedFeedback drops them unsent.
	 */
	private ArrayList<FeedbackEvent> mFeedbackDelayList;
	/**
	 * Exposure URLs moved here from ad items while mReportDelay is set;
	 * reportExposureAdvertisement requests each one and then empties the list.
	 */
	private List<String>			mListUrl;
	private TopicPKHomeViewPager mTopicPKHomeViewPager;
	private TopicPKPopupWindow mTopicPKPopupWindow;
	private TextView mTopicPKTimeCountDownText;
	private TextView mTopicPKTimeCountDownTextLeft;
	private TextView mTopicPKTimeCountDownTextRight;
	private TextView mTopicPKTotalGoldText;
	private TextView mTopicPKTotalGoldTextLeft;
	private TextView mTopicPKTotalGoldTextRight;
	private TopicPKHomeViewPagerAdapter mTopicPKHomeViewPagerAdapter;
	/**
	 * The only countdown for the topic row; any previous timer is cancelled before a new one is
	 * made, and clear cancels it as well.
	 */
	private CountDownTimer 			mTopicPKCountDownTimer;
	/**
	 * Milliseconds to add to the local clock to match the topic server's clock, updated after each
	 * home topic download and positive when the server is ahead. Example: server current_time 1000
	 * seconds and a local clock of 998500 ms give 1000 * 1000 - 998500 = 1500.
	 */
	public static volatile long sTopicPkSeverLocalTimeBias = 0;

	/**
	 * Refresh hint thresholds in milliseconds: 480000 is 8 minutes, 60000 is one minute, 3600000
	 * is one hour and 86400000 is one day.
	 */
	private final long JUST_REFRESH_PERIOD = 480000L;
	private final long MINUTE_REFRESH_PERIOD = 60000L;
	private final long HOURS_REFRESH_PERIOD = 3600000L;
	private final long DAYS_REFRESH_PERIOD = 86400000L;
	/**
	 * When set, updateThemeModeResource picks the screen-lock palette whatever the night setting
	 * is, and getView hides the divider on every row.
	 */
	private boolean 	mIsScreenLockNewsMode = false;	

	/**
	 * The context must be an Activity because the screen width is read through that cast; any
	 * other Context fails with ClassCastException. Example: a 1080 px screen at density 3, where
	 * 32dp is 96 px, gives mScreenWidth 1080 - 96 = 984.
	 */
	public NewsAdapter(Context context, List<News> list) {
		mNeedFeedback = true;
		mChannel = "";
		mIsSelected = false;
		mReportDelay = false;
		mFeedbackDelayList = new ArrayList<>();
		mListUrl = new ArrayList<>();
		this.mContext = context;
		this.mNewsList = list;
		updateThemeModeResource();
		final int SCREEN_MARGIN_PADDING = 32;
		int screenPadding = ScreenUtil.dp2px(mContext, SCREEN_MARGIN_PADDING);
		mScreenWidth = ScreenUtil.getScreenWidth((Activity) mContext) - screenPadding;
	}
	
	/**
	 * Only delegates; BaseAdapter's version returns the row built by getView.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}
	
	public void setNeedFeedback(boolean needFeedback) {
		this.mNeedFeedback = needFeedback;
	}

	public void setChannel(String channel) {
		this.mChannel = channel;
	}

	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}
	
	/**
	 * Switches between immediate and queued reporting; turning it off does not flush what is
	 * already queued, which still needs reportDelayedFeedback and reportExposureAdvertisement.
	 */
	public void setFeedbackDelay(boolean flag){
		LogUtil.d.alwaysPrint("FeedbackManager", "setFeedbackDelay  " + flag);
		mReportDelay = flag;
	}
	
	/**
	 * Each queued event is restamped with the current time in whole seconds, not the time it was
	 * queued, before it is posted; the queue is cleared afterwards in every case.
	 */
	public void reportDelayedFeedback(){
		if(mFeedbackDelayList != null && mFeedbackDelayList.size() > 0){
			for(FeedbackEvent event : mFeedbackDelayList){
				event.time = String.valueOf(System.currentTimeMillis() / 1000);
				FeedbackManager.getInstance().postFeedbackEvent(event);
			}
		}
		clearDelayedFeedback();		
	}
	
	/**
	 * One network request is sent per stored exposure URL, then the list is emptied so a second
	 * call sends nothing.
	 */
	public void reportExposureAdvertisement(){
		if(mListUrl != null && mListUrl.size() > 0){
			for(String exposureAd : mListUrl){
				requestWy(exposureAd);
				LogUtil.d.alwaysPrint(TAG, "reportExposureAdvertisement");
			}
			clearExposureAdvertisement();
		}
	}
	
	private void clearExposureAdvertisement(){
		if(mListUrl != null){
			mListUrl.clear();
		}
	}
	
	public void clearDelayedFeedback(){
		if(mFeedbackDelayList != null){
			mFeedbackDelayList.clear();
		}
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so getView's binding branch is only reached with at least
		// one item.
		return ((null != mNewsList && mNewsList.size() > 0) ? mNewsList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; a position past the end still throws from
		// List.get.
		return ((null != mNewsList && mNewsList.size() > 0) ? mNewsList.get(position) : null);
	}

	@Override
	public int getItemViewType(int position) {
		// The item's layoutType doubles as the view type, so every layoutType must lie in 0 to 9;
		// ListView requires view types below getViewTypeCount.
		return (null != mNewsList && mNewsList.size() > 0) ?  mNewsList.get(position).layoutType : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Ten types cover ids 0 to 9; a layout id of 10 or more would need this raised.
		return 10;
	}

	/**
	 * True when the image loader's disk cache already holds a file for the URL; getView uses it to
	 * keep showing cached images while isFlagTwo is set.
	 */
	public boolean isExistImageInDisk(String imagUrl){
	    if (ImageLoaderManager.getInstance().getLruImageLoader().getDiskCache().get(imagUrl) != null){
	        return true;
        }
        return false;
	}

	/**
	 * Binding runs in a fixed order: theme refresh, first-exposure count, ad impression report,
	 * view choice, layout-specific content, divider and background, then read-state colours and
	 * show feedback. Layout 8 with a non-empty articleUrl skips recycling and returns the shared
	 * web page view; every other type reuses convertView only when its stored type tag matches,
	 * otherwise newView inflates a fresh row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read once per call; it only chooses the image alpha applied further down.
		boolean isNightMode = SettingsManager.getInstance().isFlagOne();
        if (mNewsList != null && mNewsList.size() > 0) {
            // Re-picked on every bind so a night or screen-lock switch takes effect as rows are
            // rebound, without building a new adapter.
            updateThemeModeResource();
            int viewType = getItemViewType(position);
            final News news = mNewsList.get(position);

			// exposeStatus flips from 0 to 1 the first time a titled item is bound, so
			// newsExposeCount grows once per item even though rows are rebound while scrolling.
			if (null != news && null != news.title && 
					0 == news.exposeStatus) {
				news.exposeStatus = 1;
				EventTracker.newsExposeCount ++;

			}
			if(news != null){
				if( news instanceof AdItem){
					
				    Log.i(TAG, "((Ad)news).hasReport="+((AdItem)news).isReported);
			    }
			}							

			// Ad items whose isReported flag is false are passed to AdCacheManager.reportAd with 1
			// while mNeedFeedback holds; this method does not change the flag itself.
			if(mNeedFeedback){
				// ad impression report
				if(news != null && news instanceof AdItem && !((AdItem)news).isReported){
					if(AdCacheManager.getInstance()!= null ){
						AdCacheManager.getInstance().reportAd((AdItem)news, 1);
					}
	
				}					
			}						

		// With an empty articleUrl, layout 8 goes down the normal path, where newView's fallback
		// inflates the plain text row.
		if (viewType == 8 && !TextUtils.isEmpty(news.articleUrl)) {
			convertView = buildGuessTheMarketItemView(news);
		} else {
			// The type tag is the boxed Integer stored by newView, so equals compares values; a
			// recycled row of another type, such as a refresh hint row offered to an image item,
			// is discarded.
			if (convertView == null || !Integer.valueOf(viewType).equals(convertView.getTag(R.id.home_info_item_type))) {
				convertView = newView(parent, viewType);
			}
			// Every row from newView carries a Holder under this tag, so the lookup cannot come
			// back empty for rows built here.
			Holder holder = (Holder) convertView.getTag(R.id.home_info_holder);
			// The image callbacks reach the holder only through this weak reference, so a pending
			// load does not keep the holder alive; a cleared reference just skips the resize.
			final WeakReference<Holder> holderWeakReference = new WeakReference<>(holder);

			// Only layouts 1 to 4 have the reward strip; for the others the field is null and the
			// block is skipped. The hint fills the string's format slot with the configured reward
			// amount.
			if(null !=  holder.receiveGoldLayout) {
				if (news.mIsShowReceiveGoldView) {
					holder.receiveGoldLayout.setVisibility(View.VISIBLE);
					holder.receiveGoldHint.setText(String.format(mContext.getString(R.string.home_news_list_reward_coin_text), BrowserSetting.getInstance().getHomeListRewardAmountCount()));
				} else {
					holder.receiveGoldLayout.setVisibility(View.GONE);
				}
			}

				// Layout 3 shows up to three images: indexes 0, 1 and 2 of imageList go to the
				// left, middle and right views, and entries past index 2 fall through the switch.
				if (viewType == 3) {
				    holder.title.setText(Html.fromHtml(news.title));

                    if (holder.title != null) {
                        holder.title.setTextSize(
                                NORMAL_TEXT_FONT * SettingsManager.getInstance().getHomeTextFont());
                    }

					for (int i = 0; i < news.imageList.size(); i++) {
						switch (i) {
						    case 0:
						        if (holder.leftImage != null) {
						            // Cleared first so a recycled row does not show the previous
						            // item's bitmap while the new one loads.
						            holder.leftImage.setImageBitmap(null);
						            if (!TextUtils.isEmpty(news.imageList.get(0))) {
						                // With isFlagTwo set, only images already in the disk
						                // cache are displayed; otherwise the loader fetches them.
						                // The target size comes from getImageSize, 320 by 240 for
						                // this layout on a 984 px content width.
						                if (!SettingsManager.getInstance().isFlagTwo()
											|| isExistImageInDisk(news.imageList.get(0))) {
											ImageLoaderManager.getInstance().getLruImageLoader()
											   .displayImage(news.imageList.get(0), holder.leftImage, getImageSize(viewType),
													new ImageLoadingListener() {
														@Override
														public void onLoadingStarted(String imageUri, View view) {

														}

														@Override
														public void onLoadingFailed(String imageUri, View view,
																					FailReason failReason) {
															LogUtil.w.alwaysPrint(TAG, "onLoadingFailed:" + imageUri);
														}

														@Override
														public void onLoadingComplete(String imageUri, View view,
																					  Bitmap loadedImage) {

														}

														@Override
														public void onLoadingCancelled(String imageUri, View view) {
														}
													});
					    		}
							}
							// Alpha 179 of 255 dims the image to about 70% in the night case; 255
							// restores full opacity on a recycled row.
							if (isNightMode) {
								holder.leftImage.setImageAlpha(179);
							} else {
								holder.leftImage.setImageAlpha(255);
							}
						}
						break;
					    case 1:
							if (holder.middleImage != null) {
								holder.middleImage.setImageBitmap(null);

								if (!TextUtils.isEmpty(news.imageList.get(1))) {
									if (!SettingsManager.getInstance().isFlagTwo()
										|| isExistImageInDisk(news.imageList.get(1))) {
										ImageLoaderManager.getInstance().getLruImageLoader()
									    		.displayImage(news.imageList.get(1), holder.middleImage, getImageSize(viewType),
													new ImageLoadingListener() {
														@Override
														public void onLoadingStarted(String imageUri, View view) {

														}

														@Override
														public void onLoadingFailed(String imageUri, View view,
																					FailReason failReason) {
															LogUtil.w.alwaysPrint(TAG,
																	"onLoadingFailed:" + imageUri);
														}

														@Override
														public void onLoadingComplete(String imageUri, View view,
																					  Bitmap loadedImage) {

														}

														@Override
														public void onLoadingCancelled(String imageUri, View view) {

														}
													});

									}
								}

								if (isNightMode) {
									holder.middleImage.setImageAlpha(179);
								} else {
									holder.middleImage.setImageAlpha(255);
								}
							}
							break;
						case 2:
						    if (holder.rightImage != null) {
						        holder.rightImage.setImageBitmap(null);

								if (!TextUtils.isEmpty(news.imageList.get(2))) {
									if (!SettingsManager.getInstance().isFlagTwo()
                                        || isExistImageInDisk(news.imageList.get(2))) {
										ImageLoaderManager.getInstance().getLruImageLoader()
								    		.displayImage(news.imageList.get(2), holder.rightImage, getImageSize(viewType),
												new ImageLoadingListener() {
													@Override
													public void onLoadingStarted(String imageUri, View view) {

													}

													@Override
													public void onLoadingFailed(String imageUri, View view,
                                                                                FailReason failReason) {
														LogUtil.w.alwaysPrint(TAG,
																"onLoadingFailed:" + imageUri);
													}

													@Override
													public void onLoadingComplete(String imageUri, View view,
                                                                                  Bitmap loadedImage) {

													}

													@Override
													public void onLoadingCancelled(String imageUri, View view) {

													}
											  });
									}
								}

								if (isNightMode) {
									holder.rightImage.setImageAlpha(179);
								} else {
									holder.rightImage.setImageAlpha(255);
								}
							}
							break;
						}
					}

					holder.sourceText.setText(news.source);
                    // A createTime of 0 hides the time view; any other value is formatted by
                    // TimeUtils.Time.
                    if (news.createTime == 0) {
                        holder.updateTime.setVisibility(View.GONE);
                    } else {
                        String updateTime = TimeUtils.Time(news.createTime, mContext);
						holder.updateTime.setText(updateTime);
                    }
				} else if (viewType == 2) {
					// A defaultInfo item is drawn as a placeholder: the title becomes a fixed 230
					// by 16 dp block painted with the blank colour and the source a 116 by 16 dp
					// block, with no text or image bound.
					if (news.defaultInfo) {
						RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
								ScreenUtil.dp2px(mContext,230), ScreenUtil.dp2px(mContext,16));
						holder.title.setLayoutParams(titleParams);
						holder.title.setBackgroundResource(mInfoBlankColor);
						RelativeLayout.LayoutParams sourceParams = new RelativeLayout.LayoutParams(
								ScreenUtil.dp2px(mContext,116), ScreenUtil.dp2px(mContext,16));
						sourceParams.addRule(RelativeLayout.BELOW, R.id.right_news_title);
						sourceParams.topMargin = ScreenUtil.dp2px(mContext,12);
						holder.sourceText.setLayoutParams(sourceParams);
					} else {
						if (news.videoHomeStream) {
							holder.videoLayout.setVisibility(View.VISIBLE);
						} else {
							holder.videoLayout.setVisibility(View.GONE);
						}
						// Real items reset the sizes to wrap content and clear the backgrounds,
						// undoing placeholder styling left on a recycled row.
						RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						holder.title.setLayoutParams(titleParams);
						holder.title.setBackgroundColor(Color.TRANSPARENT);
						RelativeLayout.LayoutParams sourceParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// The source line stays anchored below the title with a 12 dp gap in both
						// branches.
						sourceParams.addRule(RelativeLayout.BELOW, R.id.right_news_title);
						sourceParams.topMargin = ScreenUtil.dp2px(mContext,12);
						holder.sourceText.setLayoutParams(sourceParams);
						holder.sourceText.setBackgroundColor(Color.TRANSPARENT);
                        if (holder.rightImage != null) {
                            holder.rightImage.setImageBitmap(null);
                            // Only the first image is used; its size comes from getImageSize(2),
                            // 236 by 177 on a 984 px content width.
                            if (!TextUtils.isEmpty(news.imageList.get(0))) {
                                if (!SettingsManager.getInstance().isFlagTwo()
									|| isExistImageInDisk(news.imageList.get(0))) {
									ImageLoaderManager.getInstance().getLruImageLoader()
							    		.displayImage(news.imageList.get(0), holder.rightImage, getImageSize(viewType),
											new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(String imageUri, View view) {

												}

												@Override
												public void onLoadingFailed(String imageUri, View view,
												                            FailReason failReason) {
													LogUtil.w.alwaysPrint(TAG,
															"onLoadingFailed:" + imageUri);
												}

												@Override
												public void onLoadingComplete(String imageUri, View view,
                                                                              Bitmap loadedImage) {

												}

												@Override
												public void onLoadingCancelled(String imageUri, View view) {

												}
								    });
								}
							}

							if (isNightMode) {
								holder.rightImage.setImageAlpha(179);
							} else {
								holder.rightImage.setImageAlpha(255);
							}
                        }

						holder.title.setText(Html.fromHtml(news.title));

                        if (holder.title != null) {
                            holder.title.setTextSize(NORMAL_TEXT_FONT * SettingsManager.getInstance().getHomeTextFont());
                        }

                        if (news.createTime == 0) {
                            holder.updateTime.setVisibility(View.GONE);
                        } else {
                            String time = null;
                            time = TimeUtils.Time(news.createTime, mContext);
                            holder.updateTime.setText(time);
                        }
						holder.sourceText.setText(news.source);
					}
				} else if (viewType == 1) {
				    // Layout 1 binds one large image into middleImage, and the video overlay
				    // follows videoHomeStream.
				    if (news.videoHomeStream) {
				        holder.videoLayout.setVisibility(View.VISIBLE);
				    } else {
				        holder.videoLayout.setVisibility(View.GONE);
				    }

					holder.title.setText(Html.fromHtml(news.title));

                    if (holder.title != null) {
                        holder.title.setTextSize(
                                NORMAL_TEXT_FONT * SettingsManager.getInstance().getHomeTextFont());
                    }
					holder.sourceText.setText(news.source);

                    if (news.createTime == 0) {
                        holder.updateTime.setVisibility(View.GONE);
                    } else {
                        String updateTime = TimeUtils.Time(news.createTime, mContext);
						holder.updateTime.setText(updateTime);
                    }

					if (holder.middleImage != null) {
						holder.middleImage.setImageBitmap(null);
						if (!TextUtils.isEmpty(news.imageList.get(0))) {
						    if (!SettingsManager.getInstance().isFlagTwo()
								|| isExistImageInDisk(news.imageList.get(0))) {
								// Captured for the completion callback; for layout 1 it is the
								// full content width by 0.56 of it, 984 by 551 in the running
								// example.
								ImageSize imageSize = getImageSize(1);
								ImageLoaderManager.getInstance().getLruImageLoader()
									.displayImage(news.imageList.get(0), holder.middleImage, getImageSize(viewType),
									new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {
											LogUtil.w.alwaysPrint(TAG, "onLoadingFailed:" + imageUri);
										}

										@Override
										public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {

											Holder currentHolder = holderWeakReference.get();
											if (null != currentHolder) {

												// Plain images keep their aspect ratio with the
												// height capped at three widths, 2952 px in the
												// example; video items get the fixed 551 px height
												// and are stretched to fill it.
												ViewGroup.LayoutParams layoutParams = currentHolder.middleImage.getLayoutParams();
												if (!news.videoHomeStream) {
													layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
													currentHolder.middleImage.setLayoutParams(layoutParams);
													currentHolder.middleImage.setAdjustViewBounds(true);
													currentHolder.middleImage.setMaxHeight(imageSize.getWidth()*3);
												}else{
													layoutParams.height = imageSize.getHeight();
													currentHolder.middleImage.setLayoutParams(layoutParams);
													currentHolder.middleImage.setAdjustViewBounds(false);
													currentHolder.middleImage.setScaleType(ImageView.ScaleType.FIT_XY);
												}
											}
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {

										}
									});
							}
						}

						if (isNightMode) {
							holder.middleImage.setImageAlpha(179);
						} else {
							holder.middleImage.setImageAlpha(255);
						}
					}
				} else if (viewType == 4) {
					// Text-only layout: title, source and time, no images.
					holder.title.setText(Html.fromHtml(news.title));

                    if (holder.title != null) {
                        holder.title.setTextSize(NORMAL_TEXT_FONT * SettingsManager.getInstance().getHomeTextFont());
                    }
					holder.sourceText.setText(news.source);

                    if (news.createTime == 0) {
                        holder.updateTime.setVisibility(View.GONE);
                    } else {
                        String time = null;
                        time = TimeUtils.Time(news.createTime, mContext);
                        holder.updateTime.setText(time);
                    }
				} else if (viewType == 5) {
					// Layout 5 is the refresh hint row: its text tells how long ago the item's
					// category was last refreshed, and it uses the hint palette.
					setInfoRefreshHintText(holder, news.category);
					holder.title.setTextColor(mContext.getResources().getColor(mHintTextColor));
					holder.refreshClickHint.setTextColor(mContext.getResources().getColor(mHintTextColor2));
					holder.refreshImage.setImageDrawable(mContext.getResources().getDrawable(mRefreshResource));
					convertView.setBackgroundResource(mHintTextBg);
				} else if (viewType == 9) {
					// Layout 9 binds a feed ad object from the ad library; a null ad blanks the
					// title and image and returns at once, skipping the divider, colour and
					// feedback steps below.
					final TTFeedAd ttFeedAd = news.mTTFeedAd;
					Log.d(TAG, "TYPE_TOUTIAO_TT_FEED_AD ttFeedAdList :" + ttFeedAd);
					if (null == ttFeedAd) {
						holder.title.setText(null);
						holder.ttFeedImage.setImageDrawable(null);
						return convertView;
					}
					holder.title.setText(ttFeedAd.getDescription());
					if (holder.title != null) {
						holder.title.setTextSize(NORMAL_TEXT_FONT * SettingsManager.getInstance().getHomeTextFont());
					}

					// Only the first image is loaded, and only when it is valid, through Glide
					// with resource disk caching and immediate priority.
					if (null != ttFeedAd.getImageList() && !ttFeedAd.getImageList().isEmpty()) {
						final TTImage image = ttFeedAd.getImageList().get(0);
						if (image != null && image.isValid() && null != mContext) {
							Glide.with(mContext).load(image.getImageUrl())
									.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
									.priority(Priority.IMMEDIATE)
									.into(holder.ttFeedImage);
						}
					}

					// Only the ad container is registered as clickable; the listener maps from_tab
					// 2 to the video category and any other value to news for both click and show
					// events.
					List<View> clickViews = new ArrayList<>();
					clickViews.add(holder.ttFeedLayout);
					ttFeedAd.registerViewForInteraction(holder.ttFeedLayout, clickViews, null, new TTNativeAd.AdInteractionListener() {
						@Override
						public void onAdClicked(View view, TTNativeAd ad) {
							Log.d(TAG, "TYPE_TOUTIAO_TT_FEED_AD onAdClicked");
						}

						@Override
						public void onAdCreativeClick(View view, TTNativeAd ad) {
							Log.d(TAG, "TYPE_TOUTIAO_TT_FEED_AD onAdCreativeClick");
							String category = "news";
							if (news.from_tab == 0) {
								category = "news";
							} else if (news.from_tab == 2) {
								category = "video";
							}
							EventTracker.getInstance().reportVendorEvent("w_feedslist_ad_click",
									AgnesTracker.EventNames.CLICK, "tt", category, null);
						}

						@Override
						public void onAdShow(TTNativeAd ad) {
							// isShow makes the show event fire once per item even if the library
							// reports the ad shown again.
							if (!news.isShow) {
								String category = "news";
								if (news.from_tab == 0) {
									category = "news";
								} else if (news.from_tab == 2) {
									category = "video";
								}
								Log.d(TAG, "TYPE_TOUTIAO_TT_FEED_AD onAdShow" + category);
								EventTracker.getInstance().reportVendorEvent("w_feedslist_ad_succ",
										AgnesTracker.EventNames.EXPOSE, "tt", category, null);
								news.isShow = true;
							}
						}
					});

					// Screen-lock mode recolours the ad row here, since the read-state colouring
					// further down leaves layout 9 out.
					if (isScreenLockNewsMode()) {
						holder.ttFeedLayout.setBackgroundResource(mInfoBackground);	
						holder.title.setTextColor(mContext.getResources().getColor(mInfoTitleTextColor));
						holder.updateTime.setTextColor(mContext.getResources().getColor(mInfoDetailTextColor));
						holder.sourceText.setTextColor(mContext.getResources().getColor(mInfoDetailTextColor));
					}
				}

				// Advertisements have their source text replaced by the ad tag after the
				// layout-specific binding has set it.
				if (news.isAdvertisement) {
					holder.sourceText.setText(R.string.tag_advertisement);
				}
				// Exposure tracking is armed for every bound row; exposureAdvertisement filters
				// down to ad items itself.
				exposureAdvertisement(news, convertView);
				// Rows without a divider view, such as layout 6, also skip the item background
				// below. In screen-lock mode the divider is always hidden; otherwise isHideDivider
				// decides.
				if (holder.divider != null) {
					if(isScreenLockNewsMode()){
						holder.divider.setVisibility(View.GONE);
					}else{
						holder.divider.setBackgroundResource(mDividerColor);
						if(news.isHideDivider){
							holder.divider.setVisibility(View.GONE);
						}else{
							holder.divider.setVisibility(View.VISIBLE);
						}
					}
					convertView.setBackgroundResource(mInfoBackground);
				}

			// Layouts 5, 6, 8 and 9 are left out of read-state colouring; layout 6 has no text
			// views in its holder. browsedStatus 0 uses the normal colours and 1 the pressed ones;
			// any other value leaves the colours the recycled row had.
			if (news.layoutType != 5 &&
					news.layoutType != 6 &&
					news.layoutType != 8 &&
					news.layoutType != 9) {
                if (news.browsedStatus == 0) {
                    holder.title.setTextColor(mContext.getResources().getColor(mInfoTitleTextColor));
                    holder.sourceText.setTextColor(mContext.getResources().getColor(mInfoDetailTextColor));
                    holder.updateTime.setTextColor(mContext.getResources().getColor(mInfoDetailTextColor));
                } else if (news.browsedStatus == 1) {
                    holder.title.setTextColor(mContext.getResources().getColor(mInfoTitlePressedColor));
                    holder.sourceText.setTextColor(mContext.getResources().getColor(mInfoDetailTextPressedColor));
                    holder.updateTime.setTextColor(mContext.getResources().getColor(mInfoDetailTextPressedColor));
                }
				// A show feedback event is built on each bind of a row with a feedbackObject while
				// the adapter is selected. Advertisements on a channel ending in uc are skipped
				// here; for items whose from_where ends in uc, reportAdShow sends the show event
				// from the visibility check instead.
				if(mNeedFeedback) {
					boolean needFeedback = true;
					if(mChannel != null && mChannel.endsWith("uc") && news.isAdvertisement) {
						needFeedback = false;
					}
					if (mIsSelected && !TextUtils.isEmpty(news.feedbackObject) && needFeedback) {
						FeedbackEvent event = new FeedbackEvent();
						event.time = String.valueOf(System.currentTimeMillis() / 1000);
						event.action = "show";
						event.channel = mChannel;
						event.old_category = news.category;
						event.new_category = news.category;
						event.screen_point_x = String.valueOf(0);
						event.screen_point_y = String.valueOf(0);
						event.item_point_x = String.valueOf(0);
						event.item_point_y = String.valueOf(0);
						event.report_object = news.feedbackObject;
						// A queued event keeps this timestamp only until reportDelayedFeedback
						// overwrites it.
						if(mReportDelay && mFeedbackDelayList != null){
							mFeedbackDelayList.add(event);
						}else{
							FeedbackManager.getInstance().postFeedbackEvent(event);
						}
					}
				}

            }
        }
        } else {
            // With no data the recycled view is returned as it is; only a missing view gets a
            // plain text row.
            if (convertView == null) {
				convertView = newView(parent, 4);
            }
        }
		return convertView;
	}

	/**
	 * Per-row cache of child views; which fields are non-null depends on the layout newView
	 * inflated, so binding code may only touch the fields its layout sets.
	 */
	public static class Holder {
		TextView title;
		ViewGroup ttFeedLayout;
		ImageView ttFeedImage;
		LinearLayout bottomLayout;
		LinearLayout imagesLayout;
		RelativeLayout rightImageTextLayout;
		RelativeLayout videoLayout;
		ImageView leftImage;
		ImageView middleImage;
		ImageView rightImage;
		TextView sourceText;
		TextView updateTime;
		View divider;
		ImageView refreshImage;
		TextView refreshClickHint;
		LinearLayout receiveGoldLayout;
		TextView receiveGoldHint;
	}
		
	/**
	 * Inflates the layout for a type and fills only the Holder fields that layout has; types 0, 7
	 * and 8 fall through to the plain text layout without the reward strip. The Holder and the
	 * type are stored as tags so getView can check reuse, and the adapter is set as the row's
	 * touch listener.
	 */
	public View newView(ViewGroup parent, int viewType) {
		View view;
		Holder holder = new Holder();
		if (viewType == 3) {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_image_list_layout, parent, false);
			holder.title = (TextView) view.findViewById(R.id.tile_images_title);
			holder.bottomLayout = (LinearLayout) view.findViewById(R.id.tile_bottom_layout);
			holder.imagesLayout = (LinearLayout) view.findViewById(R.id.tile_images_layout);
			holder.sourceText = (TextView) view.findViewById(R.id.source_text);
			holder.updateTime = (TextView) view.findViewById(R.id.update_time);
			holder.rightImage = (ImageView) view.findViewById(R.id.right_image);
			holder.leftImage = (ImageView) view.findViewById(R.id.left_image);
			holder.middleImage = (ImageView) view.findViewById(R.id.middle_image);
			holder.divider = view.findViewById(R.id.divider);
			holder.receiveGoldLayout = (LinearLayout) view.findViewById(R.id.news_receive_gold_layout);
			holder.receiveGoldHint = (TextView) view.findViewById(R.id.receive_gold_text_hint);
		} else if (viewType == 2) {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_right_images_layout, parent, false);
			holder.title = (TextView) view.findViewById(R.id.right_news_title);
			holder.sourceText = (TextView) view.findViewById(R.id.source_text);
			holder.updateTime = (TextView) view.findViewById(R.id.update_time);
			holder.rightImageTextLayout = (RelativeLayout) view.findViewById(R.id.right_image_text_layout);
			holder.rightImage = (ImageView) view.findViewById(R.id.right_news_image);
			holder.videoLayout = (RelativeLayout) view.findViewById(R.id.right_video_layout);
			holder.divider = view.findViewById(R.id.divider);
			holder.receiveGoldLayout = (LinearLayout) view.findViewById(R.id.news_receive_gold_layout);
			holder.receiveGoldHint = (TextView) view.findViewById(R.id.receive_gold_text_hint);
		} else if (viewType == 6) {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_default_video_layout, parent, false);
		} else if (viewType == 1) {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_single_image_layout, parent, false);
			holder.bottomLayout = (LinearLayout) view.findViewById(R.id.single_bottom_layout);
			holder.middleImage = (ImageView) view.findViewById(R.id.big_image);
			holder.sourceText = (TextView) view.findViewById(R.id.source_text);
			holder.updateTime = (TextView) view.findViewById(R.id.update_time);
			holder.title = (TextView) view.findViewById(R.id.single_title);
			holder.videoLayout = (RelativeLayout) view.findViewById(R.id.single_video_layout);
			holder.divider = view.findViewById(R.id.divider);
			holder.receiveGoldLayout = (LinearLayout) view.findViewById(R.id.news_receive_gold_layout);
			holder.receiveGoldHint = (TextView) view.findViewById(R.id.receive_gold_text_hint);
		} else if (viewType == 4) {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_only_text_layout, parent, false);
			holder.bottomLayout = (LinearLayout) view.findViewById(R.id.single_bottom_layout);
			holder.title = (TextView) view.findViewById(R.id.only_text);
			holder.updateTime = (TextView) view.findViewById(R.id.update_time);
			holder.sourceText = (TextView) view.findViewById(R.id.source_text);
			holder.divider = view.findViewById(R.id.divider);
			holder.receiveGoldLayout = (LinearLayout) view.findViewById(R.id.news_receive_gold_layout);
			holder.receiveGoldHint = (TextView) view.findViewById(R.id.receive_gold_text_hint);
		} else if (viewType == 5) {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_home_stream_refresh_layout, parent, false);
            holder.title = (TextView) view.findViewById(R.id.refresh_text_hint);
            holder.refreshClickHint = (TextView) view.findViewById(R.id.refresh_text_click_hint);
            holder.divider = view.findViewById(R.id.divider);
            holder.refreshImage = (ImageView) view.findViewById(R.id.refresh_img);
		} else if (viewType == 9) {
			// Inflated without a parent, so the root's layout size attributes are not turned into
			// layout params; the list view supplies its own when the row is added.
			view = LayoutInflater.from(mContext).inflate(R.layout.tt_feed_image_layout, null, false);
			holder.ttFeedLayout = (ViewGroup) view.findViewById(R.id.tt_feed_layout);
			holder.title = (TextView) view.findViewById(R.id.tt_feed_title);
			holder.ttFeedImage = (ImageView) view.findViewById(R.id.tt_feed_image);
			holder.divider = view.findViewById(R.id.divider);
			holder.updateTime = (TextView) view.findViewById(R.id.update_time);
			holder.sourceText = (TextView) view.findViewById(R.id.source_text);
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.news_only_text_layout, parent, false);
			holder.bottomLayout = (LinearLayout) view.findViewById(R.id.single_bottom_layout);
			holder.title = (TextView) view.findViewById(R.id.only_text);
			holder.updateTime = (TextView) view.findViewById(R.id.update_time);
			holder.sourceText = (TextView) view.findViewById(R.id.source_text);
			holder.divider = view.findViewById(R.id.divider);
		}
        if (null != view) {
            view.setTag(R.id.home_info_holder, holder);
            view.setTag(R.id.home_info_item_type, viewType);
            view.setOnTouchListener(this);
        }
		return view;
	}
	
	
	/**
	 * Computes and caches target decode sizes per layout; any other type gets null. Example with
	 * mScreenWidth 984 and 8dp = 24 px: type 3 gives (984 - 24) / 3 = 320 by 320 * 3 / 4 = 240;
	 * type 2 gives (int)(0.24 * 984) = 236 by 177; type 1 gives 984 by (int)(0.56 * 984) = 551.
	 * Integer division truncates each step.
	 */
	private ImageSize getImageSize(int viewType){
		 ImageSize imageSize = null;
         if (viewType == 3) {
             if (null == mListLayoutImageSize) {
            	 final int IMAGE_SIZE_RATE = 3;
            	 final int CUT_ICON_LEFT_MARGIN = 8;
            	 int width = (mScreenWidth - ScreenUtil.dp2px(mContext,CUT_ICON_LEFT_MARGIN)) / IMAGE_SIZE_RATE;
            	 int height = (width * 3) / 4;
            	 mListLayoutImageSize = new ImageSize(width, height);
             }
             imageSize = mListLayoutImageSize;
         } else if (viewType == 2) {
             if (null == mRightLayoutImageSize) {
				 final double IMAGE_RATE = 0.24;
            	 int width = (int) (IMAGE_RATE * mScreenWidth);
            	 int height = (width * 3) / 4;
            	 mRightLayoutImageSize = new ImageSize(width, height);
             }
             imageSize = mRightLayoutImageSize;
         } else if (viewType == 1) {
             if (null == mSingleLayoutImageSize) {
            	 int width = mScreenWidth;
				final double IMAGE_RATE = 0.56;
				int height = (int) (IMAGE_RATE * mScreenWidth);
            	 mSingleLayoutImageSize = new ImageSize(width, height);
             }
             imageSize = mSingleLayoutImageSize;
         }
         return imageSize;
	 }
	
	/**
	 * Callable from any thread: notifyDataSetChanged is posted to the UI thread when needed, since
	 * adapters must notify their list there.
	 */
	public void refreshUI() {
        if (!ThreadUtils.runningOnUiThread()) {
            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }
	
	/**
	 * Three palettes with fixed precedence: screen-lock mode first, then the day set when
	 * isFlagOne is false, otherwise the night set. Only resource ids are stored; nothing is
	 * redrawn until rows are bound again.
	 */
	public void updateThemeModeResource() {
		if(isScreenLockNewsMode()){
			mInfoBackground = R.color.screen_lock_item_bg;
			mInfoTitleTextColor = R.color.screen_lock_item_title_text;
			mInfoDetailTextColor = R.color.screen_lock_item_resource_text;
			mInfoBlankColor = R.color.news_flow_content_default_background_color_night;
			mInfoTitlePressedColor = R.color.news_flow_pressed_color_night;
			mInfoDetailTextPressedColor = R.color.news_flow_pressed_color_night;
			mDividerColor = R.color.news_flow_content_divider_color_night;
			mInfoSourceBg = R.drawable.news_bg_style_night;
			mHintTextBg = R.color.screen_lock_news_flow_refresh_hint_bg;
			mHintTextColor = R.color.screen_lock_item_news_flow_refresh_hint_color;
			mHintTextColor2 = R.color.screen_lock_item_news_flow_refresh_click_hint_color;
			mRefreshResource = R.drawable.screenlock_news_hint_refresh;
		}else if (!SettingsManager.getInstance().isFlagOne()) {
			mInfoBackground = R.color.news_flow_content_background_color;
			mInfoTitleTextColor = R.color.news_flow_content_title_color;
			mInfoDetailTextColor = R.color.news_flow_content_detail_color;
			mInfoBlankColor = R.color.news_flow_content_default_background_color;
			mInfoTitlePressedColor = R.color.news_flow_title_pressed_color;
			mInfoDetailTextPressedColor = R.color.news_flow_content_detail_color;
			mDividerColor = R.color.news_flow_content_divider_color;
			mInfoSourceBg = R.drawable.news_bg_style;
			mHintTextBg = R.color.news_flow_refresh_hint_bg;
			mHintTextColor = R.color.news_flow_refresh_hint_color;
			mHintTextColor2 = R.color.news_flow_refresh_click_hint_color;
			mRefreshResource = R.drawable.news_hint_refresh;
        } else {
			mInfoBackground = R.color.news_flow_content_background_color_night;
			mInfoTitleTextColor = R.color.news_flow_content_title_color_night;
			mInfoDetailTextColor = R.color.news_flow_content_detail_color_night;
			mInfoBlankColor = R.color.news_flow_content_default_background_color_night;
			mInfoTitlePressedColor = R.color.news_flow_pressed_color_night;
			mInfoDetailTextPressedColor = R.color.news_flow_pressed_color_night;
			mDividerColor = R.color.news_flow_content_divider_color_night;
			mInfoSourceBg = R.drawable.news_bg_style_night;
			mHintTextBg = R.color.news_flow_refresh_hint_bg_night;
			mHintTextColor = R.color.news_flow_refresh_hint_color_night;
			mHintTextColor2 = R.color.news_flow_refresh_click_hint_color_night;
			mRefreshResource = R.drawable.news_hint_refresh_night;
		}
	}
		
	/**
	 * Recolours an already-bound row to the pressed colours when state is 1; any other state or a
	 * null holder does nothing, and views the layout lacks are skipped.
	 */
	public void updateViewState(Holder holder, int state) {
		if (holder != null) {
			if (state == 1) {
				if (null != holder.title) {
					holder.title.setTextColor(mContext.getResources().getColor(mInfoTitlePressedColor));
				}
				if (null != holder.sourceText) {
					holder.sourceText.setTextColor(mContext.getResources().getColor(mInfoDetailTextPressedColor));
				}
				if (null != holder.updateTime) {
					holder.updateTime.setTextColor(mContext.getResources().getColor(mInfoDetailTextPressedColor));
				}
			}
		}
	}

	/**
	 * Records the touch point in the row's own coordinates; returning false leaves the event to
	 * the list's normal click and scroll handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mItemX = (int) event.getX();
		mItemY = (int) event.getY();
		return false;
	}
		
	public int getItemX() {
		return mItemX;
	}
	
	public int getItemY() {
		return mItemY;
	}
	
	/**
	 * Only advertisements whose from_where ends in wy or uc take part. With delayed reporting, the
	 * item's exposure URLs move into mListUrl and are cleared from the item, so the visibility
	 * callback cannot request them too. A new ViewVisibilityTracker is made on every bind; its
	 * callback sends show feedback for uc items and requests each remaining URL once, nulling the
	 * list afterwards.
	 */
	public void exposureAdvertisement(final News newsItem, View itemView){
		if (null != newsItem && newsItem.isAdvertisement
				&& !TextUtils.isEmpty(newsItem.from_where)) {
			if (newsItem.from_where.endsWith("wy") || newsItem.from_where.endsWith("uc")) {//we report exposure just in wy & uc.
				if (mReportDelay && newsItem.exposureAdList != null &&
						mListUrl != null) {
					mListUrl.addAll(newsItem.exposureAdList);
					newsItem.exposureAdList = null;
				}
				if (itemView != null) {
					new ViewVisibilityTracker(itemView, 50).setCondition(new ViewVisibilityTracker.VisibilityCondition() {
						@Override
						public boolean isSatisfied() {
							if (newsItem.isAdvertisement && newsItem.from_where.endsWith("uc")) {
								reportAdShow(newsItem);
							}
							if (newsItem.exposureAdList != null && !mReportDelay) {
								for (String exposureAd : newsItem.exposureAdList) {
									LogUtil.d.alwaysPrint(TAG, "exposureAdvertisement exposureUrl :" + exposureAd);
									requestWy(exposureAd);
								}
								newsItem.exposureAdList = null;
							}
							return false;
						}
					});
				}
			}
		}
	}


	/**
	 * Builds the same show event as getView, with zero coordinates and the time in seconds, then
	 * queues or posts it according to mReportDelay; nothing happens unless feedback is enabled,
	 * the adapter is selected and the item has a feedbackObject.
	 */
	private void reportAdShow(News newsItem) {
		if(mNeedFeedback && mIsSelected && !TextUtils.isEmpty(newsItem.feedbackObject)) {
			FeedbackEvent event = new FeedbackEvent();
			event.time = String.valueOf(System.currentTimeMillis() / 1000);
			event.action = "show";
			event.channel = mChannel;
			event.old_category = newsItem.category;
			event.new_category = newsItem.category;
			event.screen_point_x = String.valueOf(0);
			event.screen_point_y = String.valueOf(0);
			event.item_point_x = String.valueOf(0);
			event.item_point_y = String.valueOf(0);
			event.report_object = newsItem.feedbackObject;
			if(mReportDelay && mFeedbackDelayList != null){
				mFeedbackDelayList.add(event);
			}else{
				FeedbackManager.getInstance().postFeedbackEvent(event);
			}
			LogUtil.d.alwaysPrint(TAG, "rADS");
		}
	}
		
	/**
	 * Sends the exposure URL through the shared Volley queue held by NetworkManager; nothing reads
	 * the response.
	 */
	private void requestWy(String exposureAd) {
	    StringRequest request = buildStringRequest(exposureAd);
	    NetworkManager.getInstance().getVolleyRequestQueue().add(request);
	}
    
    /**
     * Caching is turned off so each exposure goes to the network instead of being answered from
     * the response cache; both listeners ignore the outcome.
     */
    private StringRequest buildStringRequest(String exposureAd) {
        StringRequest request = new StringRequest(exposureAd,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        request.setShouldCache(false);
        return request;
    }
    
    /**
     * Picks a unit from the time since the category's last refresh. Under 8 minutes it shows the
     * just-refreshed text; under an hour, whole minutes, so 1500000 ms gives 25; under a day,
     * whole hours, so 12000000 ms gives 3; beyond that, whole days. A stored time in the future
     * gives a negative interval and the just-refreshed text.
     */
    private void setInfoRefreshHintText(Holder holder, String category) {
    	long lastRefreshTime = BrowserSetting.getInstance().getHomeStreamRefreshTime(category);
		long refreshInterval = System.currentTimeMillis() - lastRefreshTime;
		if (refreshInterval < JUST_REFRESH_PERIOD) {
			holder.title.setText(R.string.home_stream_just_refresh_flags_text);
		} else if (refreshInterval < HOURS_REFRESH_PERIOD) {
			int intervalMins = (int) (refreshInterval / MINUTE_REFRESH_PERIOD);
			String txtMinute = mContext.getString(
					R.string.home_stream_refresh_flags_text_minute);
			holder.title.setText(mContext.getString(
					R.string.home_stream_refresh_flags_text, intervalMins, txtMinute));
		} else if (refreshInterval < DAYS_REFRESH_PERIOD) {
			int intervalHours = (int) (refreshInterval / HOURS_REFRESH_PERIOD);
			String txtHours = mContext.getString(
					R.string.home_stream_refresh_flags_text_hours);
			holder.title.setText(mContext.getString(
					R.string.home_stream_refresh_flags_text, intervalHours, txtHours));
		} else {
			int intervalDays = (int) (refreshInterval / DAYS_REFRESH_PERIOD);
			String txtDay = mContext.getString(
					R.string.home_stream_refresh_flags_text_day);
			holder.title.setText(mContext.getString(
					R.string.home_stream_refresh_flags_text, intervalDays, txtDay));
		}
    	holder.refreshClickHint.setText(R.string.home_stream_refresh_flags_click_to_refresh);
    }
    
    /**
     * Tears the adapter down: empties and drops the list, cancels the topic countdown, drops the
     * context and the topic pager adapter, and unregisters both the pager adapter and this adapter
     * from EventBus. The list is shared by reference, so the caller's list is emptied too.
     */
    public void clear(){
    	if (null != mNewsList) {
    		mNewsList.clear();
    	}
    	mNewsList = null;
    	if (null != mTopicPKCountDownTimer) {
    		mTopicPKCountDownTimer.cancel();
    		mTopicPKCountDownTimer = null;
    	}
    	mContext = null;

    	// isRegistered guards the unregister, so a pager adapter that never registered is passed
    	// over.
    	if (EventBus.getDefault().isRegistered(mTopicPKHomeViewPagerAdapter)) {
			EventBus.getDefault().unregister(mTopicPKHomeViewPagerAdapter);
			Log.e(TAG, "TopicPKHomeViewPagerAdapter EventBus unregister");
    	}

    	mTopicPKHomeViewPagerAdapter = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
    }

	/**
	 * Downloads the home topic on an io thread through RetryWithTime(3, 2000), stores it as the
	 * single row with id 1 and updates the clock bias, waits 5 seconds, then on the main thread
	 * reads that row back and shows its data and total amount in the topic row. It needs
	 * buildTopicPkItemView to have run first, since it writes to that row's text views. The
	 * subscription is added to NewsFlow's composite disposable.
	 */
	private void loadHomeTopicPKData() {
		Disposable disposable = TopicPkNetworkManager.getInstance().
				getHomeTopic().subscribeOn(Schedulers.io()).
				onTerminateDetach().retryWhen(new
				RetryWithTime(3, 2000)).observeOn(Schedulers.io()).doOnNext(new Consumer<HomeTopicModel>() {
					@Override
					public void accept(HomeTopicModel homeTopicDataHomeTopicModel)
							throws Exception {
						saveHomeTopic(homeTopicDataHomeTopicModel);
					}

					// Id 1 with insertOrReplace keeps at most one home topic row, which each
					// download overwrites.
					private void saveHomeTopic(HomeTopicModel<List<HomeTopicData>> homeTopicData) throws Exception {
						HomeTopicDao homeTopicDao = DaoManager.getInstance().getDaoSession()
								.getHomeTopicDao();
						final HomeTopic homeTopic = new HomeTopic();
						homeTopic.setId(1L);
						homeTopic.setErrno(homeTopicData.errno);
						homeTopic.setData(homeTopicData.data);
						homeTopic.setCurrent_time(homeTopicData.current_time);
						homeTopic.setTotal_amount(homeTopicData.total_amount);
						homeTopicDao.insertOrReplace(homeTopic);
						Log.e(TAG, "save hometopic to database in doRefresh");
						// current_time is in seconds, hence the factor of 1000 before subtracting
						// the millisecond clock.
						sTopicPkSeverLocalTimeBias = homeTopicData.current_time * 1000L - System.currentTimeMillis();
					}
				}).onTerminateDetach().delay(5, TimeUnit.SECONDS).onTerminateDetach().
				observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HomeTopicModel>() {
					@Override
					public void accept(HomeTopicModel homeTopicData)
							throws Exception {
						showHomeTopic(homeTopicData);
					}

					// Shows the stored row rather than the downloaded model; the pager adapter is
					// created on demand if none exists yet.
					private void showHomeTopic(HomeTopicModel<List<HomeTopicData>> homeTopicData) throws Exception {
						List<HomeTopic> homeTopics = DaoManager.getInstance().getDaoSession()
								.getHomeTopicDao().queryBuilder()
								.where(HomeTopicDao.Properties.Id.eq(1L))
								.list();
						// At most one row matches id 1, and the break leaves after the first in
						// any case.
						for (HomeTopic homeTopic : homeTopics) {
							Log.e(TAG, "insertTopicPKData homeTopic errno" + homeTopic.errno);
							if (null == homeTopic) {
								continue;
							}
							if (null == mTopicPKHomeViewPagerAdapter) {
								mTopicPKHomeViewPagerAdapter = new TopicPKHomeViewPagerAdapter(mContext);
							}
							mTopicPKHomeViewPagerAdapter.setTopics(homeTopic.data);
							mTopicPKHomeViewPagerAdapter.notifyDataSetChanged();

							// Switches the header to its closing state: the total amount goes into
							// the count-down number field and the right-hand count-down text is
							// hidden.
							mTopicPKTotalGoldTextLeft.setText(mContext.getResources().
									getString(R.string.topic_pk_home_lottery_time_left));
							mTopicPKTotalGoldText.setText(mContext.getResources().
									getString(R.string.topic_pk_home_lottery_time));
							mTopicPKTotalGoldTextRight.setVisibility(View.VISIBLE);
							mTopicPKTotalGoldTextRight.setText(mContext.getResources().
									getString(R.string.topic_pk_home_lottery_time_right));
							mTopicPKTimeCountDownTextLeft.setText(mContext.getResources().
									getText(R.string.topic_pk_home_lottery_text));
							mTopicPKTimeCountDownText.setText(String.valueOf(homeTopic.total_amount));
							mTopicPKTimeCountDownTextRight.setVisibility(View.GONE);
							Log.d(TAG, "loadHomeTopicPKData notifyDataSetChanged1111111111");
							break;
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						logRefreshError(throwable);

					}

					private void logRefreshError(Throwable throwable) throws Exception {
						Log.d(TAG, "in doRefresh, refresh recomand list error :" + throwable.getMessage());
					}
				}, new Action() {
					@Override
					public void run() throws Exception {
						Log.d(TAG, "in doRefresh, refresh complete");
					}
				});
		NewsFlow.getCompositeDisposable().add(disposable);
    }

    /**
     * The click handlers go through this getter so they always read the current field, including
     * null after clear.
     */
    public TopicPKHomeViewPagerAdapter getmTopicPKHomeViewPagerAdapter() {
		return mTopicPKHomeViewPagerAdapter;
	}

	/**
	 * Inflates and configures the web view only on the first call and loads that call's
	 * articleUrl; later calls return the same view without loading again, whatever articleUrl
	 * their item carries. It also registers the adapter with EventBus so the two subscriber
	 * methods at the end can reload or hide the page.
	 */
	private View buildGuessTheMarketItemView(News news) {
    	if (mGuessTheMarketItemView == null) {
			mGuessTheMarketItemView = LayoutInflater.from(mContext).inflate(
					R.layout.guess_the_market_home_layout, null, false);
			mGuessTheMarketLeWebView = (LeWebView) mGuessTheMarketItemView.findViewById(
					R.id.guess_the_market_webview_container);  // for guess the market
			final JsBridge jsBridge = new JsBridge(mContext);
			// A load error hides the web view; a page start shows it again and tells the JS bridge
			// the current URL.
			LeWebViewClient leWebViewClient = new LeWebViewClient(mContext, null) {

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					mGuessTheMarketLeWebView.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					jsBridge.setPageUrl(url);
					if (mGuessTheMarketLeWebView.getVisibility() != View.VISIBLE) {
						mGuessTheMarketLeWebView.setVisibility(View.VISIBLE);
					}
				}
			};

			LeWebChromeClient leWebChromeClient = new LeWebChromeClient(mContext, null);
			mGuessTheMarketLeWebView.setActivity(null);
			mGuessTheMarketLeWebView.setWebChromeClient(leWebChromeClient);
			mGuessTheMarketLeWebView.setWebViewClient(leWebViewClient);
			mGuessTheMarketLeWebView.setScrollbarFadingEnabled(true);
			mGuessTheMarketLeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mGuessTheMarketLeWebView.setMapTrackballToArrowKeys(false);
			// JavaScript is on because the page talks to the app through the bridge added as
			// NewsFlowJsBridge; pages loaded from file URLs may not read other file URLs.
			mGuessTheMarketLeWebView.getSettings().setJavaScriptEnabled(true);
			mGuessTheMarketLeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
			BrowserSetting.getInstance().applyWebViewSettings(mGuessTheMarketLeWebView);
			// Set after applyWebViewSettings so the no-cache mode wins over whatever that call
			// set, and every load fetches fresh content.
			mGuessTheMarketLeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mGuessTheMarketLeWebView.addJavascriptInterface(jsBridge, "NewsFlowJsBridge");
			mGuessTheMarketLeWebView.loadUrl(news.articleUrl);
		}

		// Checked first because EventBus throws when the same subscriber registers twice.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return mGuessTheMarketItemView;
	}

    /**
     * Builds the topic row once, then on each call rebinds it from news.mHomeTopic: topics into
     * the pager, a fresh click listener, and a header chosen by time. When current_time falls
     * between TimeUtils.get12Times and get23Times it counts down to get23Times on server-adjusted
     * time: over 1000 ms left starts a one-second timer, a negative remainder shows the stored
     * row, and 0 to 1000 ms reloads at once. Outside that window the closing texts are shown.
     */
    private View buildTopicPkItemView(final News news) {
		if (mTopicPkItemView == null) {
			mTopicPkItemView = LayoutInflater.from(mContext).inflate(
					R.layout.topic_pk_layout, null, false);
			mTopicPKTotalGoldText = (TextView) mTopicPkItemView.findViewById(
					R.id.topic_pk_gold_number);
			mTopicPKTotalGoldTextLeft = (TextView) mTopicPkItemView.findViewById(
					R.id.topic_pk_gold_number_explain);
			mTopicPKTotalGoldTextRight = (TextView) mTopicPkItemView.findViewById(
					R.id.topic_pk_gold_number_right);
			mTopicPKTimeCountDownText = (TextView) mTopicPkItemView.findViewById(
					R.id.topic_pk_count_down_time_number);
			mTopicPKTimeCountDownTextLeft = (TextView) mTopicPkItemView.findViewById(
					R.id.topic_pk_count_down_time);
			mTopicPKTimeCountDownTextRight = (TextView) mTopicPkItemView.
					findViewById(R.id.topic_pk_count_down_time_lottery);
			mTopicPKHomeViewPager = (TopicPKHomeViewPager) mTopicPkItemView.findViewById(
					R.id.topic_pk_viewpager);
			mTopicPKHomeViewPager.setPageMargin(mContext.getResources().
					getDimensionPixelOffset(R.dimen.topic_pk_home_viewpager_interval));

			if (null == mTopicPKHomeViewPagerAdapter) {
				mTopicPKHomeViewPagerAdapter = new TopicPKHomeViewPagerAdapter(mContext);
			}
			mTopicPKHomeViewPager.setAdapter(mTopicPKHomeViewPagerAdapter);
			mTopicPKHomeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int i) {
				}

				@Override
				public void onPageScrollStateChanged(int i) {
					// Every scroll state change, including the return to idle, reports a slide
					// event, so one swipe can report several.
					EventTracker.getInstance().reportTopicEvent(-1, "w_list_pk_slide", "-1");
					Log.d(TAG, "buildTopicPkItemView onPageScrollStateChanged TOPIC_PK_HOME_SLIDE");
				}
			});
		}

		// Re-set on every build, replacing the previous listener. A click makes sure a popup
		// exists, then requests five topic list pages and merges them before showing the popup.
		mTopicPkItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != getmTopicPKHomeViewPagerAdapter() && null == getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
					getmTopicPKHomeViewPagerAdapter().setPopupWindow(new TopicPKPopupWindow(mContext));
					if (null != getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
						getmTopicPKHomeViewPagerAdapter().getPopupWindow().
								setAnimationStyle(R.style.mypopwindow_anim_style);
						// The dismiss listener drops the popup so the next click builds a fresh
						// one.
						getmTopicPKHomeViewPagerAdapter().getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								if (null != getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
									getmTopicPKHomeViewPagerAdapter().setPopupWindow(null);
								}
							}
						});
					}
				}
				// Five pages, numbered 1 to 5, each fetched on its own io subscription with the
				// current user token; zip emits only after all five have answered, so one failed
				// page fails the whole click.
				int count = 5;
				@SuppressWarnings("unchecked")
				Observable<ListTopicsModel<List<ListTopicsData>>>[] listTopicsModelObservables =
						new Observable[count];
				for (int i = 0; i < count; i++) {
					String token = BrowserSetting.getInstance().getLetoutiaoUserToken();
					listTopicsModelObservables[i] = TopicPkNetworkManager.getInstance().
							getListTopics(token, (i + 1))
							.subscribeOn(Schedulers.io());
				}

				Disposable disposable = Observable.zip(listTopicsModelObservables[0], listTopicsModelObservables[1],
						listTopicsModelObservables[2], listTopicsModelObservables[3], listTopicsModelObservables[4],
						new Function5<ListTopicsModel<List<ListTopicsData>>,
								ListTopicsModel<List<ListTopicsData>>,
								ListTopicsModel<List<ListTopicsData>>,
								ListTopicsModel<List<ListTopicsData>>,
								ListTopicsModel<List<ListTopicsData>>,
								ListTopicsModel<List<ListTopicsData>>>() {

							@Override
							public ListTopicsModel<List<ListTopicsData>> apply(
									ListTopicsModel<List<ListTopicsData>> o,
									ListTopicsModel<List<ListTopicsData>> homeTopicData2,
									ListTopicsModel<List<ListTopicsData>> homeTopicData3,
									ListTopicsModel<List<ListTopicsData>> homeTopicData4,
									ListTopicsModel<List<ListTopicsData>> homeTopicData5) throws Exception {
								return merge(o, homeTopicData2, homeTopicData3, homeTopicData4, homeTopicData5);
							}

							// Appends pages 2 to 5 onto page 1's list in page order, skipping null
							// or empty pages, and mutates page 1 in place; a null or empty first
							// page is returned unchanged without the others. cur_page is copied
							// from the fifth page, so five pages of 10 items give 50 items with
							// the fifth page's cur_page.
							private ListTopicsModel<List<ListTopicsData>> merge(ListTopicsModel<List<ListTopicsData>> homeTopicData1,
                                                                                ListTopicsModel<List<ListTopicsData>> homeTopicData2,
                                                                                ListTopicsModel<List<ListTopicsData>> homeTopicData3,
                                                                                ListTopicsModel<List<ListTopicsData>> homeTopicData4,
                                                                                ListTopicsModel<List<ListTopicsData>> homeTopicData5)
									throws Exception{
								if (null == homeTopicData1
										|| null == homeTopicData1.data
										|| homeTopicData1.data.size() <= 0) {
									return homeTopicData1;
								}
								if (null != homeTopicData2
										&& null != homeTopicData2.data
										&& homeTopicData2.data.size() > 0) {
									homeTopicData1.data.addAll(homeTopicData2.data);
								}
								if (null != homeTopicData3
										&& null != homeTopicData3.data
										&& homeTopicData3.data.size() > 0) {
									homeTopicData1.data.addAll(homeTopicData3.data);
								}
								if (null != homeTopicData4
										&& null != homeTopicData4.data
										&& homeTopicData4.data.size() > 0) {
									homeTopicData1.data.addAll(homeTopicData4.data);
								}
								if (null != homeTopicData5
										&& null != homeTopicData5.data
										&& homeTopicData5.data.size() > 0) {
									homeTopicData1.data.addAll(homeTopicData5.data);
								}

								homeTopicData1.cur_page = homeTopicData5.cur_page;
								return homeTopicData1;
							}

						}
				).subscribeOn(Schedulers.io()).onTerminateDetach()
						.retryWhen(new RetryWithTime(1, 200))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<ListTopicsModel<List<ListTopicsData>>>() {
							@Override
							public void accept(ListTopicsModel<List<ListTopicsData>> listTopicsModel)
									throws Exception {
								showListTopics(listTopicsModel);
							}

							private void showListTopics(ListTopicsModel<List<ListTopicsData>> listTopicsModel) throws Exception {
								// A response with errno 14912 is handed to
								// NewsFlow.onTokenExpired; a non-empty list shows the popup and
								// fills it with the topics; anything else drops the popup and
								// shows a network error toast.
								if (null != listTopicsModel
										&& 14912 == listTopicsModel.errno) {
									NewsFlow.onTokenExpired(null, listTopicsModel.errno, listTopicsModel.errmsg);
								} else if (null != listTopicsModel
										&& null != listTopicsModel.data
										&& listTopicsModel.data.size() > 0
										&& null != getmTopicPKHomeViewPagerAdapter()) {
									if (null == getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
										getmTopicPKHomeViewPagerAdapter().setPopupWindow(new TopicPKPopupWindow(mContext));
									}
									if (null != getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
										getmTopicPKHomeViewPagerAdapter().getPopupWindow().
												setAnimationStyle(R.style.mypopwindow_anim_style);
										getmTopicPKHomeViewPagerAdapter().getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
											@Override
											public void onDismiss() {
												if (null != getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
													getmTopicPKHomeViewPagerAdapter().setPopupWindow(null);
												}
											}
										});
										getmTopicPKHomeViewPagerAdapter().getPopupWindow().show3();
										getmTopicPKHomeViewPagerAdapter().getPopupWindow().updateTopics(listTopicsModel);
									}
								} else {
									if (null != getmTopicPKHomeViewPagerAdapter().getPopupWindow()){
										getmTopicPKHomeViewPagerAdapter().setPopupWindow(null);
									}
									Log.d(TAG, "click home topic error!");
									Toast.makeText(mContext, mContext.getResources().
											getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								handleListTopicsError(throwable);
							}

							// Any error drops the popup; onTokenExpired sees the throwable first,
							// and the toast appears only when it returns false.
							private void handleListTopicsError(Throwable throwable) throws Exception {
								if (null != getmTopicPKHomeViewPagerAdapter().getPopupWindow()) {
									getmTopicPKHomeViewPagerAdapter().setPopupWindow(null);
								}
								if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
									Log.d(TAG, "image onclick eror :" + throwable.getMessage());
									Toast.makeText(mContext, mContext.getResources().
											getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
								}
							}
						}, new Action() {
							@Override
							public void run() throws Exception {
								Log.d(TAG, "TopicPKPopupWindow.show() complete");
							}
						});
				NewsFlow.getCompositeDisposable().add(disposable);
				// The click is reported right away, before any page has arrived.
				EventTracker.getInstance().reportTopicEvent(-1, "w_list_pk_click",
						AgnesTracker.EventNames.CLICK);
			}
		});

		// Created if absent, then loaded with this item's topics and told to refresh.
		if (null == mTopicPKHomeViewPagerAdapter) {
			mTopicPKHomeViewPagerAdapter = new TopicPKHomeViewPagerAdapter(mContext);
		}
		mTopicPKHomeViewPagerAdapter.setTopics(news.mHomeTopic.data);
        mTopicPKHomeViewPagerAdapter.notifyDataSetChanged();

		// The old timer is cancelled before a new one starts so two timers never update the same
		// views.
		if (null != mTopicPKCountDownTimer) {
			mTopicPKCountDownTimer.cancel();
			mTopicPKCountDownTimer = null;
		}

		long time23Pm = TimeUtils.get23Times();
		long time12Pm = TimeUtils.get12Times();
		// current_time is server seconds; multiplying by 1000 compares it with the millisecond
		// values from TimeUtils.
		if (news.mHomeTopic.current_time * 1000L >= time12Pm
				&& news.mHomeTopic.current_time * 1000L <= time23Pm) {
			// Remaining time uses the server-adjusted clock. Example: get23Times 5000000 ms ahead
			// of adjusted now gives a countdown of 5000 seconds ticking every second.
			long timeNow = System.currentTimeMillis() + sTopicPkSeverLocalTimeBias;
			long timeRefresh23Pm = TimeUtils.get23Times() - timeNow;
			if (timeRefresh23Pm > 1000) {
				mTopicPKCountDownTimer = new CountDownTimer(timeRefresh23Pm, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						mTopicPKTimeCountDownTextLeft.setText(mContext.getResources()
								.getText(R.string.topic_pk_home_not_lottery_count_down_time_left_text));
						mTopicPKTimeCountDownText.setText(TimeUtils.getFormatTime(millisUntilFinished));
						mTopicPKTimeCountDownTextRight.setVisibility(View.VISIBLE);
						mTopicPKTimeCountDownTextRight.setText(mContext.getResources()
								.getText(R.string.topic_pk_home_not_lottery_count_down_time_right_text));
						mTopicPKTotalGoldTextLeft.setText(mContext.getResources()
								.getString(R.string.topic_pk_home_not_lottery_gold_text));
						mTopicPKTotalGoldTextRight.setVisibility(View.GONE);
						mTopicPKTotalGoldText.setText(String.valueOf(news.mHomeTopic.total_amount));
					}

					@Override
					public void onFinish() {
						// When the countdown ends the topic is reloaded from the server, which
						// switches the header to its closing state.
						loadHomeTopicPKData();
						cancel();
					}
				};
				mTopicPKCountDownTimer.start();
			} else if (timeRefresh23Pm < 0){
				// Past the end mark the header takes the closing texts, shown once only when a
				// stored row exists; the amount comes from this item's data, not the row.
				List<HomeTopic> homeTopics = DaoManager.getInstance().getDaoSession()
						.getHomeTopicDao().queryBuilder()
						.where(HomeTopicDao.Properties.Id.eq(1L))
						.list();
				for (HomeTopic homeTopic : homeTopics) {
					Log.e(TAG, "insertTopicPKData homeTopic errno" + homeTopic.errno);
					if (null == homeTopic) {
						continue;
					}
					mTopicPKTotalGoldTextLeft.setText(mContext.getResources().
							getString(R.string.topic_pk_home_lottery_time_left));
					mTopicPKTotalGoldText.setText(mContext.getResources().
							getString(R.string.topic_pk_home_lottery_time));
					mTopicPKTotalGoldTextRight.setVisibility(View.VISIBLE);
					mTopicPKTotalGoldTextRight.setText(mContext.getResources().
							getString(R.string.topic_pk_home_lottery_time_right));
					mTopicPKTimeCountDownTextLeft.setText(mContext.getResources().
							getText(R.string.topic_pk_home_lottery_text));
					mTopicPKTimeCountDownText.setText(String.valueOf(news.mHomeTopic.total_amount));
					mTopicPKTimeCountDownTextRight.setVisibility(View.GONE);
					break;
				}
			} else {
				// The 0 to 1000 ms case is too short for a tick, so the topic is reloaded
				// directly.
				loadHomeTopicPKData();
			}
		} else {
			mTopicPKTotalGoldTextLeft.setText(mContext.getResources().
					getString(R.string.topic_pk_home_lottery_time_left));
			mTopicPKTotalGoldText.setText(mContext.getResources().
					getString(R.string.topic_pk_home_lottery_time));
			mTopicPKTotalGoldTextRight.setVisibility(View.VISIBLE);
			mTopicPKTotalGoldTextRight.setText(mContext.getResources().
					getString(R.string.topic_pk_home_lottery_time_right));
			mTopicPKTimeCountDownTextLeft.setText(mContext.getResources().
					getText(R.string.topic_pk_home_lottery_text));
			mTopicPKTimeCountDownText.setText(String.valueOf(news.mHomeTopic.total_amount));
			mTopicPKTimeCountDownTextRight.setVisibility(View.GONE);
		}

    	// An expose event is reported on each build unless the popup is currently showing.
    	TopicPKPopupWindow topicPKPopupWindow = getmTopicPKHomeViewPagerAdapter().getPopupWindow();
		if (null == topicPKPopupWindow || (null != topicPKPopupWindow && !topicPKPopupWindow.isShowing())) {
			EventTracker.getInstance().reportTopicEvent(-1, "w_list_pk_expose",
					AgnesTracker.EventNames.EXPOSE);
			Log.d(TAG, "buildTopicPkItemView topicpk TOPIC_PK_HOME_SHOW");
		}
    	return mTopicPkItemView;
	}

	/**
	 * Standalone popup field, separate from the popup held by the pager adapter that the click
	 * handlers use.
	 */
	public TopicPKPopupWindow getTopicPKPopupWindow() {
		return mTopicPKPopupWindow;
	}

	public void setTopicPKPopupWindow(TopicPKPopupWindow topicPKPopupWindow) {
		mTopicPKPopupWindow = topicPKPopupWindow;
	}

	public boolean isScreenLockNewsMode() {
		return mIsScreenLockNewsMode;
	}

	public void setScreenLockNewsMode(boolean isScreenLockNewsMode) {
		this.mIsScreenLockNewsMode = isScreenLockNewsMode;
	}

	/**
	 * Delivered on the main thread once buildGuessTheMarketItemView has registered the adapter;
	 * reloads the shared page when it exists.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void guessTheMarketRefreshUI(GuessTheMarketEvent event) {
		if (null != mGuessTheMarketLeWebView) {
			mGuessTheMarketLeWebView.reload();
		}
	}

	/**
	 * Hides the shared page on a load error event; the web view client shows it again on the next
	 * page start.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loadErrorHideGuessTheMarket(GuessTheMarketLoadErrorEvent event) {
		if (null != mGuessTheMarketLeWebView) {
			mGuessTheMarketLeWebView.setVisibility(View.GONE);
		}
	}
}
