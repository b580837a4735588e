/*
 * Builds the JVerify one-tap login screen configuration. The SDK's own logo, number field, slogan,
 * login button and privacy agreement row are placed through builder setters, and extra plain
 * Android views are layered on top as custom views. A back row in the navigation bar and the
 * WeChat and mobile entries in the bottom area forward their clicks to a LoginCallback, so the
 * caller decides what each one does. Most sizes and offsets come from integer and dimension
 * resources, so the layout can be tuned per configuration without code changes. getSource
 * separately picks a source tag from the running package name.
 */
package com.alvonix.calendar.module.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DimenUtil;

public class JVerifyHelper {

    /**
     * Receives the three clicks wired up in createLoginUiConfig: the back row, the WeChat entry
     * and the mobile entry.
     */
    public interface LoginCallback {

        void onWechatLoginClick();

        void onMobileLoginClick();

        void onBackClick();

    }

    /**
     * Returns "star_red" only when the running package is com.alvonix.starcalendar, otherwise
     * "star_green". App.instance must be set before the first call.
     */
    public static String getSource(){
        return  "com.alvonix.starcalendar".equals(App.instance.getPackageName())?"star_red":"star_green";
    }

    /**
     * Each call creates new views from context and captures callback in their click handlers
     * without a null check, so callback must be non-null and the views belong to the given
     * context.
     */
    public static JVerifyUIConfig createLoginUiConfig(Context context , LoginCallback callback) {

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        // The offsets and sizes given to the SDK setters are raw integers from resources whose
        // unit the SDK decides. The custom-view margins further down instead pass through
        // DimenUtil.dp2px.
        builder.setLogoOffsetY(context.getResources().getInteger(R.integer.jverify_logo_offset_y));
        builder.setNumFieldOffsetY(context.getResources().getInteger(R.integer.jverify_num_field_offset_y));
        builder.setStatusBarColorWithNav(true);
        builder.setStatusBarDarkMode(true);

        //logo properties
        builder.setLogoWidth(context.getResources().getInteger(R.integer.jverify_logo_width_height));
        builder.setLogoHeight(context.getResources().getInteger(R.integer.jverify_logo_width_height));
        // The logo and button images are named by resource name rather than by R id, so renaming
        // or removing those drawables is not caught at compile time; the checkbox images below
        // work the same way.
        builder.setLogoImgPath("ic_login_logo");
        builder.setNavTransparent(true);
        //mobile number properties
        builder.setNumberColor(context.getColor(R.color.text_color_1));
        builder.setNumberSize(context.getResources().getInteger(R.integer.jverify_num_text_size));

        //slogn properties

        builder.setSloganOffsetY(context.getResources().getInteger(R.integer.jverify_slogan_offset_y));
        builder.setSloganTextSize(context.getResources().getInteger(R.integer.jverify_text_size_12));
        builder.setSloganTextColor(context.getColor(R.color.text_color_10));

        //login button properties
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnText(context.getString(R.string.local_number_login));
        builder.setLogBtnTextSize(context.getResources().getInteger(R.integer.jverify_text_size_18));
        builder.setLogBtnOffsetY(context.getResources().getInteger(R.integer.jverify_log_btn_offset_y));
        builder.setLogBtnImgPath("selector_bg_login_button_click");
        builder.setLogBtnWidth(context.getResources().getInteger(R.integer.jverify_log_btn_width));
        builder.setLogBtnHeight(context.getResources().getInteger(R.integer.jverify_log_btn_height));




        //checkbox properties
        builder.setCheckedImgPath("img_checked_login");
        builder.setUncheckedImgPath("img_uncheck_login");
        //The checkbox is checked by default，set : true
        //The checkbox is not checked by default，set : false
        builder.setPrivacyState(true);

        // Takes two colors: one for the ordinary privacy text and one for the agreement name.
        builder.setAppPrivacyColor(context.getColor(R.color.text_color_10), context.getColor(R.color.login_privacy_color));

        //User agreement properties
        builder.setPrivacyText("登录即同意", "及", "","");

        builder.setPrivacyCheckboxSize(context.getResources().getInteger(R.integer.jverify_size_15));
        builder.setPrivacyCheckboxInCenter(true);
        builder.setPrivacyTextCenterGravity(true);
        builder.setPrivacyTextSize(context.getResources().getInteger(R.integer.jverify_text_size_12));
        builder.setPrivacyOffsetY(context.getResources().getInteger(R.integer.jverify_privacy_offset_y));

        //Custom agreement 1
        builder.setAppPrivacyOne(context.getString(R.string.app_privacy_one), "file:////android_asset/legal/legal.html");


        builder.enableHintToast(true, null);

        //Add the top navigation bar
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundColor(context.getColor(R.color.transparent));

            RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    context.getResources().getDimensionPixelSize(R.dimen.size_dimen_44));
            linearParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            linearParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            linearLayout.setLayoutParams(linearParam);

            ImageView backImage = new ImageView(context);
            backImage.setImageResource(R.drawable.icon_return);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The horizontal margins around the icon separate it from the screen edge on the left
            // and from the title on the right.
            params.setMargins(DimenUtil.dp2px(22), 0, DimenUtil.dp2px(25), 0);
            backImage.setLayoutParams(params);

            linearLayout.addView(backImage);

            TextView textView = new TextView(context);
            textView.setText(R.string.login_text);
            // TextView.setTextSize(float) uses sp, so this is 20 sp; every other TextView size set
            // in this method works the same way.
            textView.setTextSize(20);
            textView.setTextColor(context.getColor(R.color.text_color_1));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(titleParams);

            linearLayout.addView(textView);
            // The whole row is registered as the nav control, so a tap anywhere on the icon or the
            // title calls onBackClick.
            builder.addNavControlView(linearLayout, (clickContext, view) -> callback.onBackClick());


        // The three centered texts (app name, content tip and login hint) each get params pinned
        // to the parent top and centered horizontally. Only their top margins separate them, so
        // the three offset resources must increase in that order or the texts overlap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,
                DimenUtil.dp2px(context.getResources().getInteger(R.integer.jverify_app_name_offset_y)),
                0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


        TextView txtAppName = new TextView(context);
        txtAppName.setTextColor(context.getColor(R.color.text_color_1));

        txtAppName.setTextSize(22);
        txtAppName.setText(R.string.app_name);

        txtAppName.setLayoutParams(layoutParams);


        // false keeps the login page open when the view is tapped, and the empty handler means
        // these texts react to nothing.
        builder.addCustomView(txtAppName, false, (clickContext, view) -> {

        });

        // A new params object is needed here: txtAppName still holds the previous one, and editing
        // it would move that view too.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DimenUtil.dp2px(context.getResources().getInteger(R.integer.jverify_app_content_offset_y)), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


        TextView txtAppContent = new TextView(context);
        txtAppContent.setTextColor(context.getColor(R.color.text_color_10));
        txtAppContent.setTextSize(18);
        txtAppContent.setText(R.string.create_remimd_tips);

        txtAppContent.setLayoutParams(layoutParams);


        builder.addCustomView(txtAppContent, false, (clickContext, view) -> {

        });

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DimenUtil.dp2px(context.getResources().getInteger(R.integer.jverify_login_hint_offset_y)), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


        TextView txtLoginHint = new TextView(context);
        txtLoginHint.setTextColor(context.getColor(R.color.text_color_10));
        txtLoginHint.setTextSize(12);
        txtLoginHint.setText(R.string.jlogin_hint);

        txtLoginHint.setLayoutParams(layoutParams);


        builder.addCustomView(txtLoginHint, false, (clickContext, view) -> {

        });

        //自定义其他登录方式布局
        RelativeLayout otherLoginRelativeLayout = new RelativeLayout(context);

        // The bottom section is anchored to the parent bottom and lifted by the
        // jverify_other_login_offset_y bottom margin. It holds the divider row and, below it, the
        // two login entries.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DimenUtil.dp2px(context.getResources().getInteger(R.integer.jverify_other_login_offset_y)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Makes these params resolve any start or end values as left-to-right, whatever the
        // locale's direction.
        layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        otherLoginRelativeLayout.setLayoutParams(layoutParams);


        RelativeLayout llOtherLogin = new RelativeLayout(context);
        llOtherLogin.setGravity(Gravity.CENTER);
        // The id is required because llWayLayout is placed BELOW this view by id; without it, that
        // rule would reference nothing.
        llOtherLogin.setId(R.id.other_login_container_layout);

        RelativeLayout.LayoutParams llOtherLoginParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The size_dimen_48 margins on each side mark the outer ends of the divider lines, which
        // stretch from the centered text out to these edges.
        llOtherLoginParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.size_dimen_48), 0, context.getResources().getDimensionPixelSize(R.dimen.size_dimen_48), 0);
        llOtherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        llOtherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherLoginRelativeLayout.addView(llOtherLogin, llOtherLoginParams);


        TextView tvOtherLoginText = new TextView(context);
        tvOtherLoginText.setText(R.string.other_login_method);
        tvOtherLoginText.setTextColor(context.getColor(R.color.text_color_4));
        tvOtherLoginText.setTextSize(context.getResources().getInteger(R.integer.jverify_text_size_12));
        // The id lets the two line views be placed LEFT_OF and RIGHT_OF this text.
        tvOtherLoginText.setId(R.id.other_login_text_view);

        RelativeLayout.LayoutParams tvOtherLoginParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvOtherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvOtherLoginParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.size_dimen_16),0,context.getResources().getDimensionPixelSize(R.dimen.size_dimen_16),0);
        llOtherLogin.addView(tvOtherLoginText, tvOtherLoginParams);


        // With a MATCH_PARENT width plus LEFT_OF or RIGHT_OF, each line runs from the container
        // edge up to the text, and CENTER_VERTICAL aligns it with the middle of the text.
        ImageView ivLeftLineView = new ImageView(context);
        ImageView ivRightLineView = new ImageView(context);
        ivLeftLineView.setImageResource(R.drawable.other_login_way_left_line);
        ivRightLineView.setImageResource(R.drawable.other_login_way_right_line);
        RelativeLayout.LayoutParams leftLineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.size_dimen_3)
        );
        RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.size_dimen_3)
        );
        leftLineParams.addRule(RelativeLayout.LEFT_OF,R.id.other_login_text_view);
        leftLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLineParams.addRule(RelativeLayout.RIGHT_OF, R.id.other_login_text_view);
        rightLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        llOtherLogin.addView(ivLeftLineView, leftLineParams);
        llOtherLogin.addView(ivRightLineView, rightLineParams);

        RelativeLayout llWayLayout = new RelativeLayout(context);


        RelativeLayout.LayoutParams llWayLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The size_dimen_14 top margin sets the gap between the divider row and the login entries.
        llWayLayoutParams.setMargins(0,context.getResources().getDimensionPixelSize(R.dimen.size_dimen_14),0,0);
        llWayLayoutParams.addRule(RelativeLayout.BELOW,llOtherLogin.getId());
        llWayLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The WeChat column puts its icon above its label and sits on the left. The mobile column
        // is placed RIGHT_OF it with a size_dimen_64 gap, so this id must be set before that rule
        // is added.
        LinearLayout llWeChatLogin = new LinearLayout(context);
        llWeChatLogin.setGravity(Gravity.CENTER_HORIZONTAL);
        llWeChatLogin.setOrientation(LinearLayout.VERTICAL);
        llWeChatLogin.setId(R.id.wechat_login_container_layout);
        RelativeLayout.LayoutParams llWeChatLoginParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llWeChatLoginParams.setMargins(0,0,0,0);
        llWayLayout.addView(llWeChatLogin, llWeChatLoginParams);
        //手机号登录
        LinearLayout llPhoneLogin = new LinearLayout(context);
        llPhoneLogin.setGravity(Gravity.CENTER_HORIZONTAL);
        llPhoneLogin.setOrientation(LinearLayout.VERTICAL);
        llPhoneLogin.setId(R.id.mobile_login_container_layout);
        RelativeLayout.LayoutParams llPhoneLoginParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llPhoneLoginParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.size_dimen_64),0,0,0);
        llPhoneLoginParams.addRule(RelativeLayout.RIGHT_OF,llWeChatLogin.getId());
        llWayLayout.addView(llPhoneLogin, llPhoneLoginParams);

        // Both entries deliver clicks through ordinary view listeners straight to the callback,
        // not through the SDK's custom-view callback, whose handler further down is empty.
        llWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onWechatLoginClick();
            }
        });
        llPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMobileLoginClick();
            }
        });
        ImageView wechatImg = new ImageView(context);
        ImageView phoneImg = new ImageView(context);
        wechatImg.setImageResource(R.drawable.ic_wechat_login);
        phoneImg.setImageResource(R.drawable.ic_mobile_login);
        // One params object is shared by both icons, fixing each at size_dimen_32 square with a
        // size_dimen_6 gap beneath it; changing it changes both icons.
        LinearLayout.LayoutParams wechatImgParams = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.size_dimen_32),
                context.getResources().getDimensionPixelSize(R.dimen.size_dimen_32)
        );
        wechatImgParams.setMargins(0,0,0,context.getResources().getDimensionPixelSize(R.dimen.size_dimen_6));
        // Each icon is added before its label, so in the vertical columns the icon sits above the
        // text.
        llPhoneLogin.addView(phoneImg,wechatImgParams);
        llWeChatLogin.addView(wechatImg,wechatImgParams);
        //按钮文字
        TextView tvPhoneText = new TextView(context);
        tvPhoneText.setText(R.string.sms_verification_code_login);
        tvPhoneText.setTextColor(context.getColor(R.color.text_color_10));
        tvPhoneText.setTextSize(context.getResources().getInteger(R.integer.jverify_text_size_14));
        TextView tvWechatText = new TextView(context);
        tvWechatText.setText(R.string.wechat_login);
        tvWechatText.setTextColor(context.getColor(R.color.text_color_10));
        tvWechatText.setTextSize(context.getResources().getInteger(R.integer.jverify_text_size_14));
        // The two labels also share this single params object.
        LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        llPhoneLogin.addView(tvPhoneText,phoneTextParams);
        llWeChatLogin.addView(tvWechatText,phoneTextParams);
        otherLoginRelativeLayout.addView(llWayLayout,llWayLayoutParams);

        //自定义view
        builder.addCustomView(otherLoginRelativeLayout, false, (clickContext, view) -> {

        });

        // build() turns the settings collected above into the config object that the caller hands
        // to the SDK.
        return builder.build();
    }

}
