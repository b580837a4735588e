/*
 * Wraps the platform ListPopupWindow to show a list of message flow rows. The constructor sets
 * zero elevation through reflection, the message flow background, a fixed item width and a
 * wrap-content height. addItems loads a string array into ItemAdapter and appends one enabled flag
 * per row to enabledStates. setItemEnabled flips one of those flags, and getView reads the flags
 * whenever rows are built. Callers set the anchor with setAnchorView before calling show.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于 ListPopupWindow 的消息流弹窗
 */

public class LeMessageFlowPopupWindow2 {

    private ListPopupWindow listPopup;
    private Context mContext;
    /**
     * Holds one flag per row position, appended by addItems and read by ItemAdapter.getView.
     */
    private List<Boolean> enabledStates = new ArrayList<>();

    public LeMessageFlowPopupWindow2(Context context) {
        mContext = context;
        listPopup = new ListPopupWindow(context);
        // Must run after listPopup is created, because setElevation reaches into its inner
        // PopupWindow.
        setElevation(0);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.le_popupwindow_message_flow));
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.le_text_popup_message_flow_item_vertical_minwidth));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(@Nullable ListAdapter adapter) {
        listPopup.setAdapter(adapter);
    }

    public void setWidth(int width) {
        listPopup.setWidth(width);
    }

    public void setHeight(int height) {
        listPopup.setHeight(height);
    }

    public void setBackgroundDrawable(@Nullable Drawable drawable) {
        listPopup.setBackgroundDrawable(drawable);
    }

    public void setAnchorView(@Nullable View anchorView) {
        listPopup.setAnchorView(anchorView);
    }

    public void show() {
        listPopup.show();
    }
    public void addItems(int stringIds, AdapterView.OnItemClickListener listener) {
        String[] strings = mContext.getResources().getStringArray(stringIds);
        // Arrays with zero entries or more than five are ignored entirely: no flags are added and
        // no adapter is set.
        if (strings.length > 5 || strings.length == 0) return;
        for (int k = 0; k < strings.length; k++) {
            enabledStates.add(true);
        }
        ItemAdapter adapter = new ItemAdapter(strings);
        listPopup.setAdapter(adapter);
        // A null listener leaves any previously set item click listener in place.
        if (listener != null) {
            listPopup.setOnItemClickListener(listener);
        }
    }

    public void dismiss() {
        // Returns without doing anything when the popup is not showing.
        if (listPopup == null || !listPopup.isShowing()) {
            return;
        }
        listPopup.dismiss();
    }

    public void setItemEnabled(int id,boolean enabled) {
        // Ignored before any addItems call; otherwise the id is a row position and must be less
        // than the list size, or List.set throws IndexOutOfBoundsException.
        if (enabledStates.size() == 0) return;
        enabledStates.set(id,enabled);
    }

    public void setElevation(float elevation){
        try {
            // ListPopupWindow exposes no elevation setter, so its private mPopup field is read by
            // reflection; a missing field or denied access is only printed, and the elevation is
            // then left unchanged.
            Field popupField = listPopup.getClass().getDeclaredField("mPopup");
            popupField.setAccessible(true);
            PopupWindow popupWindow = (PopupWindow) popupField.get(listPopup);
            popupWindow.setElevation(elevation);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

     /**
      * Declared as a non-static inner class so it can read mContext and enabledStates from the
      * enclosing popup.
      */
     class ItemAdapter extends BaseAdapter {

        private String[] items;

        public ItemAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the position argument is the only value that tells
            // clicked rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView on every call and ignores convertView, so resources are read
            // again for each row.
            TextView textView = new TextView(mContext);
            textView.setHeight((int) (mContext.getResources().getDimension(R.dimen.le_popup_message_flow_item_height)));
            textView.setText(items[position]);

            int pad = mContext.getResources().getDimensionPixelSize(R.dimen.le_text_popup_message_flow_item_text_padding);
            textView.setPadding(pad, 0, pad, 0);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.le_text_popup_message_flow_item_text_size));

            ColorStateList textColor = mContext.getResources().getColorStateList(R.color.primary_text_default_eui_light, null);
            textView.setTextColor(textColor);
            if (enabledStates.size() == 0)
                return textView;
            // A row whose position has a false flag gets the flat pressed-colour background; all
            // other rows keep the default background.
            for (int i = 0; i < enabledStates.size(); i++) {
                if (!enabledStates.get(i) && i == position) {
                    textView.setEnabled(true);
                    textView.setClickable(true);
                    textView.setFocusable(true);
                    textView.setBackgroundColor(mContext.getResources().getColor(R.color.lc_search_drop_down_pressed_color));
                }
            }
            return textView;
        }
    }


}
