/*
 * Provides a text button that shows and changes whether the user follows one item. The holder
 * first calls setState with the item's status and setFollowable with the item. A tap then either
 * asks the user to confirm an unfollow or, once a phone-state permission check passes, hands the
 * item and the current state to FollowStateManager. Progress and results come back through the
 * FollowStateListener callbacks. While attached to a window, the button also listens on the
 * default EventBus, so attached buttons showing an equal item update when its follow state changes
 * elsewhere.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ChoiceDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowButton extends AppCompatTextView implements View.OnClickListener, FollowStateListener {
    private final String TAG = getClass().getSimpleName();
    private Drawable backgroundDrawable;
    private int textColor;

    private Followable followable;
    /**
     * Holds the last state passed to setState; onClick reads it to choose between unfollowing and
     * following.
     */
    private int mState;

    private int visibility = -1;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Custom attributes may supply the unfollowed background and text color; onCancelled
        // restores both later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FollowButton);
        try {
            // The text color defaults to calendar_primary.
            backgroundDrawable = typedArray.getDrawable(R.styleable.FollowButton_follow_background);
            textColor = typedArray.getColor(R.styleable.FollowButton_follow_text_color,
                    getResources().getColor(R.color.calendar_primary));
        } catch (Exception e) {

        } finally {
            typedArray.recycle();
            // This runs in finally, so a missing or unreadable background attribute still leaves
            // the default oval background.
            if (backgroundDrawable == null) {
                backgroundDrawable = getContext().getDrawable(R.drawable.follow_btn_oval_bg);
            }
        }
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration pairs with the unregister in onDetachedFromWindow, so only attached buttons
        // receive state change events.
        EventBus.getDefault().register(this);
    }

    private void init() {
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
        setBackground(backgroundDrawable);
        setTextColor(textColor);
    }

    public void setFollowable(Followable followable) {
        this.followable = followable;
    }

    @Override
    public void setState(int state) {
        // Every state first makes the button visible, so a button hidden by INVALID reappears when
        // a real state arrives.
        setVisibility(View.VISIBLE);
        switch (state) {
            case FollowResponse.NOT_FOLLOWED:
                onCancelled();
                break;
            case FollowResponse.FOLLOWED:
                onSubscribed();
                break;
            case FollowResponse.FOLLOWING:
                onSubscribing();
                break;
            case FollowResponse.UNFOLLOWING:
                onUnsubscribing();
                break;
            // INVISIBLE keeps the button's space in the layout, so the row does not shift.
            case FollowResponse.INVALID:
                setVisibility(View.INVISIBLE);
                break;

        }
        // An unknown state changes nothing on screen but is still stored, and later taps act on
        // it.
        mState = state;
    }

    public void follow() {
        // Calling follow() before setFollowable throws rather than fetching state for no item.
        if (this.followable == null) throw new IllegalStateException("you have not set follow id");
        FollowStateManager.fetchFollowState(followable, this);
    }

    @Override
    public void onNormal() {
    }

    @Override
    public void onSubscribed() {
        // The followed look is fixed here; onCancelled switches back to the attribute-derived
        // background and color.
        setBackground(getContext().getDrawable(R.drawable.follow_btn_oval_bg_subscribed));
        setTextColor(getContext().getColor(R.color.white));
        setText(R.string.subscribed);
        setClickable(true);
    }

    @Override
    public void onSubscribing() {
        setText(R.string.subscribing);
        // Clicks stay off until the result state arrives, which prevents a second toggle while one
        // is pending; background and color keep their previous look.
        setClickable(false);
    }

    @Override
    public void onCancelled() {
        setBackground(backgroundDrawable);
        setTextColor(textColor);
        setText(R.string.subscribe);
        setClickable(true);
    }

    @Override
    public void onUnsubscribing() {
        setText(R.string.subscribe_canceling);
        setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (this.followable == null) {
            Log.d("Calendar", "you have not set follow id");
        } else {
            // Counts the tap before acting: 'UnfollowTotal' when already followed, else
            // 'ConsTotal', tagged with the category name and with the item name under a
            // per-category key.
            EventTracker.with((mState == FollowResponse.FOLLOWED) ? "UnfollowTotal" : "ConsTotal"
                    , TrackingConstants.EventTypeNames.CLICK)
                    .addProp("type", followable.getCategoryName())
                    .addProp(getName(followable.getCategoryId()), followable.getName())
                    .send();

            // Unfollowing needs confirmation from a bottom sheet; following goes straight to the
            // manager once the permission is granted.
            if (mState == FollowResponse.FOLLOWED) {
                showCancelDialog();
            } else {
                if (!hasPhoneStatePermission(getContext())) {
                    showPermissionDialog();
                } else {
                    FollowStateManager.toggleFollow(followable, mState, this);
                }
            }
        }
    }

    /**
     * Maps the category id to the tracking key for the item name: 3 gives MovieName, 4 TVName, 5
     * ShowName, and 2 or any other id falls back to StarName.
     */
    private String getName(int categoryId) {
        String name = "StarName";
        switch (categoryId) {
            case 2:
                name = "StarName";
                break;
            case 3:
                name = "MovieName";
                break;
            case 4:
                name = "TVName";
                break;
            case 5:
                name = "ShowName";
                break;
        }
        return name;
    }

    private void showCancelDialog() {
        LeBottomSheet bottomSheet = new LeBottomSheet(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cancel_subscribe_layout, null);
        TextView cancelTitle = (TextView) view.findViewById(R.id.cancel_subscribe_title);
        // The confirmation title names the item being unfollowed.
        cancelTitle.setText(getContext().getString(R.string.msg_cancel_subscribe, followable.getName()));
        view.findViewById(R.id.cancel_subscribe).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mState as it is when the confirm button is tapped, which is FOLLOWED
                // unless an event changed it while the sheet was open.
                FollowStateManager.toggleFollow(followable, mState, FollowButton.this);
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });
        view.findViewById(R.id.discard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });
        bottomSheet.setStyle(view);
        bottomSheet.appear();
    }

    private void showLoginDialog() {
        ChoiceDialogs.showBottomSheet(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start((Activity) getContext());
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new String[]{getContext().getString(R.string.login_right_now), getContext().getString(R.string.alert_later)},
                getContext().getString(R.string.please_login), null, false);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
    }

    @Subscribe
    public void onFollowStateChange(FollowChangeEvent event) {
        Followable followable = event.followable;
        // Relies on Followable.equals to match the changed item with this button's item; the
        // status is copied onto the held object so both agree before the look is updated.
        if (followable.equals(this.followable)) {
            this.followable.setStatus(followable.getStatus());
            setState(followable.getStatus());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so no event reaches a detached button.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private boolean hasPhoneStatePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        // Checks the grant through PackageManager for this app's package rather than requesting
        // the permission at runtime.
        return PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
    }

    private void showPermissionDialog() {
        final LeBottomSheet bottomSheet = new LeBottomSheet(getContext());
        // Touching outside does not close the sheet, so the user must pick one of its two buttons.
        bottomSheet.getmDialog().setCanceledOnTouchOutside(false);
        bottomSheet.setStyle(5, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On API 9 and later the intent opens this app's details page in system
                        // settings; the other branch targets the older settings screen by class
                        // name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings",
                                    "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName",
                                    getContext().getPackageName());
                        }
                        getContext().startActivity(intent);
                        // The sheet closes after settings is launched; the permission is not
                        // checked again here, so the user must tap the button again.
                        bottomSheet.disappear();
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheet.disappear();
                    }
                },
                null,
                new String[]{getResources().getString(R.string.goto_setting), getResources().getString(R.string.exit)},
                null,
                Html.fromHtml(getResources().getString(R.string.need_phone_permissions)),
                null,
                getResources().getColor(R.color.blue_1), false);
        bottomSheet.appear();
    }
}
