/*
 * Extends ListPopupWindow with a show callback, a hook for adjusting each newly built list view,
 * and a query for whether the popup opened above its anchor. show runs the platform show, hands a
 * new list to preBuildListView, shows again to apply the change, then fires the listener on the
 * change from hidden to shown.
 */
package com.letv.shared.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * 列表选择框的下拉列表：锚定在选项视图下方（下方放不下时在上方）的弹出列表，点击列表项时回调
 * OnItemClickListener。在系统 ListPopupWindow 之上加入显示回调、列表建好时的回调和弹出方向查询。
 */
public class LeListPreferenceListPopupWindow extends ListPopupWindow {

    /**
     * The platform window inside ListPopupWindow; only it knows on which side of the anchor it
     * opened. Looked up once; when absent, isAbove reports false.
     */
    private static Field popupField;

    static {
        try {
            // The field is private, so it is read by reflection and made accessible first.
            popupField = ListPopupWindow.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private OnShowListener onShowListener;
    private ListView builtListView;

    public LeListPreferenceListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置弹出列表显示时的回调
     *
     * @param listener 回调
     */
    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    /**
     * 列表视图建好后调用，子类可在此调整列表（内边距、滚动条等）
     *
     * @param listView 弹出列表的列表视图
     */
    public void preBuildListView(ListView listView) {
    }

    /**
     * The list view exists only once the platform show has built it, so a new list is handed to
     * preBuildListView then and the popup is shown again to measure the adjusted list. The show
     * listener runs once per opening, after the popup is placed.
     */
    @Override
    public void show() {
        // Captured before the first show makes the popup visible, so the listener fires only when
        // this call opened it, not when an open popup is shown again.
        final boolean wasShowing = isShowing();
        super.show();
        ListView listView = getListView();
        // Compared by identity, so preBuildListView runs once per list view instance rather than
        // on every show.
        if (listView != null && listView != builtListView) {
            builtListView = listView;
            preBuildListView(listView);
            super.show();
        }
        if (!wasShowing && isShowing() && onShowListener != null) {
            onShowListener.onShow();
        }
    }

    /**
     * 弹出列表是否显示在锚点视图上方
     *
     * @return true 为上方，false 为下方或未显示
     */
    public boolean isAbove() {
        if (popupField != null) {
            try {
                // Any failure of the reflective read, a null window included, falls back to false.
                return ((PopupWindow) popupField.get(this)).isAboveAnchor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 弹出列表显示时的回调
     */
    public interface OnShowListener {
        void onShow();
    }
}
