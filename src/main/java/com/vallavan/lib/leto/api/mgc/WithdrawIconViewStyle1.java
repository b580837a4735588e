/*
 * A badge style with a round avatar, a coin count and a money value. It binds its children on
 * first attach, loads the logged-in user's portrait and opens the withdraw flow when clicked. Drag
 * and dock stay off because their setters are empty, so the view remains where it is placed.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class WithdrawIconViewStyle1 extends BaseWithdrawIconView {

    private TextView coinText;
    private TextView moneyText;
    private ImageView avatarView;

    public WithdrawIconViewStyle1(Context context) {
        super(context);
    }

    public WithdrawIconViewStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithdrawIconViewStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFirstAttach() {
        Context context = getContext();
        // Ids are resolved by resource name at run time; the layout must contain coin, money and
        // avatar views, or later calls on these fields throw.
        coinText = findViewById(MResource.getIdByName(context, "R.id.coin"));
        moneyText = findViewById(MResource.getIdByName(context,"R.id.money"));
        avatarView = findViewById(MResource.getIdByName(context,"R.id.avatar"));

        // Clips the avatar to a rounded rect whose radius is half its width, which is a circle
        // when the view is square; this applies only on versions above LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            avatarView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth()/2);
                }
            });
            avatarView.setClipToOutline(true);
        }

        LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(context);
        // The portrait loads only when a login exists with a non-empty portrait; the last argument
        // is the default avatar drawable id.
        if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getPortrait())) {
            GlideUtil.load(context,loginResultBean.getPortrait(), avatarView,
                    MResource.getIdByName(context, "R.drawable.leto_mgc_default_avatar"));
        }
        
        // The base class reaches this listener on a tap through performClick, because it
        // intercepts every touch.
        setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                openWithdraw();
                return true;
            }
        }); 
    }

    /**
     * Empty, so the draggable flag keeps its false default.
     */
    @Override
    public void setDraggable(boolean draggable) {

    }

    /**
     * Empty, so the view never docks after a release.
     */
    @Override
    public void setDockable(boolean dockable) {

    }

    @Override
    public int getPixelHeight() {
        // 52 dp converted to pixels for the current density.
        return DensityUtil.dip2px(getContext(), 52);
    }

    @Override
    protected void onCoinUpdated() {
        // Money is coins divided by coinRmbRatio as a float, shown with two decimals; for example,
        // 1500 coins at a ratio of 1000 show 1.50元.
        coinText.setText(String.valueOf(MGCSharedModel.myCoin));
        moneyText.setText(String.format("%.02f元", MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
    }
}
