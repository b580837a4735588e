/*
 * Star model that Gson fills with other names, birthday data, relation, popularity and a second
 * pair of icon links on top of what Followable holds; the model also loads its own pictures with
 * Glide. loadIcon shows the getIcon() picture in an ImageView and falls back to newIcon when that
 * load fails. loadBackUrl blurs and darkens the same picture into a view background, falls back to
 * loadNewBackUrl, and ends at a fixed drawable. Every loader returns at once when the activity is
 * null or destroyed, because Glide rejects a destroyed activity. isTodayBirthday reads the server
 * flag and does not compare dates.
 */
package com.alvonix.calendar.data.follow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

/**
 * 明星
 */
@Keep
public class Star extends Followable {

  /**
   * Value of isBirthday that marks today as the birthday; isTodayBirthday compares against it.
   */
  private static final int BIRTHDAY = 1;

  /**
   * Gson reads this from the othername key. Fields with no annotation, such as bkUrl, relation and
   * hotNum, use their own names as keys.
   */
  @SerializedName("othername")
  private String otherName;
  private String bkUrl;
  @SerializedName("birthday")
  private String birthday;
  /**
   * Server flag compared with BIRTHDAY; the default 0, left when the key is absent, reads as not a
   * birthday.
   */
  @SerializedName("isBirthday")
  private int isBirthday;
  private String relation;
  private int hotNum;
  /**
   * Second icon link that the load methods use as a fallback source.
   */
  @SerializedName("new_icon")
  private String newIcon;
  @SerializedName("new_large_icon")
  private String newLargeIcon;

  public String getOtherName() {
    return otherName;
  }

  public void setOtherName(String otherName) {
    this.otherName = otherName;
  }

  public String getNewIcon() {
    return newIcon;
  }

  public void setNewIcon(String newIcon) {
    this.newIcon = newIcon;
  }

  public String getNewLargeIcon() {
    return newLargeIcon;
  }

  public void setNewLargeIcon(String newLargeIcon) {
    this.newLargeIcon = newLargeIcon;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public int getIsBirthday() {
    return isBirthday;
  }

  public void setIsBirthday(int isBirthday) {
    this.isBirthday = isBirthday;
  }

  public String getBkUrl() {
    return bkUrl;
  }

  public void setBkUrl(String bkUrl) {
    this.bkUrl = bkUrl;
  }

  public String getRelation() {
    return relation;
  }

  public void setRelation(String relation) {
    this.relation = relation;
  }

  public int getHotNum() {
    return hotNum;
  }

  public void setHotNum(int hotNum) {
    this.hotNum = hotNum;
  }

  /**
   * Loads the getIcon() picture with the default, star and error options applied in that order;
   * where options conflict, the later ones override the earlier.
   */
  public void loadIcon(final Activity activity, final ImageView imageView) {
    if (activity == null || activity.isDestroyed()) {
      return;
    }
    Glide.with(activity)
        .load(getIcon())
        .apply(ImageOptions.defaultIconOptions())
        .apply(ImageOptions.starIconOptions())
        .apply(ImageOptions.iconErrorOptions())
        .listener(new RequestListener<Drawable>() {
          // Returning false lets Glide go on with its own failure handling, such as any error
          // image set in the applied options. The retry is posted to the view's queue so that it
          // starts after this callback has returned. An empty newIcon means there is no retry.
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target<Drawable> target, boolean isFirstResource) {
            // fall back to the new icon when the primary one fails
            if (!TextUtils.isEmpty(newIcon)) {
              imageView.post(new Runnable() {
                @Override
                public void run() {
                  loadNewIcon(activity, imageView);
                }
              });
            }
            return false;
          }

          // Returning false lets Glide put the drawable into imageView as usual.
          @Override
          public boolean onResourceReady(Drawable drawable, Object model,
            Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
          }
        })
        .into(imageView);
  }

  /**
   * Uses the same options as loadIcon but has no listener, so a failure here ends the chain. The
   * method does not itself check whether newIcon is empty.
   */
  public void loadNewIcon(final Activity activity, ImageView imageView) {
    if (activity == null || activity.isDestroyed()) {
      return;
    }
    Glide.with(activity)
        .load(newIcon)
        .apply(ImageOptions.defaultIconOptions())
        .apply(ImageOptions.starIconOptions())
        .apply(ImageOptions.iconErrorOptions())
        .into(imageView);
  }

  /**
   * Builds a background for view from the getIcon() picture. BlurTransformation with radius 25 and
   * sampling 8 softens it, then a black_20 colour filter tints it. A SimpleTarget is used because
   * the result goes to setBackground on a plain View rather than into an ImageView.
   */
  public void loadBackUrl(final Activity activity, final View view) {
    if (activity == null || activity.isDestroyed()) {
      return;
    }

    Glide.with(activity)
        .load(getIcon())
        .apply(RequestOptions.bitmapTransform(new MultiTransformation(
            new BlurTransformation(25, 8),
            new ColorFilterTransformation(activity.getColor(R.color.black_20)))))
        .into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setBackground(resource);
          }

          // Unlike loadIcon, this step falls back without checking that newIcon is set.
          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            loadNewBackUrl(activity, view);
          }
        });
  }

  /**
   * Loads newIcon without blur, using backIconOptions. If this load also fails, the view gets the
   * smart_back_icon drawable, so the chain ends with a fixed picture and not with no background.
   */
  public void loadNewBackUrl(final Activity activity, final View view) {
    if (activity == null || activity.isDestroyed()) {
      return;
    }
    Glide.with(activity)
        .load(newIcon)
        .apply(ImageOptions.backIconOptions())
        .into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setBackground(resource);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            view.setBackgroundResource(R.drawable.smart_back_icon);
          }
        });
  }

  /**
   * True only when the flag is exactly 1; 0, negative numbers or any other value give false.
   */
  public boolean isTodayBirthday() {
    return isBirthday == BIRTHDAY;
  }
}
