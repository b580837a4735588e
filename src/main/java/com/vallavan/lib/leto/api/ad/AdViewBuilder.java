/*
 * Builds two ad layouts in code, without XML, and returns each as a new view tree with no shared
 * state between calls. The banner is an image with a close button pinned to its corner, wrapped in
 * a vertical container. The video layout is a full-width black screen with a VideoView and a close
 * label plus timer at top left. It also has a sound checkbox at top right and a bottom bar holding
 * an icon, two text lines and a detail button. Neither method loads images, video or text, so a
 * caller fills these in afterwards by finding the fixed numeric ids given to the child views.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;

public class AdViewBuilder {

    /**
     * Both the image and the close button get the same listener, so the listener decides between
     * opening the ad and closing it by comparing the clicked view's id. The returned outer
     * container holds a single RelativeLayout, centred horizontally, that wraps the image and the
     * button.
     */
    public static View createBannerView(Context context,
                                        int maxHeight, int maxWidth,
                                        View.OnClickListener listener){


        LetoTrace.d("AdView", "initBannerHtmlView");
        LinearLayout _container = new LinearLayout(context);
        _container.setGravity(Gravity.BOTTOM);
        _container.setOrientation(LinearLayout.VERTICAL);
        _container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _container.setFocusable(true);
        _container.setFocusableInTouchMode(true);

        // These fixed ids let RelativeLayout rules refer to the image and the close button. The
        // caller's click listener can also tell them apart by id.
        int adContainerId = 99980;
        int adCloseBtnId = 99981;

        RelativeLayout adContainer = new RelativeLayout(context);
        adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        adContainer.setBackgroundColor(Color.TRANSPARENT);
        // No drawable is set on the image here. It stays empty until a caller finds it by its id
        // and loads the picture.
        ImageView adImage = new ImageView(context);
        adImage.setId(adContainerId);
        adImage.setOnClickListener(listener);
        adImage.setBackgroundColor(Color.TRANSPARENT);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // If the screen is no larger than the limit, the image fills its parent. Otherwise it is
        // clamped to the limit. For example, with width 1080 and maxWidth 720 the width becomes
        // 720 px.
        int imgWidth = DeviceInfo.getWidth(context)<= maxWidth?ViewGroup.LayoutParams.MATCH_PARENT:maxWidth;
        // Height follows the same rule as width. For example, with a screen height of 1920 and a
        // maxHeight of 300 the image is 300 tall, while a maxHeight of 2000 gives MATCH_PARENT.
        int imgHeight = DeviceInfo.getHeight(context)<=maxHeight?ViewGroup.LayoutParams.MATCH_PARENT:maxHeight;

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(imgWidth,imgHeight);
        // The image is added before the close button, and RelativeLayout draws later children on
        // top, so the button appears over the picture.
        adContainer.addView(adImage, imageLayoutParams);

        ImageView adCloseBtn = new ImageView(context);
        adCloseBtn.setId(adCloseBtnId);
        adCloseBtn.setOnClickListener(listener);
        // The close icon is looked up by name at run time. If the drawable is missing,
        // getIdentifier returns 0 and the button shows no image.
        int resId = context.getResources().getIdentifier("leto_scancode_cancel", "drawable", context.getPackageName());
        adCloseBtn.setImageResource(resId);
        RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button is pinned to the image's top-right corner, with a 5dp inset on each
        // side.
        closeBtnLp.addRule(RelativeLayout.ALIGN_TOP, adImage.getId());
        closeBtnLp.addRule(RelativeLayout.ALIGN_RIGHT, adImage.getId());
        closeBtnLp.topMargin = DensityUtil.dip2px(context, 5);
        closeBtnLp.rightMargin = DensityUtil.dip2px(context, 5);
        adContainer.addView(adCloseBtn, closeBtnLp);

        // WRAP_CONTENT lets this wrapper shrink to the image, and the CENTER_HORIZONTAL gravity
        // centres it in the full-width outer container.
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        _container.addView(adContainer, adLayoutParams);

        return _container;
    }

    /**
     * Returns a RelativeLayout that the caller places on screen. Only the close label is wired to
     * the listener here. The video, timer, sound checkbox and detail button are reached through
     * their ids.
     */
    public static View createVideoView(Context ctx, View.OnClickListener listener){

        RelativeLayout letoglVideoContainerView = new RelativeLayout(ctx);
        letoglVideoContainerView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This explicit device width replaces the MATCH_PARENT passed to the constructor, while
        // the height stays MATCH_PARENT.
        containerLp.width = DeviceInfo.getWidth(ctx);
        letoglVideoContainerView.setLayoutParams(containerLp);

        int videoId = 99986;
        // This id is the same as the banner close button's id, so a shared listener sees both as
        // the same id.
        int skipBtnId = 99981;
        int videoTimeId = 99983;
        int videoVoiceId = 99989;
        int videoHotAreaId = 99995;

        // No video source is set here, so playback depends on a caller finding this view by its id
        // and giving it a URI.
        VideoView letoglVideoView = new VideoView(ctx);
        letoglVideoView.setId(videoId);
        letoglVideoView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The video is added first and fills the parent, so every control added later draws above
        // it.
        videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        letoglVideoContainerView.addView(letoglVideoView, videoLp);

        /* 关闭按钮 */
        TextView letoglVideoSkipBtn = new TextView(ctx);
        // The label is a fixed string, not a resource, so it does not follow the device language.
        letoglVideoSkipBtn.setText("关闭");
        letoglVideoSkipBtn.setId(skipBtnId);
        letoglVideoSkipBtn.setTextColor(Color.WHITE);
        letoglVideoSkipBtn.setTextSize(18);
        // The timer starts with no text. The caller updates it by id while the video plays.
        TextView letoglVideoTimeText = new TextView(ctx);
        letoglVideoTimeText.setId(videoTimeId);
        letoglVideoTimeText.setTextColor(Color.WHITE);
        letoglVideoTimeText.setTextSize(18);
        // 操作图标间的padding
        letoglVideoSkipBtn.setPadding(DensityUtil.dip2px(ctx, 10),DensityUtil.dip2px(ctx, 10),DensityUtil.dip2px(ctx, 10),DensityUtil.dip2px(ctx, 10));
        RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is the only control in this layout that gets the caller's listener.
        letoglVideoSkipBtn.setOnClickListener(listener);
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        letoglVideoContainerView.addView(letoglVideoSkipBtn, skipLayoutParams);
        letoglVideoTimeText.setPadding(DensityUtil.dip2px(ctx, 10),DensityUtil.dip2px(ctx, 10),DensityUtil.dip2px(ctx, 10),DensityUtil.dip2px(ctx, 10));
        // The timer text reuses the skip button's layout params. Both sit top-left and overlap
        // unless their text keeps them apart.
        letoglVideoContainerView.addView(letoglVideoTimeText, skipLayoutParams);

        /* 声音按钮 */
        CheckBox letoglVideoVoiceBtn = new CheckBox(ctx);
        letoglVideoVoiceBtn.setId(videoVoiceId);
        RelativeLayout.LayoutParams voiceLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        voiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        voiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        voiceLayoutParams.rightMargin = DensityUtil.dip2px(ctx, 10);
        voiceLayoutParams.topMargin = DensityUtil.dip2px(ctx, 15);

        // The checkbox gets no listener or custom drawables here, so its checked state has meaning
        // only to code that finds it by id.
        letoglVideoContainerView.addView(letoglVideoVoiceBtn, voiceLayoutParams);

        /* 热区按钮 */
        LinearLayout letoglVideoHotBtn = new LinearLayout(ctx);
        letoglVideoHotBtn.setId(videoHotAreaId);
        // Each child sets CENTER_VERTICAL in its own layout params, and LinearLayout gives that
        // precedence over the container gravity when placing children vertically.
        letoglVideoHotBtn.setGravity(Gravity.BOTTOM);
        letoglVideoHotBtn.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable hotDrawable = new GradientDrawable();
        hotDrawable.setCornerRadius(DensityUtil.dip2px(ctx, 4));
        hotDrawable.setColor(Color.parseColor("#FFF3F3F3"));
        letoglVideoHotBtn.setBackground(hotDrawable);

        /**
         * video内图标
         */
        int videoImageLargeId = 99990;
        ImageView icon = new ImageView(ctx);
        icon.setId(videoImageLargeId);
        // FIT_XY stretches the image to fill the 48 by 48 square and ignores its aspect ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(ctx, 48),
                DensityUtil.dip2px(ctx, 48)
        );
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageParams.leftMargin = DensityUtil.dip2px(ctx, 10);
        letoglVideoHotBtn.addView(icon, imageParams);

        /**
         * video内文本描述
         */
        RelativeLayout layout = new RelativeLayout(ctx);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A width of 0 with weight 1 makes the text block take all the space left between the 48dp
        // icon and the 80dp button.
        layoutParams.weight = 1;
        layoutParams.leftMargin = DensityUtil.dip2px(ctx, 5);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        int videoDescId = 99991;
        TextView descTv = new TextView(ctx);
        descTv.setId(videoDescId);
        descTv.setTextColor(0xFF333333);
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A single line keeps a long description from growing taller than the 64dp bar.
        descTv.setMaxLines(1);
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For a boolean verb such as ALIGN_PARENT_LEFT, RelativeLayout treats any non-zero subject
        // as true, so the id 99991 passed here simply switches the rule on.
        descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, descTv.getId() );
        layout.addView(descTv, descLayoutParams);


        int videoKeywordId = 99992;
        //vide内文本介绍
        TextView keywordTv = new TextView(ctx);
        keywordTv.setId(videoKeywordId);
        keywordTv.setTextColor(0xFF999999);
        keywordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        keywordTv.setMaxLines(1);
        RelativeLayout.LayoutParams keywordLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW anchors the keyword line under the description through the description's id. The
        // ALIGN_PARENT_START rule on the next line uses the same non-zero-means-true rule as the
        // description.
        keywordLayoutParams.addRule(RelativeLayout.BELOW,descTv.getId());
        keywordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START,keywordTv.getId());
        layout.addView(keywordTv, keywordLayoutParams);

        // The text block goes in between the icon and the button, using the weighted params built
        // above.
        letoglVideoHotBtn.addView(layout, layoutParams);

        int gotoDetailButtonId = 99993;
        Button gotoDetailButton = new Button(ctx);
        gotoDetailButton.setId(gotoDetailButtonId);
        // The id is looked up at run time, so the button label depends on the host app's resources
        // having "leto_video_go_detail".
        gotoDetailButton.setText(MResource.getIdByName(ctx, "R.string.leto_video_go_detail"));
        gotoDetailButton.setTextColor(0xFFFFFFFF);
        gotoDetailButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Removing the default button padding lets the 12sp label fit inside the 30dp-high button.
        gotoDetailButton.setPadding(0, 0, 0, 0);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorUtil.parseColor("#FFFF9204"),
                        ColorUtil.parseColor("#FFFE6118")});
        // A corner radius of 15 on a button 30 high is half its height, so both ends become full
        // semicircles.
        gd.setCornerRadius(DensityUtil.dip2px(ctx, 15));
        gotoDetailButton.setBackground(gd);
        LinearLayout.LayoutParams buttonParams = new  LinearLayout.LayoutParams(
                DensityUtil.dip2px(ctx, 80),
                DensityUtil.dip2px(ctx, 30)
        );
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.setLayoutDirection(Gravity.CENTER);
        buttonParams.rightMargin = DensityUtil.dip2px(ctx, 10);
        letoglVideoHotBtn.addView(gotoDetailButton, buttonParams);

        RelativeLayout.LayoutParams hotBtnLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        hotBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This fixed 64dp height overrides the WRAP_CONTENT passed to the constructor. The bar
        // sits 20dp above the bottom and 15dp in from each side.
        hotBtnLayoutParams.height = DensityUtil.dip2px(ctx, 64);
        hotBtnLayoutParams.setMargins(
                DensityUtil.dip2px(ctx, 15),
                DensityUtil.dip2px(ctx, 10),
                DensityUtil.dip2px(ctx, 15),
                DensityUtil.dip2px(ctx, 20));

        // The bar is added last, so it draws above the video and the top controls.
        // ALIGN_PARENT_BOTTOM keeps it at the bottom edge whatever height the container gets.
        letoglVideoContainerView.addView(letoglVideoHotBtn, hotBtnLayoutParams);
        // The caller gets the root of the tree and reaches every child through the ids assigned
        // above.
        return letoglVideoContainerView;
    }

}
