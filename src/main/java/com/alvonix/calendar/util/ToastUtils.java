/*
 * Shows short, long, positioned and custom-layout toasts, plus two slide-in toasts through
 * LeTopSlideToastHelper. Methods without a Context parameter use App.context, so it must be set
 * first. The public isShow flag works as a global switch: when it is false, every method except
 * the two slide variants returns without showing anything.
 */
package com.alvonix.calendar.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.shared.widget.LeTopSlideToastHelper;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

/**
 * Toast统一管理类
 */
public class ToastUtils {

  /**
   * Checked at the start of each standard and custom toast; the slide toasts ignore it.
   */
  public static boolean isShow = true;

    /**
     * 这里使用私有构造方法，避免外部创建初始化
     */
    private ToastUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Short Toast
     *
     * @param content 文本
     */
    public static void showToast(CharSequence content) {
      if (isShow) {
        // Uses the default Toast gravity, unlike the resource variants below, which center the
        // toast.
        Toast.makeText(App.context, content, Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * 偏移量距离屏幕中心位置显示的Short Toast
     *
     * @param content 文本
     * @param offsetTop 距离中心的偏移量
     */
    public static void showToastAtOffset(CharSequence content, int offsetTop) {
      if (isShow) {
        Toast toast = Toast.makeText(App.context, content, Toast.LENGTH_SHORT);
        // CENTER already includes horizontal centering, so offsetTop alone shifts the toast
        // vertically from the screen's middle; a positive value moves it down.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, offsetTop);
        toast.show();
      }
    }

    /**
     * Short Toast
     *
     * @param resId 文本的资源id
     */
    public static void showToastRes(int resId) {
      if (isShow) {
        Toast toast = Toast.makeText(App.context, resId, Toast.LENGTH_SHORT);
        // Zero offsets place this toast at the exact screen center.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toast.show();
      }
    }

  public static void showToastResAtOffset(int resId, int offsetTop) {
    if (isShow) {
      Toast toast = Toast.makeText(App.context, resId, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, offsetTop);
      toast.show();
    }
  }

    /**
     * Long Toast
     *
     * @param content 文本
     */
    public static void showLong(Context context, CharSequence content) {
      if (isShow) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
      }
    }

    /**
     * Long Toast
     *
     * @param strId 文本的资源id
     */
    public static void showLong(Context context, int strId) {
      if (isShow) {
        Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
      }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param content 文本
     * @param duration 显示时间
     */
    public static void show(Context context, CharSequence content, int duration) {
      if (isShow) {
        Toast.makeText(context, content, duration).show();
      }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param strId 文本的资源id
     * @param duration 显示时间
     */
    public static void show(Context context, int strId, int duration) {
      if (isShow) {
        Toast.makeText(context, strId, duration).show();
      }
    }

  public static void showSlideToastLong(Context context, String message) {
    // Shown whether or not isShow is set; the four trailing nulls are passed straight through to
    // the helper.
    LeTopSlideToastHelper.getToastHelper(context, Toast.LENGTH_LONG, message, null, null,
        null, null).show();
  }

  public static void showSlideToastShort(Context context, String message) {
    LeTopSlideToastHelper.getToastHelper(context, Toast.LENGTH_SHORT, message, null, null,
        null, null).show();
  }

  public static void showCustomToast(int strId) {
    if (isShow) {

      // No duration is set, so the Toast default applies.
      Toast toastStart = new Toast(App.context);

      // The layout must contain a TextView with id message; otherwise findViewById returns null
      // and setText throws.
      View view = LayoutInflater.from(App.context).inflate(R.layout.custom_toast_layout, null);
      TextView message = (TextView) view.findViewById(R.id.message);
      message.setText(strId);

      toastStart.setView(view);
      toastStart.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
      toastStart.show();

    }
  }

}
