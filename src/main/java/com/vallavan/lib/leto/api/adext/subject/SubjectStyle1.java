/*
 * Style-1 subject panel with a reward title, a main button, an optional normal-claim button, a
 * close icon shown after a countdown, and a coin/money summary. `loadConfig` binds the child views
 * and listeners, and `onAttachedToWindow` reads `normalClaimButton`, which only `loadConfig`
 * assigns. The main button's action follows `clickMode`: play the video, close, or send a custom
 * close. Claims, video completion, the coin-limit dialog and `setButtonState(1)` all move the
 * panel to close mode. With `customLogic` off, coins are granted through `addCoin` and the server
 * result updates the title and balance. With it on, only events are sent and the balance is
 * refreshed.
 */
package com.vallavan.lib.leto.api.adext.subject;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.ExtendedAd;
import com.vallavan.lib.leto.api.adext.util.DrawableUtil;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONObject;

public class SubjectStyle1 extends BaseSubjectView {
    private ImageView iconView;
    private ImageView iconBackView;
    private TextView titleView;
    private TextView videoButton;
    private ImageView closeView;
    private TextView myCoinText;
    private View myCoinContainer;
    private TextView myMoneyText;
    private TextView withdrawDeltaText;
    private TextView withdrawDeltaMoneyText;
    private TextView normalClaimButton;
    private TextView closeCountdownText;
    /**
     * Holds only a bitmap decoded from base64 data, which this view owns and recycles on detach;
     * icons loaded from a URL are not kept here.
     */
    private Bitmap iconBitmap;
    /**
     * 0 plays the video, 1 closes the panel, 2 sends the custom-close event.
     */
    private int clickMode;
    /**
     * Seconds left before the close icon appears; `countdownRunnable` decrements it once per
     * second.
     */
    private int countdown = 3;

    public SubjectStyle1(Context context, int adId, int styleId, ExtendedAd.AdInfo adInfo, ILetoContainer container) {
        super(context, adId, styleId, adInfo, container);
        clickMode = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With default logic and no claim button, the base coin is granted on attach without any
        // press. For example, with coin 10 and ratio 3, the base grant is 10 coins, and a finished
        // video later adds 30 - 10 = 20.
        if (!customLogic) {
            if (normalClaimButton.getVisibility() != VISIBLE) {
                final Context context = getContext();
                HttpCallbackDecode httpCallback = new HttpCallbackDecode(context, null) {

                    @Override
                    public void onDataSuccess(Object data) {
                        handleAddCoin((AddCoinResultBean) data);
                    }

                    public void handleAddCoin(AddCoinResultBean addCoinResultBean) {
                        coinAdded = true;
                        addedCoin += addCoinResultBean.getAdd_coins();
                        refreshCoins();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Here the coin-limit dialog's click does nothing, unlike
                        // `showCoinLimitDialog`, which also switches the panel to close mode.
                        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                            MGCDialogUtil.showCoinLimit(context, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                };

                addCoin(coin, httpCallback);
            }
        } else {
            // With custom logic nothing is granted locally; the balance is refreshed only when
            // coins are shown.
            if (adData.showCoins) {
                refreshCoins();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Recycles the bitmap only if it has not been recycled already, then drops the reference
        // so it cannot be reused.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = null;
    }

    @Override
    public void loadConfig(JSONObject config) {
        super.loadConfig(config);
        Context context = getContext();

        // View ids are resolved by resource name through `MResource`, so the layout must define
        // each of these names.
        iconView = contentView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        iconBackView = contentView.findViewById(MResource.getIdByName(context, "R.id.icon_back"));
        titleView = contentView.findViewById(MResource.getIdByName(context, "R.id.title"));
        myCoinContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.my_coin_container"));
        videoButton = contentView.findViewById(MResource.getIdByName(context, "R.id.video"));
        closeView = contentView.findViewById(MResource.getIdByName(context, "R.id.close"));
        myCoinText = contentView.findViewById(MResource.getIdByName(context, "R.id.my_coin"));
        myMoneyText = contentView.findViewById(MResource.getIdByName(context, "R.id.my_money"));
        closeCountdownText = contentView.findViewById(MResource.getIdByName(context, "R.id.close_countdown"));
        normalClaimButton = contentView.findViewById(MResource.getIdByName(context, "R.id.normal_claim"));
        withdrawDeltaText = contentView.findViewById(MResource.getIdByName(context, "R.id.withdraw_delta"));
        withdrawDeltaMoneyText = contentView.findViewById(MResource.getIdByName(context, "R.id.withdraw_delta_money"));

        videoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decides what the main button does from the current mode; mode 0, like any
                // unknown value, plays the video.
                switch (clickMode) {
                    case 1:
                        handleClose();
                        break;
                    case 2:
                        notifyCustomClose();
                        break;
                    default:
                        showVideo();
                        break;
                }
            }
        });

        // The close icon stays hidden until `countdownRunnable` reaches 0, so the panel cannot be
        // dismissed that way sooner.
        closeView.setVisibility(INVISIBLE);
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClose();
            }
        });

        closeCountdownText.setVisibility(VISIBLE);
        closeCountdownText.setText(String.valueOf(countdown));
        // With countdown 3, the text reads 3, then 2 and 1 at one-second steps; at 0 the text
        // hides and the close icon appears, about 3 seconds in.
        mainHandler.postDelayed(countdownRunnable, 1000);

        if (!TextUtils.isEmpty(adData.iconUrl)) {
            // URLs starting with "http" load through Glide with a default icon. Any other value is
            // decoded as base64, with a "data:image" prefix cut at the first comma. A decode
            // failure is swallowed and leaves the icon unchanged.
            if (adData.iconUrl.startsWith("http")) {
                GlideUtil.load(context, adData.iconUrl, iconView, MResource.getIdByName(context, "R.drawable.leto_adext_default_icon"));
            } else {
                try {
                    String base64 = adData.iconUrl;
                    if (base64.startsWith("data:image")) {
                        base64 = base64.split(",")[1];
                    }
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    iconBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    iconView.setImageBitmap(iconBitmap);
                } catch (Throwable e) {
                }
            }
        }

        // With no configured title, the title shows the base coin count, e.g. coin 10 gives the
        // reward text for 10 coins.
        if (TextUtils.isEmpty(adData.title)) {
            setRewardText(coin);
        } else {
            titleView.setText(adData.title);
        }

        // With no multiplier, the main button's compound drawables are removed so it shows text
        // only.
        if (ratio <= 1) {
            videoButton.setCompoundDrawables(null, null, null, null);
        }

        String btnText = adData.buttonText;
        if (TextUtils.isEmpty(btnText)) {
            // The default text is a close label when ratio <= 1; otherwise the video multiplier,
            // e.g. "X3" for ratio 3.
            if (ratio <= 1) {
                btnText = "关闭";
            } else {
                btnText = String.format("看视频金币 X%d", ratio);
            }
        }
        videoButton.setText(btnText);

        // Ratio > 1 means the button plays the video (mode 0). Otherwise it closes (mode 1), or
        // sends a custom close (mode 2) when `customClose` is set.
        clickMode = 0;
        if (ratio <= 1) {
            if (TextUtils.isEmpty(customClose)) {
                clickMode = 1;
            } else {
                clickMode = 2;
            }
        }

        if (!TextUtils.isEmpty(adData.buttonColor)) {
            int color = Color.parseColor(adData.buttonColor);
            // The button background is cast to `StateListDrawable`, so the layout must give the
            // button one for tinting to apply.
            DrawableUtil.tintBackground((StateListDrawable) videoButton.getBackground(), color);
        }

        // The claim button appears only when the ad allows it and there is a multiplier to forgo.
        normalClaimButton.setVisibility(adData.showNormalClaim && ratio > 1 ? VISIBLE : GONE);
        if (TextUtils.isEmpty(adData.normalClaimText)) {
            normalClaimButton.setText("领取");
        } else {
            normalClaimButton.setText(adData.normalClaimText);
        }

        // When the main button stands alone it gets 60dp of horizontal padding on each side.
        if (normalClaimButton.getVisibility() != VISIBLE) {
            videoButton.setPadding(DensityUtil.dip2px(context, 60), 0, DensityUtil.dip2px(context, 60), 0);
        }

        normalClaimButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // `coinAdded` is set before the request so repeated taps cannot claim twice while
                // it is in flight; a failure resets it so the user can retry.
                if (!coinAdded) {
                    coinAdded = true;

                    if (!customLogic) {
                        final Context context = getContext();
                        HttpCallbackDecode httpCallback = new HttpCallbackDecode(context, null) {

                            @Override
                            public void onDataSuccess(Object data) {
                                handleAddCoin((AddCoinResultBean) data);
                            }

                            // On success, the title shows the total granted, the main button
                            // becomes a plain close button, and the claim button is hidden.
                            public void handleAddCoin(AddCoinResultBean addCoinResultBean) {
                                addedCoin += addCoinResultBean.getAdd_coins();
                                setRewardText(addedCoin);
                                clickMode = 1;
                                videoButton.setText("关闭");
                                videoButton.setCompoundDrawables(null, null, null, null);
                                videoButton.setPadding(DensityUtil.dip2px(context, 60), 0,
                                        DensityUtil.dip2px(context, 60), 0);

                                normalClaimButton.setVisibility(GONE);
                                refreshCoins();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                coinAdded = false;
                                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                                    showCoinLimitDialog();
                                }
                            }
                        };

                        addCoin(coin, httpCallback);
                    } else {
                        notifyNormalClaim();
                        clickMode = 1;
                        videoButton.setText("关闭");
                        videoButton.setCompoundDrawables(null, null, null, null);
                        videoButton.setPadding(DensityUtil.dip2px(context, 60), 0,
                                DensityUtil.dip2px(context, 60), 0);

                        normalClaimButton.setVisibility(GONE);

                        if (adData.showCoins) {
                            refreshCoins();
                        }
                    }
                }
                return true;
            }
        });

        // `INVISIBLE` keeps the summary's layout space. Cached values are shown only once the coin
        // config is initialised; otherwise the balance is fetched first.
        if (!MGCSharedModel.isShowMyCoins) {
            myCoinContainer.setVisibility(INVISIBLE);
        } else {
            myCoinContainer.setVisibility(adData.showCoins ? VISIBLE : INVISIBLE);
            if (adData.showCoins) {
                if (MGCSharedModel.isCoinConfigInited()) {
                    showCoinInfo();
                } else {
                    refreshCoins();
                }
            }
        }
    }

    /**
     * Money is coins divided by `coinRmbRatio` as a float with two decimals. For example, 2500
     * coins at ratio 10000 gives "0.25元". If `minWithdrawCoin` is 3000, the gap is 500 coins,
     * shown as "0.05元"; with no gap, both withdraw texts are cleared.
     */
    private void showCoinInfo() {
        myCoinText.setText(String.valueOf(MGCSharedModel.myCoin));
        myMoneyText.setText(String.format("%.02f元", (float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio));

        int withdrawDelta = MGCSharedModel.minWithdrawCoin - MGCSharedModel.myCoin;
        if (withdrawDelta > 0) {
            withdrawDeltaText.setText("距离提现还差");
            withdrawDeltaMoneyText.setText(String.format("%.02f元", (float) withdrawDelta / MGCSharedModel.coinRmbRatio));
        } else {
            withdrawDeltaText.setText("");
            withdrawDeltaMoneyText.setText("");
        }
    }

    /**
     * Once the user dismisses the limit dialog, the panel switches to close mode, hides the claim
     * button and sets the title to the daily-limit message.
     */
    private void showCoinLimitDialog() {
        final Context context = getContext();

        MGCDialogUtil.showCoinLimit(context, new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickMode = 1;
                videoButton.setText("关闭");
                videoButton.setCompoundDrawables(null, null, null, null);
                videoButton.setPadding(DensityUtil.dip2px(context, 60), 0,
                        DensityUtil.dip2px(context, 60), 0);

                normalClaimButton.setVisibility(GONE);
                titleView.setText("今日可获得金币已达到上限");
            }
        });
    }

    /**
     * On success this reads the values in `MGCSharedModel` rather than fields of the returned
     * bean; failures fall to `HttpCallbackDecode`'s default handling.
     */
    @Override
    public void refreshCoins() {
        final Context context = getContext();
        HttpCallbackDecode getCoinCallback = new HttpCallbackDecode(context, null) {

            @Override
            public void onDataSuccess(Object data) {
                handleUserCoin((GetUserCoinResultBean) data);
            }

            public void handleUserCoin(GetUserCoinResultBean getUserCoinResultBean) {
                showCoinInfo();
            }
        };
        MGCApiUtil.getUserCoin(context, getCoinCallback);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void setButtonText(String text) {
        super.setButtonText(text);
        videoButton.setText(text);
    }

    /**
     * State 0 closes the panel through `handleClose` and state 1 switches the main button to close
     * mode; other values are ignored.
     */
    @Override
    public void setButtonState(int state) {
        super.setButtonState(state);
        switch (state) {
            case 0:
                handleClose();
                break;
            case 1:
                videoButton.setText("关闭");
                clickMode = 1;
                videoButton.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    /**
     * Builds the reward title with only the number coloured 0xFFFF9500, between the fixed text
     * before and after it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setRewardText(int coinNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append("获得").append(String.valueOf(coinNum), new ForegroundColorSpan(0xFFFF9500), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("金币");
        titleView.setText(builder);
    }

    /**
     * Reschedules itself every second while `countdown` is positive; the final run reveals the
     * close icon and does not repost.
     */
    private Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                closeCountdownText.setText(String.valueOf(countdown));
                mainHandler.postDelayed(countdownRunnable, 1000);
            } else {
                closeCountdownText.setVisibility(INVISIBLE);
                closeView.setVisibility(VISIBLE);
            }
        }
    };

    @Override
    public void onApiSuccess(ApiContainer.ApiName name, Object result) {
        // The base class runs first, so `videoViewed` is set and the video-close event is sent
        // before the panel switches to close mode.
        super.onApiSuccess(name, result);
        if (name == ApiContainer.ApiName.SHOW_VIDEO) {
            clickMode = 1;
            videoButton.setText("关闭");
            videoButton.setCompoundDrawables(null, null, null, null);
            normalClaimButton.setVisibility(GONE);
            if (!customLogic) {
                final Context context = getContext();
                HttpCallbackDecode httpCallback = new HttpCallbackDecode(context, null) {

                    @Override
                    public void onDataSuccess(Object data) {
                        handleAddCoin((AddCoinResultBean) data);
                    }

                    public void handleAddCoin(AddCoinResultBean addCoinResultBean) {
                        addedCoin += addCoinResultBean.getAdd_coins();
                        setRewardText(addedCoin);
                        refreshCoins();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                            showCoinLimitDialog();
                        }
                    }
                };
                // The video reward is `coin` × `ratio`, less the base coin if it was already
                // granted. With coin 10 and ratio 3, that is 20 after a claim or auto-grant, or 30
                // without one.
                addCoin(coin * ratio - (coinAdded ? coin : 0), httpCallback);
            } else {
                if (adData.showCoins) {
                    refreshCoins();
                }
            }
        }
    }
}
