/*
 * Screen for the note ranking, showing the user's own standing, a top list and a footer with a
 * share button as three sections in one RecyclerView. bindUI builds the sections with an empty
 * SelfData and shows the loader. initData asks RankPresenter to load and registers for EventBus,
 * and the presenter answers with showRank or showEmpty. A retry from the empty view or a login
 * event starts a reload. The beat rate saved by showRank feeds the share title built in
 * showShareDialog, and a hint dialog is shown after the first successful load, tracked in
 * SharedPrefs.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.data.RankData;
import com.alvonix.calendar.module.note.presenter.RankPresenter;
import com.alvonix.calendar.module.note.widget.ShareDialog2;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankActivity extends ToolbarActivity<RankPresenter> implements RankBottomSection.ShareListener,
                                                                            EmptyView.RetryListener {

  private SectionedRecyclerViewAdapter sectionAdapter;
  private RankUserCenterSection        userCenterSection;
  private RankInfoSection              rankInfoSection;
  private ShareDialog2                 shareDialog;
  private AlertDialog                  hintDialog;
  /**
   * Filled in by showRank and read when the share dialog is built.
   */
  private String                       beatRate;
  private static final String  SHARE_URL       = "http://www.app-home.example/wap/index.html";
  private static final String  SHARE_IMAGE_URL = "http://picture.cdn.example/share/note.png";
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.loading)
  AVLoadingIndicatorView mLoadingView;
  @BindView(R.id.empty_layout)
  EmptyView mEmptyView;
  @Override
  public RankPresenter newP() {
    return createPresenter();
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.note_rank);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_note_rank;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    // This registration is released in onDestroy.
    ShareManager.getInstance().registerWechat(this);
    mLoadingView.show();
    // The list stays hidden until showRank has data, so the empty SelfData set below only fills
    // the section until a result arrives.
    mRecyclerView.setVisibility(View.GONE);
    mEmptyView.setRetryListener(this);
    userCenterSection = new RankUserCenterSection(this);
    RankData.SelfData selfData = new RankData.SelfData();
    userCenterSection.setSelfData(selfData);
    rankInfoSection = new RankInfoSection(this);
    RankBottomSection bottomSection = new RankBottomSection(this);
    bottomSection.setShareListener(this);
    sectionAdapter = new SectionedRecyclerViewAdapter();
    sectionAdapter.addSection(userCenterSection);
    sectionAdapter.addSection(rankInfoSection);
    sectionAdapter.addSection(bottomSection);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(sectionAdapter);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    getP().loadRank();
    // Registration for AccountEvent happens here and is undone in onDestroy.
    EventBus.getDefault().register(this);
  }

  public RankPresenter createPresenter() {
    return new RankPresenter();
  }

  public static void start(Activity from) {
    ActivityLauncher.create().from(from).to(RankActivity.class).launch();
  }

  public void showRank(RankData rankData) {
    mLoadingView.hide();
    mEmptyView.setVisibility(View.GONE);
    userCenterSection.setSelfData(rankData.getSelf());
    // The next notifyDataSetChanged redraws all three sections, including the footer, whose share
    // button depends on login state.
    rankInfoSection.setData(rankData.getTop_list());
    sectionAdapter.notifyDataSetChanged();
    mRecyclerView.setVisibility(View.VISIBLE);
    // The hint flag defaults to true and is written false right after the dialog is shown, so the
    // dialog appears on one successful load only.
    if (SharedPrefs.getBoolean("note_rank_hint", true)) {
      showHintDialog();
      SharedPrefs.putBoolean("note_rank_hint", false);
    }
    beatRate = rankData.getSelf().getBeat_rate();
  }

  public void showEmpty() {
    mLoadingView.hide();
    mRecyclerView.setVisibility(View.GONE);
    mEmptyView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventTracker.with("FindRankingExp", TrackingConstants.EventTypeNames.EXPOSE)
                .send();
  }

  @Override
  protected void onDestroy() {
    // This undoes the share registration made in bindUI. The user section is then cleaned up, any
    // share dialog is dismissed and the EventBus registration from initData is removed.
    ShareManager.getInstance().release();
    super.onDestroy();
    if (userCenterSection != null) {
      userCenterSection.onDestroy();
    }
    if (shareDialog != null) {
      shareDialog.dismiss();
    }
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRetry() {
    // Restores the starting state, with the loader on and the empty view off, then repeats the
    // request from initData; an open hint dialog is closed.
    mEmptyView.setVisibility(View.GONE);
    mLoadingView.show();
    getP().loadRank();
    if (hintDialog != null) {
      hintDialog.dismiss();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccountChange(AccountEvent event) {
    // Only a login triggers a reload; every other status is ignored.
    if (event.getStatus() == AccountEvent.STATUS_LOGIN) {
      // Reloading after a login lets the self data and the footer's login-dependent share button
      // reflect the new account.
      getP().loadRank();
    }
  }

  public void showHintDialog() {
    View view = View.inflate(this, R.layout.dialog_hint, null);
    TextView ok = view.findViewById(R.id.ok);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // hintDialog is read when the click happens, after create() below has assigned it.
        hintDialog.dismiss();
      }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(view);
    hintDialog = builder.create();
    hintDialog.show();
  }

  @Override
  public void onShare() {
    showShareDialog();
  }

  private void showShareDialog() {
    // A new dialog is built only when none exists or the last one is closed, so repeated taps
    // while one is showing do nothing.
    if (shareDialog == null || !shareDialog.isShowing()) {
      User user = AccountManager2.getUser();
      // Without a logged-in user, the nickname part of the title is empty.
      String nickName = user != null ? user.getNickname() : "";
      // rank_share_title receives the nickname as its first argument and beatRate as its second.
      final String shareTitle = String.format(getString(R.string.rank_share_title), nickName, beatRate);
      // Both share buttons send the same title, page link, image and description; they differ only
      // in calling shareWebPage or shareWebPageToTimeline.
      shareDialog = new ShareDialog2.ShareDialogBuilder(this).setTitle(getString(R.string.note_share_dialog_title))
                                                             .setWechatListener(new ShareDialog2.OnShareClickListener() {
                                                               @Override
                                                               public void onClick() {
                                                                 ShareManager.getInstance()
                                                                             .shareWebPage(RankActivity.this, shareTitle, SHARE_URL,
                                                                                           SHARE_IMAGE_URL,
                                                                                           getString(R.string.rank_share_description));
                                                               }
                                                             })
                                                             .setWechatCircleListener(new ShareDialog2.OnShareClickListener() {
                                                               @Override
                                                               public void onClick() {
                                                                 ShareManager.getInstance()
                                                                             .shareWebPageToTimeline(RankActivity.this, shareTitle, SHARE_URL,
                                                                                                     SHARE_IMAGE_URL,
                                                                                                     getString(R.string.rank_share_description));
                                                               }
                                                             })
                                                             .showDialog();
      // Tapping outside closes the dialog, and once it is closed the isShowing check above allows
      // a new one to be built.
      shareDialog.setCanceledOnTouchOutside(true);
    }
  }
}
