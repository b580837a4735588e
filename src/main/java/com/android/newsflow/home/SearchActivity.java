/*
 * Runs the news search screen: the user types a word or taps a hot word or a past search, and
 * search() builds a paged query URL, sends it through the shared Volley queue, and fills the
 * result list from the parsed response. The keyword, source, position and page are kept in fields
 * so that pull-up and scroll-to-bottom repeat the same query for the next page. Load-more requests
 * use the max hot time and recoid that each response stores in default shared preferences. Up to
 * five past searches are kept in a DataSupport table. The static listener opens a tapped article
 * unless an external detail activity takes it. The hot word, recent, no-result and result panels
 * are shown or hidden by each response.
 */
package com.android.newsflow.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.data.SearchHistory;
import com.android.newsflow.detailpager.swipebacklayout.lib.SwipeBackLayout;
import com.android.newsflow.detailpager.swipebacklayout.lib.app.SwipeBackActivity;
import com.android.newsflow.homestream.NewsAdapter;
import com.android.newsflow.homestream.parser.AdSlotConfig;
import com.android.newsflow.homestream.parser.NewsResponseParser;
import com.android.newsflow.homestream.bean.News;
import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;
import com.android.newsflow.homestream.pulltorefreshlist.PullToRefreshListView;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflowcore.R;
import com.android.utility.litepal.crud.DataSupport;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener, SearchHistoryAdapter.OnHistoryDeleteListener {
	private static String TAG = SearchActivity.class.getSimpleName();
	
	/**
	 * Source codes for a search. search() passes them on to the reports and to the result exposure
	 * event, and only FROM_SEARCH_BUTTON and FROM_HISTORY can save history. FROM_DEFAULT is also
	 * the default for the intent's "from" extra.
	 */
	public static final int FROM_DEFAULT = 0;
	private static final int FROM_SEARCH_BUTTON = 1;
	private static final int FROM_HOT_WORD = 2;
	private static final int FROM_HISTORY = 3;
	private static final int FROM_TOPIC_PK = 4;

	private static final int FROM_INPUT = 0;
	private static final int FROM_SUGGEST = 1;
	/**
	 * Position used when a search does not come from a list row; the report helpers also send it
	 * for fields they leave empty.
	 */
	private static final int NO_POSITION = -1;

	/**
	 * Static, so one listener set through setNewsFlowListener serves every instance of this
	 * screen. Item taps open nothing while it is null.
	 */
	private static NewsFlowListener listener;

	private EditText searchInput;
	private GridView hotWordGrid;
	private LinearLayout hotLayout;
	private TextView searchResultTip;
	private LinearLayout noResultLayout;
	private ListView historyListView;
	private ConstraintLayout recentLayout;
	private PullToRefreshListView searchResultList;
	private SwipeBackLayout swipeBackLayout;
	/**
	 * Request source read from the launching intent's "from" extra and passed to every search
	 * request.
	 */
	private volatile int fromType = 0;

	private ArrayList<String> hotWordList = new ArrayList<>();
	private ArrayList<News> searchResults = new ArrayList<>();
	private ArrayList<SearchHistory> searchHistories = new ArrayList<>();

	private HotWordAdapter hotWordAdapter;
	private SearchHistoryAdapter historyAdapter;
	private NewsAdapter searchResultAdapter;

	private String channel;
	private String currentHotWord;
	/**
	 * Set by any text change, including the setText calls made by hot word and history taps, and
	 * never cleared here. search() reads it to decide whether button searches go into history.
	 */
	private boolean inputChanged = false;
	/**
	 * True when the channel extra carried the marker that initViews strips; it adds a video-only
	 * filter to every search URL.
	 */
	private boolean videoOnly = false;
	/**
	 * The source of the last dispatched query; together with searchPosition and keyword it lets
	 * pull-up and scroll-to-bottom fetch the next page of the same query.
	 */
	private int searchType;
	/**
	 * 1-based page number sent with each request. A new search resets it to 1, and each load-more
	 * request raises it by one before sending.
	 */
	private int page = 1;
	private String keyword = "";
	private int searchPosition;
	private boolean loadingMore = false;
	/**
	 * Set when a response returns no items; it stops onScroll from switching the list back to
	 * pull-from-end mode.
	 */
	private boolean noMoreResults = false;
	/**
	 * Set when the screen is opened from topic PK; it keeps onResume from opening the keyboard.
	 */
	private boolean fromTopicPK = false;

	// 点击item进入详情页的监听器
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
			Log.i(TAG, "onItemClick.position=" + position + ";mSearchNewsAdapter.getCount()=" + searchResultAdapter.getCount());
			// Row positions are shifted down by one before the lookup, so position 1 maps to the
			// adapter's first item. The bound check uses the unshifted position.
			if (position <= searchResultAdapter.getCount()) {
				News news = (News) searchResultAdapter.getItem(position - 1);
				if (news != null) {
					LogUtil.i.alwaysPrint(TAG, "OnItemClick the news layoutType is " + news.layoutType);
					// Default placeholder items are neither opened nor marked as browsed.
					if (!news.defaultInfo) {
						// Marks the item as read and repaints its row at once, through the holder
						// stored in the view tag.
						news.browsedStatus = 1;
						searchResultAdapter.updateViewState((NewsAdapter.Holder) v.getTag(R.id.home_info_holder), news.browsedStatus);
						String url = news.articleUrl;
						if (!TextUtils.isEmpty(url)) {
							LogUtil.e.print(TAG, "before notifyObservers OnItemClick news : " + System.currentTimeMillis());
							if (listener != null) {
								// With the "news" skip option the article is first offered to an
								// external detail activity through an implicit intent.
								// resolveActivity checks that some activity can take it; if none
								// can, the listener opens the built-in detail pager.
								if ("news".equals(BrowserSetting.getInstance().getSkipDetailOption())) {
									Intent intent = new Intent();
									Uri uri = Uri.parse("teauinews://news/detail");
									// The first image URL, or an empty string when the item has no
									// images.
									String imageUrl = news.imageList != null && news.imageList.size() > 0 ? news.imageList.get(0) : "";
									intent.putExtra("title", news.title);
									intent.putExtra("source", news.source);
									intent.putExtra("image", imageUrl);
									intent.putExtra("isAdvertisement", news.isAdvertisement);
									intent.putExtra("isVideo", news.videoHomeStream);
									intent.setData(uri);
									intent.putExtra("uri", url);
									intent.putExtra("appName", SystemUtil.getAppName(SearchActivity.this));
									if (intent.resolveActivity(getPackageManager()) != null) {
										startActivity(intent);
									} else {
										listener.onOpenDetailPager(news, null);
									}
								} else {
									listener.onOpenDetailPager(news, null);
								}
							}
							LogUtil.e.print(TAG, "after notifyObservers OnItemClick news : " + System.currentTimeMillis());
						}
					}
				}
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtil.d.print(TAG, "Search.onPullStartToRefresh...");
			// Pulling from the start repeats the current query as a fresh first page.
			search(keyword, searchType, searchPosition, false);
		}

		@Override
		public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtil.d.print(TAG, "Search.onPullEndToRefresh...mIsInLoadMore=" + loadingMore);
			// The loadingMore flag keeps a pull-up and a scroll-to-bottom from issuing two
			// load-more requests for the same page; it is cleared in the response and error
			// callbacks, or by search() when no request is sent.
			if (!loadingMore) {
				loadingMore = true;
				search(keyword, searchType, searchPosition, true);
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads the next page once scrolling stops with the last row visible. It checks and
			// sets the same loadingMore guard as the pull-up path.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& !loadingMore) {
					loadingMore = true;
					search(keyword, searchType, searchPosition, true);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							 int totalItemCount) {
			// Whenever the last row comes into view, the list goes back into pull-from-end mode so
			// the user can pull up for more, unless the last response was empty.
			if (view.getLastVisiblePosition() == totalItemCount - 1) {
				if (searchResultList != null) {
					if (!noMoreResults) {
						searchResultList.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Light status bar icons over a layout that draws under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(getResources().getColor(R.color.detail_page_back_title_color));

		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(1);
		swipeBackLayout.setEnableGesture(true);
		// 设置滑动关闭窗口的触发范围为窗口宽的一半
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		swipeBackLayout.setEdgeSize(width / 2);

		SystemUtil.updateTopMargin(this.getApplicationContext(),findViewById(R.id.whole_layout));
		initViews();

		Intent intent = this.getIntent();
		String fromWhere = null;
		if (intent != null) {
			fromWhere = intent.getStringExtra("fromWhere");
		}
		// A topic PK launch runs the search at once with the word from the intent and skips
		// loading history; any other launch shows the saved history first.
		if (fromWhere != null && fromWhere.equals("fromTopicPK")) {
			search(intent.getStringExtra("TopicPKMoreNews"), FROM_TOPIC_PK, NO_POSITION, false);
			searchInput.setText(intent.getStringExtra("TopicPKMoreNews"));
			fromTopicPK = true;
		} else {
			loadSearchHistory();
		}

		EventTracker.getInstance().reportEventWithProps("w_searchcenter_expose", null,AgnesTracker.EventNames.EXPOSE);
	}

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.word);
		hotWordGrid = (GridView) findViewById(R.id.hot_word_grid);
		hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
		searchResultTip = (TextView) findViewById(R.id.search_result_tip);
		noResultLayout = (LinearLayout) findViewById(R.id.no_result_layout);
		historyListView = (ListView) findViewById(R.id.search_history_list_view);
		recentLayout = (ConstraintLayout) findViewById(R.id.recent_layout);
		searchResultList = (PullToRefreshListView) findViewById(R.id.search_result);
		// Results stay hidden until a search returns items.
		searchResultList.setVisibility(View.INVISIBLE);
		Intent intent = this.getIntent();
		fromType = intent.getIntExtra("from", FROM_DEFAULT);
		channel = intent.getStringExtra("channel");
		// An empty channel falls back to a fixed default. A channel that contains the marker turns
		// on videoOnly and is sent with the marker removed.
		if (TextUtils.isEmpty(channel)) {
			channel = "yidian";
		} else if (channel.contains("##_")) {
			videoOnly = true;
			channel = channel.replace("##_", "");
		}
		Log.i(TAG, "mChannel=" + channel);
		currentHotWord = intent.getStringExtra("currentHotWord");
		// The current hot word becomes the hint unless it equals the default hint text, which
		// submitSearch treats as having no hint.
		if (!TextUtils.isEmpty(currentHotWord) && !currentHotWord.equals(getString(R.string.search_hint_text))) {
			searchInput.setHint(currentHotWord);
		}
		// Hot words come from the intent. If that list is absent or empty, they come from a JSON
		// string list stored in BrowserSetting and parsed with Gson. The list may stay null.
		hotWordList = (ArrayList) intent.getSerializableExtra("hotWordList");
		if (hotWordList == null || hotWordList.isEmpty()) {
			String hotWordsStr = BrowserSetting.getInstance().getHotWordList();
			if (!TextUtils.isEmpty(hotWordsStr)) {
				Type type = new TypeToken<List<String>>() {}.getType();
				hotWordList = new Gson().fromJson(hotWordsStr, type);
			}
		}
		hotWordAdapter = new HotWordAdapter(this, hotWordList);
		hotWordGrid.setAdapter(hotWordAdapter);
		// The hot word panel shows only when there is at least one hot word.
		hotLayout.setVisibility(hotWordList != null && hotWordList.size() > 0 ? View.VISIBLE : View.GONE);
		historyAdapter = new SearchHistoryAdapter(this, searchHistories, this);
		historyListView.setAdapter(historyAdapter);
		searchResultAdapter = new NewsAdapter(this, searchResults);
		// Only pull-from-end is enabled, so pulling up loads the next page.
		searchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		searchResultList.setUIHandler(new Handler(),Integer.MAX_VALUE,searchResultList);
		searchResultList.setOnScrollListener(scrollListener);
		searchResultList.setOnRefreshListener(refreshListener);
		searchResultList.getRefreshableView().setNestedScrollingEnabled(true);
		searchResultList.setOnItemClickListener(itemClickListener);
		searchResultList.setShowHeaderBackImage(true);
		searchResultList.setAdapter(searchResultAdapter);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.del_all).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				inputChanged = true;
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// The clear button shows only while the trimmed text is not empty.
				SearchActivity.this.findViewById(R.id.clear).setVisibility(TextUtils.isEmpty(editable.toString().trim()) ? View.GONE : View.VISIBLE);
			}
		});

		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// search() hides the cursor, so a touch shows it again. Returning false lets
					// the EditText still handle the touch.
					searchInput.setCursorVisible(true);
				}
				return false;
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the IME search action is consumed; any other action returns false and gets
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Log.i(TAG, "onEditorAction.word=" + searchInput.getText().toString().trim());
					SystemUtil.hideKeyBoard(searchInput);
					submitSearch();
					handled = true;
				}
				return handled;
			}
		});

		hotWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Setting the text also sets inputChanged. The search reports the 1-based grid
				// position.
				searchInput.setText((String) hotWordAdapter.getItem(position));
				((View) searchInput.getParent()).setFocusable(true);
				((View) searchInput.getParent()).setFocusableInTouchMode(true);
				String hotword = (String) hotWordAdapter.getItem(position);
				search(hotword, FROM_HOT_WORD, position + 1, false);
				HashMap<String,String> hotwordMap = new HashMap<String, String>();
				hotwordMap.put("content",""+hotword);
				EventTracker.getInstance().reportEventWithProps("w_searchcenter_recommend_click", hotwordMap,AgnesTracker.EventNames.EXPOSE);
			}
		});

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Running a history word again saves it again, which moves it to the top of the
				// history.
				searchInput.setText(((SearchHistory) historyAdapter.getItem(position)).getWord());
				search(((SearchHistory) historyAdapter.getItem(position)).getWord(), FROM_HISTORY, position + 1, false);
			}
		});
	}

	/**
	 * Must be called before item taps can open articles; the value is shared by all instances.
	 */
	public static void setNewsFlowListener(NewsFlowListener nlistener) {
		listener = nlistener;
	}

	/**
	 * Picks the word to search. Non-blank input is searched as typed, without trimming. Empty or
	 * blank input falls back to the hint, unless the hint is still the default text, in which case
	 * only a toast is shown. Example: input "   " with hint "weather" searches "weather".
	 */
	public void submitSearch() {
		String word = searchInput.getText().toString();
		String hint = searchInput.getHint().toString().trim();
		if (TextUtils.isEmpty(word)) {
			if (hint.equals(getString(R.string.search_hint_text))) {
				Toast.makeText(getApplicationContext(),R.string.search_tip,Toast.LENGTH_SHORT).show();
			} else {
				search(hint, FROM_SEARCH_BUTTON, NO_POSITION, false);
			}
		} else {
			if (TextUtils.isEmpty(word.trim())) {
				if (hint.equals(getString(R.string.search_hint_text))) {
					Toast.makeText(getApplicationContext(),R.string.search_tip,Toast.LENGTH_SHORT).show();
				} else {
					search(hint, FROM_SEARCH_BUTTON, NO_POSITION, false);
				}
			} else {
				search(word, FROM_SEARCH_BUTTON, NO_POSITION, false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.search_btn) {
			SystemUtil.hideKeyBoard(view);
			submitSearch();
		}
		else if (id == R.id.clear) {
			// Returns to the start state: reloads history, empties the box and the results, and
			// shows the hot word and recent panels when they have content.
			loadSearchHistory();
			searchInput.setText("");
			searchResults.clear();
			searchResultAdapter.notifyDataSetChanged();

			noResultLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
			hotLayout.setVisibility(hotWordList != null && hotWordList.size() > 0 ? View.VISIBLE : View.GONE);
			recentLayout.setVisibility(searchHistories.size() > 0 ? View.VISIBLE : View.GONE);
		} else if (id == R.id.del_all) {
			// Asks for confirmation before clearing all history; both buttons dismiss the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.clear_search_history)
					.setPositiveButton(R.string.confirm_del, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.cancel();
							clearSearchHistory();
						}
					})
					.setNegativeButton(R.string.cancel_del, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.cancel();
						}
					}).show();
		}
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "onBackPressed");
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The keyboard opens 100 ms after resume, posted on the decor view, and only while no
		// results are shown and the screen was not opened from topic PK.
		if (!fromTopicPK && searchResultList.getVisibility() != View.VISIBLE) {
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					SystemUtil.showKeyBoard(searchInput);
				}
			}, 100);
		}
		// With results on screen, the list is re-bound on return, for example after reading an
		// article.
		if (searchResultList.getVisibility() == View.VISIBLE) {
			searchResultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
	}

	/**
	 * Runs one query. It hides the keyboard and may save the word to history. Then, if the device
	 * is online and the word is not empty, it records the query fields, builds the URL and queues
	 * a request whose callbacks update the panels, the paging state and the reports. Offline or
	 * empty-word calls show a toast and end any refresh without touching the stored query.
	 */
	public void search(final String word, final int from, final int position, final boolean loadMore) {
		searchInput.setCursorVisible(false);
		SystemUtil.hideKeyBoard(searchInput);
		// Button searches are saved only once the input has been edited, and history taps are
		// always saved. Hot word and topic PK searches are never saved here.
		if (inputChanged) {
			if (from == FROM_SEARCH_BUTTON) {
				// 搜索按钮
				saveSearchHistory(word);
			} else if (from == FROM_HISTORY) {
				// 搜索历史
				saveSearchHistory(word);
			}
		} else {
			if (from == FROM_HISTORY) {
				// 搜索历史
				saveSearchHistory(word);
			}
		}
		boolean connected = NetworkUtil.isNetWorkConnected(getApplicationContext());
		// An empty word gets the search tip and no network gets the network message. Releasing
		// loadingMore here lets the next pull-up try again.
		if (!connected || TextUtils.isEmpty(word)) {
			Toast.makeText(getApplicationContext(), connected ? R.string.search_tip : R.string.network_exception,
					Toast.LENGTH_SHORT).show();
			searchResultList.onRefreshComplete();
			if (loadMore) {
				loadingMore = false;
			}
		} else {
			// These are stored only when a request is sent, so later load-more calls repeat this
			// query.
			searchType = from;
			searchPosition = position;
			keyword = word;
			StringBuilder searchHotWordUrl = new StringBuilder();
			searchHotWordUrl.append(DataManager.getInstance().getNewsUrl())
					.append("?channel_api=" + channel + "&xpath=search");
			if (videoOnly) {
				searchHotWordUrl.append("&ctype=video");
			}
			// Load-more adds the cursor saved from the previous response. Example: after page 1, a
			// pull-up sends page=2 with that response's max_behot_time and recoid.
			if (loadMore) {
				page++;
				searchHotWordUrl.append("&max_behot_time=" + getMaxHotTime() + "&recoid=" + getMaxRecoid());
			} else {
				page = 1;
			}
			// The word is encoded with Uri.encode, so spaces and non-ASCII text reach the server
			// intact.
			searchHotWordUrl.append("&page=" + page).append("&display=" + Uri.encode(word).toString());
			Log.i(TAG, "searchHotWordUrl=" + searchHotWordUrl.toString());
			StringRequest searchByWordRequest = NetworkUpdateTaskUtils.buildStringRequestExt(searchHotWordUrl.toString(), null, fromType,"/api/v1/Api2my"
					, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Any pull-to-refresh spinner stops first, whatever the parse result.
							searchResultList.onRefreshComplete();
							Log.i(TAG, "searchByWord.onResponse():" + response);
							AdSlotConfig config = parseResponse(response);
							if (config != null) {
								// The next-page cursor is overwritten by every parsed response,
								// even one with no items.
								noMoreResults = config.items.size() == 0;
								setMaxHotTime(config.maxBehotTime);
								setMaxRecoid(config.bottomRecommendId);
								Log.i(TAG, "minHotTime=" + config.minBehotTime + ";maxHotTime=" + config.maxBehotTime + ";topRecoid=" + config.topRecommendId + ";bottomRecoid=" + config.bottomRecommendId);
								if (config.items.size() > 0) {
									hotLayout.setVisibility(View.GONE);
									noResultLayout.setVisibility(View.GONE);
									recentLayout.setVisibility(View.GONE);
									searchResultList.setVisibility(View.VISIBLE);
									// A new search replaces the results; load-more appends to
									// them.
									if (!loadMore) {
										searchResults.clear();
									}
									for (News news : config.items) {
										// Every literal, case-sensitive occurrence of the word in
										// each title is wrapped in a red font tag to highlight it.
										news.title = news.title.replace(word, "<font color='#E63528'>" + word + "</font>");
									}
									searchResults.addAll(config.items);
									searchResultAdapter.notifyDataSetChanged();
									if (!loadMore) {
										// A new search scrolls back to the top.
										searchResultList.getRefreshableView().setSelection(0);
									}
								} else {
									// last page
									if (loadMore) {
										Toast.makeText(getApplicationContext(), R.string.no_more_search_result, Toast.LENGTH_SHORT).show();
									} else {
										hotLayout.setVisibility(hotWordList != null && hotWordList.size() > 0 ? View.VISIBLE : View.GONE);
										noResultLayout.setVisibility(View.VISIBLE);
										recentLayout.setVisibility(View.GONE);
										searchResultList.setVisibility(View.GONE);
										searchResultTip.setText(Html.fromHtml(String.format(getString(R.string.search_result_tip), "<font color='#E63528'>" + word + "</font>")));
									}
								}
								// report search result
								int hasResult = config.items.size() > 0 ? 1 : 0;
								// A typed word that is also a hot word is reported twice: once as
								// a button search and once as a hot word search with its 1-based
								// index. For example, the second hot word gives position 2.
								if (from == FROM_SEARCH_BUTTON) {
									reportHotWordResult(word, hasResult);
									if (hotWordList != null && hotWordList.contains(word)) {
										reportSearchResult(word, hotWordList.indexOf(word) + 1, from, hasResult);
									}
								} else if (from == FROM_HOT_WORD) {
									reportSearchResult(word, position, from, hasResult);
								} else if (from == FROM_HISTORY) {
									reportSearchItem(word, position, hasResult);
								} else if (from == FROM_TOPIC_PK) {
									reportTopicPkResult(word, position, hasResult);
								}
								// The result exposure event is sent for first pages only. A typed
								// hot word is reported with from "2", the FROM_HOT_WORD value.
								if (!loadMore) {
									// Search_center_result.exposure
									HashMap<String,String> resultHashMap = new HashMap<String, String>();
									if (from == FROM_SEARCH_BUTTON && hotWordList != null && hotWordList.contains(word)) {
										resultHashMap.put("from","2");
										EventTracker.getInstance().reportEventWithProps("w_searchcenter_result",resultHashMap,AgnesTracker.EventNames.EXPOSE);
									}else{
										resultHashMap.put("from",""+from);
										EventTracker.getInstance().reportEventWithProps("w_searchcenter_result",resultHashMap,AgnesTracker.EventNames.EXPOSE);
									}
								}
								loadingMore = false;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the spinner stops and load-more is released; the
							// displayed list is left as it is.
							searchResultList.onRefreshComplete();
							loadingMore = false;
							LogUtil.e.alwaysPrint(TAG, "searchByWord.onErrorResponse():" + error.toString());
						}
					});
			// Caching is off, so each page is requested from the network.
			searchByWordRequest.setShouldCache(false);
			NetworkManager.getInstance().getVolleyRequestQueue().add(searchByWordRequest);
		}
	}

	/**
	 * Saves a word as the newest history entry, keeping at most five rows. Empty words and words
	 * in the hot word list are skipped. Earlier rows with the same word are deleted first, so the
	 * word moves to the top instead of appearing twice.
	 */
	public void saveSearchHistory(String word) {
		if (!TextUtils.isEmpty(word) && (hotWordList == null || !hotWordList.contains(word))) {
			List<SearchHistory> sameList = DataSupport.where("word=?", word).find(SearchHistory.class);
			if (sameList != null && sameList.size() > 0) {
				Log.i(TAG, "重复记录个数=" + sameList.size());
				for (SearchHistory searchHistory : sameList) {
					int delResult = DataSupport.delete(SearchHistory.class, searchHistory.getId());
					Log.i(TAG, "delResult=" + delResult);
				}
			}
			int count = DataSupport.count(SearchHistory.class);
			Log.i(TAG, "去除重复后总记录个数=" + count);
			// Rows are ordered by id, newest first. Example: with count 7 the query uses limit 3
			// and offset 4 and deletes the three oldest rows. After the save there are five.
			if (count >= 5) {
				// keep the newest 4 records, delete the rest
				List<SearchHistory> tempList = DataSupport.limit(count - 4).offset(5 - 1).order("id desc").find(SearchHistory.class);
				Log.i(TAG, "超过4条记录个数=" + tempList);
				for (SearchHistory searchHistory : tempList) {
					int delCount = DataSupport.delete(SearchHistory.class, searchHistory.getId());
					Log.i(TAG, "delCount=" + delCount);
				}
			}
			SearchHistory searchHistory = new SearchHistory(word);
			boolean saveResult = searchHistory.save();
			Log.i(TAG, "saveResult=" + saveResult);
			Log.i(TAG, "插入新数据后后总记录个数=" + DataSupport.count(SearchHistory.class));
		}
	}

	/**
	 * Shows the five most recent searches by search time and hides the recent panel when there are
	 * none.
	 */
	public void loadSearchHistory() {
		searchHistories.clear();
		searchHistories.addAll(DataSupport.limit(5).order("search_time desc").find(SearchHistory.class));
		historyAdapter.notifyDataSetChanged();
		if (searchHistories.size() > 0) {
			recentLayout.setVisibility(View.VISIBLE);
		} else {
			recentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes every history row. The panel is hidden only when at least one row was removed.
	 */
	public void clearSearchHistory() {
		int delCount = DataSupport.deleteAll(SearchHistory.class, (String) null);
		Log.i(TAG, "delCount=" + delCount);
		if (delCount > 0) {
			historyAdapter.notifyDataSetChanged();
			recentLayout.setVisibility(View.GONE);
		}
	}

	public AdSlotConfig parseResponse(String response) {
		NewsResponseParser parser = new NewsResponseParser();
		return parser.parse(response);
	}

	/**
	 * The report helpers pass fixed event ids to AgnesTracker.reportSearch; NO_POSITION fills any
	 * position or source a helper does not send.
	 */
	public void reportSearchResult(String keyword, int position, int from, int resultStatus) {
		// YQ.9 & YQ_9
		AgnesTracker.getInstance().reportSearch("YQ.9", AgnesTracker.EventNames.EXPOSE, "YQ_9", keyword, position, from, resultStatus);
	}

	public void reportHotWordResult(String keyword, int resultStatus) {
		// YQ.10 & YQ_10
		AgnesTracker.getInstance().reportSearch("YQ.10", AgnesTracker.EventNames.EXPOSE, "YQ_10", keyword, NO_POSITION, NO_POSITION, resultStatus);
	}

	public void reportSearchItem(String keyword, int position, int resultStatus) {
		// YQ.11 & YQ_11
		AgnesTracker.getInstance().reportSearch("YQ.11", AgnesTracker.EventNames.EXPOSE, "YQ_11", keyword, position, NO_POSITION, resultStatus);
	}

	public void reportTopicPkResult(String keyword, int position, int resultStatus) {
		// YQ.12 & YQ_12
		AgnesTracker.getInstance().reportSearch("YQ.12", AgnesTracker.EventNames.EXPOSE, "YQ_12", keyword, NO_POSITION, NO_POSITION, resultStatus);
	}

	@Override
	public void onClickDelete(View delView) {
		int position = (Integer) delView.getTag();
		int count = DataSupport.delete(SearchHistory.class, searchHistories.get(position).getId());
		Log.i(TAG, "delCount=" + count);
		if (count > 0) {
			int currentCount = DataSupport.count(SearchHistory.class);
			if (currentCount == 0) {
				recentLayout.setVisibility(View.GONE);
			}
			searchHistories.remove(position);
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cursor values from the last search response, kept in default shared preferences under fixed
	 * keys. They read as 0 and an empty string until a response has been stored.
	 */
	public long getMaxHotTime() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		return prefs.getLong("search_max_hot_time", 0);
	}

	public void setMaxHotTime(long time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// commit() writes synchronously, so the next load-more reads the new value.
		prefs.edit().putLong("search_max_hot_time", time).commit();
	}

	public String getMaxRecoid() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		return prefs.getString("search_max_recoid", "");
	}

	public void setMaxRecoid(String recoid) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit().putString("search_max_recoid", recoid).commit();
	}
}
