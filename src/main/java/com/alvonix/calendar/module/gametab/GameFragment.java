/*
 * Hosts a game-center home fragment as a child of this tab and keeps it in step with the tab's
 * visibility. setUserVisibleHint stores the hint and calls updateVisibility. That method forwards
 * the hint to the child once the view exists. When the tab is visible, view and activity are
 * created and a user is logged in, it also syncs that user's uid to Leto. From attach to detach
 * the fragment listens on EventBus so a login re-initialises Leto, and each lazy resume posts a
 * GameResumeEvent to RxBus that its own throttled subscription receives.
 */
package com.alvonix.calendar.module.gametab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.minigame.GameCenterHomeFragment;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.VLazyFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends VLazyFragment {

    private static final String TAG = "GameFragment";
    public static final String PLAY_MINI_GAME = "play_mini_game";

    /**
     * Child fragment shown in R.id.game_center; created in the constructor and created again in
     * initData or the resume handler if it is ever null.
     */
    private GameCenterHomeFragment homeFragment;

    /**
     * Holds the RxBus subscription; cleared in onDestroyView and refilled by initData when the
     * view is built again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stamped with the wall-clock time whenever updateVisibility starts a sync attempt.
     */
    private long lastSyncTime = 0l;

    /**
     * Lifecycle flags read by updateVisibility; userVisible mirrors the latest hint, onDestroyView
     * resets viewCreated, and activityCreated stays true once set.
     */
    protected boolean userVisible = false;
    protected boolean viewCreated = false;
    protected boolean activityCreated = false;

    public GameFragment() {
        homeFragment = GameCenterHomeFragment.getInstance(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with unregister in onDetach, so onAccountEvent receives events only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public Object newP() {
        return null;
    }

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_tab_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // throttleFirst passes the first GameResumeEvent and drops others for 5 seconds, so
        // resumes at 0 s, 2 s and 6 s are handled at 0 s and 6 s.
        Disposable disposable = RxBus.getInstance().observe(GameResumeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The raw Consumer receives Object, so a cast is needed; ofType upstream ensures
                // the value is a GameResumeEvent.
                GameResumeEvent event = (GameResumeEvent) o;
                onResumeEvent(event);
            }

            public void onResumeEvent(GameResumeEvent event) throws Exception {
                if (homeFragment == null) {
                    homeFragment = GameCenterHomeFragment.getInstance(0);
                }
            }
        });
        disposables.add(disposable);

        if (homeFragment == null) {
            homeFragment = GameCenterHomeFragment.getInstance(0);
        }
        // The tag check stops a second copy being added when the child fragment manager already
        // holds one, for example after the view is rebuilt.
        if (getChildFragmentManager().findFragmentByTag("GameCenterHomeFragment") == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.game_center, homeFragment, "GameCenterHomeFragment")
                    .commit();
        }
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Log.i(TAG, "GameFragment onResume");
        // Received by the throttled subscription that initData registered on the same shared bus.
        RxBus.getInstance().post(new GameResumeEvent());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "GameFragment onViewCreated");
        viewCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "GameFragment onActivityCreated");
        activityCreated = true;
    }

    protected void updateVisibility() {
        Log.e(TAG, "GameFragment onVisibilityChanged");
        // The hint reaches the child only after this fragment's view exists.
        if (viewCreated && homeFragment != null) {
            homeFragment.setUserVisibleHint(userVisible);
        }
        // Sync needs all three flags; onViewCreated and onActivityCreated set theirs without
        // running this check, so the next visibility hint is what triggers it.
        if (userVisible && viewCreated && activityCreated) {
            lastSyncTime = System.currentTimeMillis();
            if (AccountManager2.getUser() != null) {
                Leto.getInstance().syncAccount(getActivity(), AccountManager2.getUser().getUid(), null, true, new SyncUserInfoListener() {
                    @Override
                    public void onSuccess(LoginResultBean loginResultBean) {
                        Log.e(TAG, "syncAccount onSuccess");
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Log.e(TAG, "syncAccount onFail");
                    }
                });
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // clear disposes the subscription but leaves the composite open for the next initData.
        disposables.clear();
    }

    /**
     * Called when the fragment's visibility changes
     *
     * @param isVisibleToUser Whether the fragment is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        updateVisibility();
    }

    public void handleMintageRequest(MintageRequest mintageRequest) {
        int coins = mintageRequest.getCoin();
        Map<String, Object> map = new HashMap<>();
        map.put("reward_coins", coins);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Only a login re-initialises Leto with the user's uid; other statuses are ignored.
        if (event.getStatus() == AccountEvent.STATUS_LOGIN) {
            if (AccountManager2.getUser() != null) {
                Leto.init(App.instance, AccountManager2.getUser().getUid(), null, null, null);
            }
        }
    }
}
