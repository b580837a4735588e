/*
 * Shows a full-width popup list of DropDownMenuItem rows below an anchor view, with a cover view
 * that closes the popup when tapped. The constructor inflates the layout once and wires the cover
 * and dismiss handlers. show() opens the popup, slides it in and attaches a fresh MenuAdapter over
 * the same item list. Which row is checked is kept only as the showSelect flag on each item. That
 * flag is set by setShowSelect before showing or by a row tap, and read when rows are bound. A row
 * tap reports the item's action to the listener and closes the popup, whose dismiss handler then
 * also reports a cancel.
 */
package com.alvonix.calendar.widget.menu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.util.ViewMeasureUtils;
import com.alvonix.calendar.widget.RecyclerViewDivider;

import java.util.List;

public class DropDownMenu {
    private Context mContext;
    private View mRootView;
    private OnMenuClickListener mListener;
    private RecyclerView mRecyclerView;
    private MenuAdapter mAdapter;
    /**
     * Shared with every MenuAdapter; the showSelect flags stored in these items are the only
     * record of which row is checked.
     */
    private List<DropDownMenuItem> mMenuItems;
    private PopupWindow popupWindow;
    private View mCover;
    private boolean isShowSelect = false;

    public DropDownMenu(Context context, List<DropDownMenuItem> menuItems) {
        mContext = context;
        mMenuItems = menuItems;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.widget_menu_layout, null);
        // Shown while the popup is open and hidden again on dismiss; tapping it closes the menu.
        mCover = mRootView.findViewById(R.id.menu_cover);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.menu_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.dimen.divider_line, R.color.divider));
        // Width fills the parent and height wraps the list; the last argument makes the popup
        // focusable so it takes input while open.
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every close, whether started by the cover or by a row tap, so onMenuCancel also
        // follows a row's onMenuItemClick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onMenuCancel();
                }
                mCover.setVisibility(View.GONE);
            }
        });
    }

    public void show(View anchorView) {
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Negative of the content's measured height, e.g. -300 for a menu 300 px tall, passed as
        // the slide-in start offset so the menu moves in from above its final place.
        final int startY = -ViewMeasureUtils.measureHeight(mRootView);
        popupWindow.getContentView().startAnimation(ViewAnimations.createSlideInAnimation(mContext, startY));
        mCover.setVisibility(View.VISIBLE);
        // A new adapter on every show makes rows rebind from the current showSelect flags,
        // including a selection made by a tap during the previous showing.
        mAdapter = new MenuAdapter(mContext, mMenuItems);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Marks only the item at defaultItem as selected and clears the rest; throws
     * IllegalArgumentException when the list is null or defaultItem is greater than its size. Call
     * it before show(), because rows already bound are not refreshed.
     */
    public void setShowSelect(int defaultItem) {
        if (mMenuItems == null || mMenuItems.size() < defaultItem) {
            throw new IllegalArgumentException("error item position");
        }
        isShowSelect = true;
        for (int i = 0; i < mMenuItems.size(); i++) {
            DropDownMenuItem item = mMenuItems.get(i);
            if (i == defaultItem) {
                item.setShowSelect(true);
            } else {
                item.setShowSelect(false);
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }


    /**
     * Binds each DropDownMenuItem to a title, a check mark and a click handler; it reads and
     * writes the same item objects the menu holds.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        private List<DropDownMenuItem> items;
        private Context mContext;

        public MenuAdapter(Context context, List<DropDownMenuItem> menuItems) {
            this.items = menuItems;
            mContext = context;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MenuViewHolder holder, final int position) {
            // position and item are captured final so the click handler acts on the row it was
            // bound for.
            final DropDownMenuItem item = items.get(position);
            holder.mMenuTitle.setText(item.getMenuName());
            holder.mMenuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMenuItemClick(item.action);
                    }
                    // Closing first triggers the dismiss handler; the selection set after it takes
                    // effect the next time show() builds a new adapter, since no change is
                    // notified here.
                    dismiss();
                    setSelectedItem(position);
                }
            });
            // Both branches set colour and check-mark visibility because holders are reused for
            // other positions and would otherwise keep a previous row's state.
            if (item.showSelect) {
                holder.mMenuTitle.setTextColor(mContext.getColor(R.color.calendar_primary));
                holder.mMenuChecked.setVisibility(View.VISIBLE);
            } else {
                holder.mMenuTitle.setTextColor(mContext.getColor(R.color.black));
                holder.mMenuChecked.setVisibility(View.GONE);
            }
        }


        private void setSelectedItem(int pos) {
            for (int i = 0; i < items.size(); i++) {
                DropDownMenuItem item = items.get(i);
                if (i == pos) {
                    item.setShowSelect(true);
                } else {
                    item.setShowSelect(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return items == null ? 0 : items.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {

            TextView mMenuTitle;
            RelativeLayout mMenuItem;
            ImageView mMenuChecked;

            public MenuViewHolder(View itemView) {
                super(itemView);
                mMenuTitle = (TextView) itemView.findViewById(R.id.menu_item_text);
                mMenuItem = (RelativeLayout) itemView.findViewById(R.id.menu_item_container);
                mMenuChecked = (ImageView) itemView.findViewById(R.id.menu_checked);
            }
        }

    }

    /**
     * onMenuItemClick receives the tapped item's action code; onMenuCancel fires on every dismiss
     * of the popup.
     */
    public interface OnMenuClickListener {
        void onMenuItemClick(int action);

        void onMenuCancel();
    }


}
