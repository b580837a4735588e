/*
 * Wraps the support library's MenuBuilder and MenuPopupHelper into a popup menu anchored to a
 * view, with item icons forced visible and shortcuts shown. Items are added through getMenu or
 * inflate, while show and dismiss drive the helper. Selections travel from the MenuBuilder
 * callback to the current item listener and dismissals from the helper to the dismiss listener;
 * both fields are read at event time, so listeners can be set or replaced before or after showing.
 * getDragToOpenListener supplies a ForwardingListener on the anchor that opens the popup when a
 * drag gesture starts and closes it when forwarding stops.
 */
package com.alvonix.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.ShowableListMenu;
import android.support.v7.widget.ForwardingListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.MenuRes;

public class MenuPopup {

    private final Context mContext;
    private final MenuBuilder mMenu;
    private final View mAnchor;
    private final MenuPopupHelper mPopup;
    private MenuPopupCallback itemClickListener;
    private MenuPopupListener dismissListener;
    private View.OnTouchListener mDragListener;

    public MenuPopup(Context context, View anchor) {
        // Gravity 0, the platform popupMenuStyle attribute and no style resource.
        this(context, anchor, 0, android.R.attr.popupMenuStyle, 0);
    }

    @SuppressLint("RestrictedApi")
    public MenuPopup(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        mContext = context;
        mAnchor = anchor;
        mMenu = new MenuBuilder(context);
        mMenu.setShortcutsVisible(true);
        mMenu.setCallback(new MenuBuilder.Callback() {

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // With no item listener set, the selection reports false, meaning not handled.
                return itemClickListener != null ? itemClickListener.onMenuItemClick(item) : false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });

        mPopup = new MenuPopupHelper(context, mMenu, anchor, false, popupStyleAttr, popupStyleRes);
        mPopup.setGravity(gravity);
        mPopup.setForceShowIcon(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss(MenuPopup.this);
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    public void setGravity(int gravity) {
        mPopup.setGravity(gravity);
    }

    @SuppressLint("RestrictedApi")
    public int getGravity() {
        return mPopup.getGravity();
    }

    @SuppressLint("RestrictedApi")
    public View.OnTouchListener getDragToOpenListener() {
        // Created lazily and cached, so every call returns the same listener for the anchor.
        if (mDragListener == null) {
            mDragListener = new ForwardingListener(mAnchor) {
                @Override
                protected boolean onForwardingStarted() {
                    show();
                    return true;
                }

                @Override
                protected boolean onForwardingStopped() {
                    dismiss();
                    return true;
                }

                @Override
                public ShowableListMenu getPopup() {
                    // Gives the ForwardingListener the helper's list popup so touch events can be
                    // handed to it while it is showing.
                    return mPopup.getPopup();
                }
            };
        }

        return mDragListener;
    }

    public Menu getMenu() {
        return mMenu;
    }

    public MenuInflater getMenuInflater() {
        // Builds a new inflater from the stored context on each call.
        return new MenuInflater(mContext);
    }

    public void inflate(@MenuRes int menuRes) {
        getMenuInflater().inflate(menuRes, mMenu);
    }

    @SuppressLint("RestrictedApi")
    public void show() {
        mPopup.show();
    }

    @SuppressLint("RestrictedApi")
    public void dismiss() {
        mPopup.dismiss();
    }

    public void setOnMenuItemClickListener(MenuPopupCallback listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(MenuPopupListener listener) {
        dismissListener = listener;
    }

    /**
     * setCallback and setMenuPopupCallback are alternate names for setOnMenuItemClickListener, and
     * setListener and setMenuPopupListener likewise for setOnDismissListener.
     */
    public void setCallback(MenuPopupCallback listener) {
        setOnMenuItemClickListener(listener);
    }

    public void setMenuPopupCallback(MenuPopupCallback listener) {
        setOnMenuItemClickListener(listener);
    }

    public void setListener(MenuPopupListener listener) {
        setOnDismissListener(listener);
    }

    public void setMenuPopupListener(MenuPopupListener listener) {
        setOnDismissListener(listener);
    }

    /**
     * Return true when the click was handled; the value is passed back through the MenuBuilder
     * callback.
     */
    public interface MenuPopupCallback {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface MenuPopupListener {
        void onDismiss(MenuPopup menu);
    }
}
