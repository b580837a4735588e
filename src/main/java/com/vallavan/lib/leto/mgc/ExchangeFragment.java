/*
 * Shows a screen where the user's coin balance can be exchanged for one of several withdraw
 * options fetched from the server, listed in a two-column grid. onCreateView looks up views and
 * strings by resource name and picks channel-specific labels. onActivityCreated shows a loading
 * dialog, requests the option list and asks ApiContainer for a feed ad, which arrives later in
 * onApiSuccess. onResume redraws the balance from the shared model and requests a fresh coin
 * count. The loaded list bean is shared state: the adapter reads it to count and bind items, item
 * taps rewrite its selection flags, and validateAndWithdraw reads those flags to find the chosen
 * option before checking the balance and submitting.
 */
package com.vallavan.lib.leto.mgc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawItem;
import com.vallavan.lib.leto.mgc.bean.WithdrawListResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawResultBean;
import com.vallavan.lib.leto.mgc.holder.WithdrawItemHolder;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;

public class ExchangeFragment extends Fragment implements ApiContainer.IApiResultListener {
    private View rootView;
    private RecyclerView pointList;
    private Button withdrawButton;
    private TextView service;
    private TextView coin;
    private TextView money;
    private TextView hintLabel;
    private TextView hint;
    private TextView amountTitle;
    private LinearLayout serviceLayout;
    private View feedLayout;
    private FrameLayout extraArea;
    private ApiContainer apiContainer;

    /**
     * Null until the list request succeeds. While it is null, the adapter reports zero items and a
     * withdraw tap does nothing.
     */
    private WithdrawListResultBean withdrawListResultBean;

    /**
     * Display strings below are read from resources in onCreateView. coinDollar can later be
     * replaced by a channel literal or by MGCSharedModel.coin_name.
     */
    private String approximate;
    private String selectError;
    private String loading;
    private String loadingError;
    private String error;
    private String customerServiceError;
    private String security;
    private String useNewMobile;
    private String coinDollar;
    private String getCoinError;

    /**
     * Set in onCreate before any view exists. isChannel calls equals on it, so it must be non-null
     * by the time onCreateView runs.
     */
    private String channel_id;
    private boolean isGeneralMode = false;
    private boolean isDefaultChannel = false;
    /**
     * True once a feed ad view has been added to extraArea. onActivityCreated uses it to destroy
     * an ad that is still shown before requesting a new one.
     */
    private boolean isFeedAdDisplayed;

    /**
     * Chosen by validateAndWithdraw. requestWithdraw reads its point id, so it must be non-null
     * there.
     */
    private WithdrawItem currentWithdrawItem;
    /**
     * Ad obtained from apiContainer by id. It is destroyed and cleared in onActivityCreated and
     * onDestroyView.
     */
    private FeedAd feedAd;

    @Keep
    public static ExchangeFragment create() {
        return new ExchangeFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel_id = BaseAppUtil.getChannelID(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        // Layout, view ids and strings are looked up by name through MResource, not through
        // generated R fields.
        rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_exchange_fragment"), container, false);
        pointList = rootView.findViewById(MResource.getIdByName(context, "R.id.list"));
        withdrawButton = rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw"));
        coin = rootView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        money = rootView.findViewById(MResource.getIdByName(context, "R.id.money"));
        hint = rootView.findViewById(MResource.getIdByName(context, "R.id.hint"));
        hintLabel = rootView.findViewById(MResource.getIdByName(context, "R.id.hint_label"));
        serviceLayout = rootView.findViewById(MResource.getIdByName(context, "R.id.service_container"));
        service = rootView.findViewById(MResource.getIdByName(context, "R.id.service"));
        amountTitle = rootView.findViewById(MResource.getIdByName(context, "R.id.amount_title"));
        feedLayout = rootView.findViewById(MResource.getIdByName(context, "R.id.feed_panel"));
        extraArea = rootView.findViewById(MResource.getIdByName(context, "R.id.extra_container"));

        loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        loadingError = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_withdraw_list"));
        approximate = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_approximate"));
        coinDollar = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        error = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_sign_in_failed"));
        selectError = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_no_withdraw_item_selected"));
        security = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_use_old_mobile"));
        customerServiceError = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_continue"));
        useNewMobile = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_use_new_mobile"));
        /* 获取金币接口调用行为：失败 */
        getCoinError = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_user_coin"));

        // Shows the cached balance at once. onResume later refreshes it from the server.
        coin.setText(String.valueOf(MGCSharedModel.myCoin));

        // 步数宝渠道
        if (isChannel(AppChannel.BUSHUBAO)) {
            isGeneralMode = false;
            isDefaultChannel = false;
            coinDollar = "燃力";
            hintLabel.setText("兑换说明");
            withdrawButton.setText("立即兑换");
            amountTitle.setText("兑换燃力");
            serviceLayout.setVisibility(View.VISIBLE);
        } else {
            isGeneralMode = true;
            isDefaultChannel = true;
            serviceLayout.setVisibility(View.GONE);
        }


        // The tap does nothing unless a customer-service listener has been registered on the Leto
        // instance.
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Leto.getInstance().getLetoCustomerServiceListener() != null) {
                    Leto.getInstance().getLetoCustomerServiceListener().onCall();
                }
            }
        });
        // A non-empty coin name from the shared model overrides both the resource string and the
        // channel literal set above.
        if (!TextUtils.isEmpty(MGCSharedModel.coin_name)) {
            coinDollar = MGCSharedModel.coin_name;
        }
        // The value is myCoin times ex_third_coins, formatted with two decimals. For example, 1500
        // coins at a rate of 0.01 gives 15.00, shown as "(" + approximate + "15.00" + coinDollar +
        // ")".
        money.setText(String.format("(%s%.02f%s)", approximate, (MGCSharedModel.myCoin * MGCSharedModel.ex_third_coins), coinDollar));
        withdrawButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                validateAndWithdraw();
                return true;
            }
        });
        // Two columns, with a 16dp gap converted to pixels for the current display.
        pointList.setLayoutManager(new GridLayoutManager(context, 2));
        pointList.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(context, 16), false));
        // The adapter is attached before any data exists. It reports zero items until
        // showWithdrawList stores the bean and notifies it.
        pointList.setAdapter(new WithdrawItemAdapter());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is shown before the request starts. It is dismissed by
        // showWithdrawList on success or by showLoadListRetry on failure.
        DialogUtil.showDialog(getContext(), loading);

        loadWithdrawList();

        Context context = getContext();

        //广告
        if (null == apiContainer) {
            apiContainer = new ApiContainer(context, null, null);
        }

        // An ad still marked as displayed is destroyed through the container and then locally, so
        // only one ad is held before the next load.
        if (isFeedAdDisplayed && feedAd != null) {
            apiContainer.destroyFeedAd(ExchangeFragment.this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
            isFeedAdDisplayed = false;
        }
        // A new ad is requested only when none is held. The flag stays false until onApiSuccess
        // attaches its view.
        if (feedAd == null) {
            apiContainer.loadFeedAd(ExchangeFragment.this);
            isFeedAdDisplayed = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad is destroyed through the container before the container itself is destroyed and
        // cleared, because that first call needs the container.
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(ExchangeFragment.this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cached model first, so a slow or failed request still leaves the last
        // known values on screen.
        coin.setText(String.valueOf(MGCSharedModel.myCoin));
        money.setText(String.format("(%s%.02f%s)", approximate, (MGCSharedModel.myCoin * MGCSharedModel.ex_third_coins), coinDollar));
        Context context = getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                GetUserCoinResultBean getUserCoinResultBean = (GetUserCoinResultBean) data;
                updateCoinDisplay(getUserCoinResultBean);
            }

            @Override
            public void onFailure(String code, String msg) {
            }

            // Redraws from MGCSharedModel.myCoin rather than from fields of the returned bean.
            // Failures are ignored and leave the cached figures.
            public void updateCoinDisplay(GetUserCoinResultBean getUserCoinResultBean) {
                coin.setText(String.valueOf(MGCSharedModel.myCoin));
                money.setText(String.format("(%s%.02f%s)", approximate, (MGCSharedModel.myCoin * MGCSharedModel.ex_third_coins), coinDollar));

            }
        });
    }

    private boolean isChannel(AppChannel appChannel){
        // Compares the stored channel id with the enum's string value.
        return channel_id.equals(appChannel.getValue());
    }

    private void postToUiThread(Runnable r) {
        Activity activity = getActivity();
        // When the fragment is detached, getActivity is null and the runnable is dropped without
        // running.
        if (null != activity)
            activity.runOnUiThread(r);
    }

    /**
     * Does nothing until the list has loaded. Otherwise it picks the first selected item and
     * checks that the balance covers price / ex_third_coins, in whole coins. For example, a price
     * of 10 at a rate of 0.01 needs 1000 coins.
     */
    private void validateAndWithdraw() {
        if (withdrawListResultBean != null) {
            // Cleared so that a choice from an earlier tap is not reused when nothing is selected
            // now.
            currentWithdrawItem = null;

            for (WithdrawItem pointItem : withdrawListResultBean.getPoints()) {
                if (pointItem.isSelected()) {
                    currentWithdrawItem = pointItem;
                    break;
                }
            }

            Context context = getContext();


            if (null == currentWithdrawItem) {
                MGCDialogUtil.showErrorDialog(context, selectError);

                return;
            }
            boolean validate = false;

            // Math.round rounds halves up. For example, a price of 5 at a rate of 0.03 gives
            // 166.67, so 167 coins are needed and 166 fails.
            if (MGCSharedModel.myCoin >= Math.round(currentWithdrawItem.getPrice() / MGCSharedModel.ex_third_coins)) {
                validate = true;
            }
            if (validate) {
                requestWithdraw();
            } else {
                MGCDialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_mgc_not_enough_coin")));
            }
        }

    }

    /**
     * Requires currentWithdrawItem, which only validateAndWithdraw sets just before calling this.
     */
    private void requestWithdraw() {
        Context context = getContext();
        // On success, the fragment shows a confirmation and finishes the activity when it is
        // dismissed. Nothing is shown if the fragment is no longer attached.
        MGCApiUtil.withdraw(context, currentWithdrawItem.getPoint_id(), new HttpCallbackDecode(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                WithdrawResultBean withdrawResultBean = (WithdrawResultBean) data;
                onWithdrawSuccess(withdrawResultBean);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure handling is left to the base callback. The activity stays open for
                // another attempt.
                super.onFailure(code, msg);
            }

            public void onWithdrawSuccess(WithdrawResultBean withdrawResultBean) {
                DialogUtil.dismissDialog();
                final Activity activity = ExchangeFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                // The error-dialog helper is reused to show the confirmation. Its button finishes
                // the hosting activity.
                MGCDialogUtil.showErrorDialog(activity, activity.getString(MResource.getIdByName(activity, "R.string.leto_mgc_withdraw_request_submitted")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Both a failed request and a null result lead to the retry dialog, so the user either gets a
     * list or a choice to retry or leave.
     */
    private void loadWithdrawList() {
        Context context = getContext();
        MGCApiUtil.getWithdrawList(context, new HttpCallbackDecode(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                WithdrawListResultBean withdrawListResultBean = (WithdrawListResultBean) data;
                onWithdrawListLoaded(withdrawListResultBean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showLoadListRetry();
            }

            public void onWithdrawListLoaded(WithdrawListResultBean withdrawListResultBean) {
                if (withdrawListResultBean != null) {
                    showWithdrawList(withdrawListResultBean);
                } else {
                    showLoadListRetry();
                }
            }

        });
    }

    private void showLoadListRetry() {
        Context context = getContext();
        DialogUtil.dismissDialog();
        // The positive button shows the loading dialog again and repeats the request. Any other
        // button finishes the activity.
        MGCDialogUtil.showRetryDialog(context, loadingError, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DialogUtil.showDialog(getContext(), loading);
                    loadWithdrawList();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    private void showWithdrawList(WithdrawListResultBean withdrawListResultBean) {
        // The bean is stored before the UI update is posted, so validateAndWithdraw and the
        // adapter see the new list immediately.
        this.withdrawListResultBean = withdrawListResultBean;

        // The first option is preselected, so a withdraw can go ahead without a tap. getPoints
        // must be non-null at this point.
        if (!this.withdrawListResultBean.getPoints().isEmpty()) {
            this.withdrawListResultBean.getPoints().get(0).setSelected(true);
        }

        // Texts and the adapter are changed on the UI thread, and the loading dialog is closed
        // there after the grid refreshes.
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                hint.setText(withdrawListResultBean.getExplain());

                pointList.getAdapter().notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        });
    }


    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        // For LOAD_FEED_AD, the result is the int id used to fetch the ad from the container.
        if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            int adId = (int) result;
            feedAd = apiContainer.getFeedAd(adId);

            if (feedAd != null) {
                FeedAdView view = feedAd.getView();
                // The panel is revealed and the ad marked as displayed only when the ad has a
                // view. Without a view, feedAd is kept but nothing is shown.
                if (view != null) {
                    view.removeFromSuperview();
                    extraArea.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    feedLayout.setVisibility(View.VISIBLE);
                    isFeedAdDisplayed = true;
                }
            }

        }
    }

    /**
     * Failures are ignored, so the feed panel keeps whatever visibility the layout gave it.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isLoad) {
    }


    /**
     * Keeps a single selection by storing flags on the list's items, not in the adapter.
     */
    private class WithdrawItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((WithdrawItemHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public WithdrawItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            WithdrawItemHolder holder = WithdrawItemHolder.create(rootView.getContext());
            // One shared click listener serves all holders. The adapter itself handles taps.
            holder.setItemClickListener(this);
            return holder;
        }

        public void bindItemHolder(@NonNull WithdrawItemHolder holder, int position) {
            holder.bind(withdrawListResultBean.getPoints().get(position), position);
        }

        @Override
        public int getItemCount() {
            return null == withdrawListResultBean || null == withdrawListResultBean.getPoints() ? 0 : withdrawListResultBean.getPoints().size();
        }

        @Override
        public void onClick(View v) {
            // The tapped position is read from the view's tag as an int.
            int pos = (int) v.getTag();

            // Every flag is cleared before one is set, so exactly one item stays selected. The
            // whole grid is then redrawn so the previous choice is unmarked.
            for (WithdrawItem pointItem : withdrawListResultBean.getPoints()) {
                pointItem.setSelected(false);
            }
            withdrawListResultBean.getPoints().get(pos).setSelected(true);
            notifyDataSetChanged();
        }
    }

}
