/*
 * Builds and shows three dialogs: a two-button bottom sheet, a list bottom sheet and a centered
 * AlertDialog inflated from a layout. The bottom-sheet helpers wrap the caller's listeners so the
 * sheet's dialog is dismissed after each callback, and a null listener just dismisses. The middle
 * dialog forwards clicks but never dismisses itself. Each helper returns the shown dialog object
 * so callers can close or inspect it later.
 */
package com.alvonix.calendar.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.letv.shared.widget.LeBottomSheet;

import java.util.List;
import java.util.Map;

public class DialogUtils {

    /**
     * isCancel decides whether a touch outside the sheet cancels it.
     */
    public static LeBottomSheet showBottomDialog(Context context, final View.OnClickListener listener1,
                                                 final View.OnClickListener listener2, String[] tag,
                                                 String des, String title, boolean isCancel) {
        LeBottomSheet leDoubleListDialog = new LeBottomSheet(context);
        // The dialog is fetched before the wrappers are built because both wrappers capture it to
        // dismiss it.
        final Dialog dialog = leDoubleListDialog.getmDialog();
        dialog.setCanceledOnTouchOutside(isCancel);
        View.OnClickListener onClickListener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener1) {
                    listener1.onClick(v);
                }
                // Dismissal runs after the caller's listener returns, and also when no listener
                // was given.
                dialog.dismiss();
            }
        };
        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener2) {
                    listener2.onClick(v);
                }
                dialog.dismiss();
            }

        };
        // The sheet receives the wrapped listeners, not the caller's, so every button press passes
        // through the dismiss logic above.
        leDoubleListDialog.setStyle(5, onClickListener1, onClickListener2, null, tag, des, title, null, context.getResources().getColor(R.color.calendar_primary), false);
        leDoubleListDialog.appear();
        return leDoubleListDialog;
    }

    /**
     * Same wrapping pattern as showBottomDialog, but the first listener reacts to list-item clicks
     * instead of a button.
     */
    public static LeBottomSheet showBottomItemDialog(Context context, List<Map<String,Object>> listAppInfo,
                                                     String[] deleteStr, final AdapterView.OnItemClickListener onItemClickListener,
                                                     final View.OnClickListener listener2, String des, String title, boolean isCancel) {

        LeBottomSheet leDoubleListDialog = new LeBottomSheet(context);
        final Dialog dialog = leDoubleListDialog.getmDialog();
        dialog.setCanceledOnTouchOutside(isCancel);
        // Forwards parent, view, position and id unchanged, so the caller sees the original list
        // click.
        AdapterView.OnItemClickListener onClickListener1 = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                // Runs even when onItemClickListener is null, so choosing an item always closes
                // the sheet.
                dialog.dismiss();
            }

        };

        View.OnClickListener onClickListener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener2) {
                    listener2.onClick(v);
                }
                dialog.dismiss();
            }

        };
        // The wrapped item and button listeners are what the sheet sees, keeping dismissal
        // consistent with the other bottom sheet.
        leDoubleListDialog.setStyle(context, listAppInfo, deleteStr, onClickListener1, false, des, title, false, onClickListener2);
        leDoubleListDialog.setCheckIsOn(true);
        leDoubleListDialog.appear();
        return leDoubleListDialog;
    }


    /**
     * The layout must contain TextViews with the ids title, ok and cancel. titleName fills the
     * title view, title labels the ok view and text labels the cancel view.
     */
    public static AlertDialog showMiddleDialog(Context context, int layout, String titleName, String title, String text,
                                               final View.OnClickListener listener1, final View.OnClickListener listener2) {
        View inflate = View.inflate(context, layout, null);
        TextView titleView = (TextView) inflate.findViewById(R.id.title);
        titleView.setText(titleName);
        TextView textViewS = (TextView) inflate.findViewById(R.id.ok);
        textViewS.setText(title);

        TextView category_cancel = (TextView) inflate.findViewById(R.id.cancel);
        category_cancel.setText(text);
        // Neither click handler dismisses the dialog. A listener must close the returned
        // AlertDialog itself, and a null listener leaves it open.
        textViewS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener1 != null) {
                    listener1.onClick(view);
                }
            }
        });
        category_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2 != null) {
                    listener2.onClick(view);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        // The dialog is created and shown only after both click handlers are attached, so no press
        // can arrive before wiring is done.
        AlertDialog create = builder.create();
        create.show();
        return create;
    }

}
