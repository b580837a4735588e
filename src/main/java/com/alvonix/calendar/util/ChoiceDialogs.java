/*
 * Builds and shows the calendar's confirmation and choice dialogs: option bottom sheets, list
 * bottom sheets, and two-button AlertDialogs inflated from a layout the caller supplies. Each
 * method wraps the caller's click listeners in its own, so a null listener is allowed. The bottom
 * sheets close themselves after the caller's callback runs, while the AlertDialog variants leave
 * closing to the caller through the returned dialog. createListBottomSheet only configures its
 * sheet; showListBottomSheet is the one that also calls appear() on it. Every call builds a new
 * widget and nothing is kept between calls.
 */
package com.alvonix.calendar.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;

import java.util.List;
import java.util.Map;

public class ChoiceDialogs {

  /**
   * Shows an option sheet whose buttons are tinted with calendar_primary. isCancelAble only
   * decides whether a touch outside closes the underlying Dialog. Both buttons run the caller's
   * listener first and then dismiss, so the callback still sees the sheet open. For example,
   * passing null for negativeListener still leaves a negative button that just closes the sheet.
   */
  public static LeBottomSheet showBottomSheet(Context context,
      View.OnClickListener positiveListener, View.OnClickListener negativeListener,
      String[] options, String title, String decription, boolean isCancelAble) {
    LeBottomSheet bottomSheet = new LeBottomSheet(context);
    // Dismissal goes through this Dialog rather than the sheet. The touch-outside rule is set on
    // it before setStyle and appear.
    Dialog dialog = bottomSheet.getmDialog();
    dialog.setCanceledOnTouchOutside(isCancelAble);
    bottomSheet.setStyle(5, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (positiveListener != null) {
          positiveListener.onClick(v);
        }
        dialog.dismiss();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (negativeListener != null) {
          negativeListener.onClick(v);
        }
        dialog.dismiss();
      }
    }, null, options, title, decription, null,
        context.getResources().getColor(R.color.calendar_primary), false);
    bottomSheet.appear();
    return bottomSheet;
  }


  /**
   * Configures the list sheet but does not show it; the caller calls appear() on the result. An
   * item tap and the positive button each forward to the caller's listener, if there is one, and
   * then call disappear(). With isMutiChoice true, the sheet still closes after each item tap.
   */
  public static LeBottomSheet createListBottomSheet(Context context,
      List<Map<String, Object>> datas, String[] additionOptions,
      AdapterView.OnItemClickListener listener, View.OnClickListener positiveListener,
      String title, String title2, boolean isCancelAble, boolean isMutiChoice) {
    final LeBottomSheet sheet = new LeBottomSheet(context);
    sheet.setCancelable(isCancelAble);
    sheet.setStyle(context, datas, additionOptions, new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
          listener.onItemClick(parent, view, position, id);
        }
        sheet.disappear();
      }
    }, isMutiChoice, title, title2, false, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (positiveListener != null) {
          positiveListener.onClick(v);
        }
        sheet.disappear();
      }
    });
    // The checkbox tint uses Context.getColor, which needs API 23 or later, unlike the
    // Resources.getColor call in showBottomSheet.
    sheet.setCheckBoxItemColor(context.getColor(R.color.calendar_primary));
    return sheet;
  }

  /**
   * Inflates layoutResId, which must hold TextViews with the ids title, content, ok and cancel; a
   * missing id makes findViewById return null and the setText call throw. The ok and cancel clicks
   * only forward to the listeners and never dismiss. A listener that should close the dialog has
   * to call dismiss() on the returned AlertDialog.
   */
  public static AlertDialog showContentDialog(Context context, int layoutResId, String title,
      String contentText, String positiveText, String negativeText,
      final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
    View dialogView = View.inflate(context, layoutResId, null);
    ((TextView) dialogView.findViewById(R.id.title)).setText(title);
    ((TextView) dialogView.findViewById(R.id.content)).setText(contentText);
    TextView ok = dialogView.findViewById(R.id.ok);
    ok.setText(positiveText);
    TextView cancel = dialogView.findViewById(R.id.cancel);
    cancel.setText(negativeText);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (positiveListener != null) {
          positiveListener.onClick(view);
        }
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (negativeListener != null) {
          negativeListener.onClick(view);
        }
      }
    });

    // The dialog is built after the listeners are attached, with the inflated view as its whole
    // content, so the builder adds no title or buttons of its own.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(dialogView);
    AlertDialog exitDialog = builder.create();
    exitDialog.show();
    return exitDialog;
  }

  /**
   * Same contract as showContentDialog, but the layout needs only the title, ok and cancel ids,
   * and no content text is set.
   */
  public static AlertDialog showTitleDialog(Context context, int layoutResId, String title,
      String positiveText, String negativeText, final View.OnClickListener positiveListener,
      final View.OnClickListener negativeListener) {
    View dialogView = View.inflate(context, layoutResId, null);
    ((TextView) dialogView.findViewById(R.id.title)).setText(title);
    TextView ok = dialogView.findViewById(R.id.ok);
    ok.setText(positiveText);
    TextView cancel = dialogView.findViewById(R.id.cancel);
    cancel.setText(negativeText);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (positiveListener != null) {
          positiveListener.onClick(view);
        }
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (negativeListener != null) {
          negativeListener.onClick(view);
        }
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(dialogView);
    AlertDialog exitDialog = builder.create();
    exitDialog.show();
    return exitDialog;
  }

  /**
   * Always multi-choice. Unlike createListBottomSheet, it shows the sheet at once and does not
   * return it, so the caller has no handle to dismiss it from outside.
   */
  public static void showListBottomSheet(Context context, List<Map<String, Object>> datas,
      String[] additionOptions, AdapterView.OnItemClickListener listener,
      View.OnClickListener positiveListener, String title, String title2, boolean isCancelAble) {
    createListBottomSheet(context, datas, additionOptions, listener,
        positiveListener, title, title2, isCancelAble, true).appear();
  }

  /**
   * Identical to showBottomSheet, except that the caller supplies the button color instead of
   * calendar_primary.
   */
  public static LeBottomSheet showBottomSheetWithColor(Context context,
      View.OnClickListener positiveListener, View.OnClickListener negativeListener,
      String[] options, String title, String decription, boolean isCancelAble, int color) {
    LeBottomSheet bottomSheet = new LeBottomSheet(context);
    final Dialog dialog = bottomSheet.getmDialog();
    dialog.setCanceledOnTouchOutside(isCancelAble);
    bottomSheet.setStyle(5, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (positiveListener != null) {
          positiveListener.onClick(v);
        }
        dialog.dismiss();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (negativeListener != null) {
          negativeListener.onClick(v);
        }

        dialog.dismiss();
      }
    }, null, options, title, decription, null, color, false);
    bottomSheet.appear();
    return bottomSheet;
  }
}
