/*
 * Turns a list of RowItem entries into settings rows in a RecyclerView, with one layout and one
 * holder class for each row type. getItemViewType reads each item's type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches to a bind method that fills the
 * holder and attaches handlers. Click handlers report the item and its bind-time position to one
 * shared listener, while edit rows post their text on the default EventBus instead. Every bind
 * method stores the item's groupId as the row view's tag.
 */
package com.alvonix.calendar.widget.row;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.TextChangeEvent;
import com.alvonix.calendar.module.setting.feedback.FeedbackManager2;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.LeSwitch;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = "SettingItemAdapter";

    /**
     * Held by reference: changes to the caller's list show only after the RecyclerView is told to
     * refresh, and a null list yields zero rows.
     */
    private List<RowItem> items;
    /**
     * Shared by every row. Each click handler calls it with no null check, so it must be set
     * before any row can be clicked.
     */
    private SettingView.OnSettingClickListener clickListener;

    public SettingItemAdapter(List<RowItem> items) {
        this.items = items;
    }

    public void setSettingClickListener(SettingView.OnSettingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Switch, subtitled switch, title, edit, logout and divider rows each get their own holder
     * class. Arrow and plain text rows share RowValueTextHolder but inflate different layouts, and
     * any unlisted type falls back to the plain text layout. Views are inflated with attachToRoot
     * false because the RecyclerView attaches them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch (viewType) {
            case RowItem.TYPE_SWITCH:
                itemView = inflater.inflate(R.layout.widget_row_item_switch, parent, false);
                holder = new RowValueSwitchHolder(itemView);
                break;
            case RowItem.TYPE_SWITCH_SUBTITLE:
                itemView = inflater.inflate(R.layout.widget_row_item_switch_subtitle, parent, false);
                holder = new RowValueSwitchSubTitleHolder(itemView);
                break;
            case RowItem.TYPE_TITLE:
                itemView = inflater.inflate(R.layout.widget_row_item_title, parent, false);
                holder = new RowTitleHolder(itemView);
                break;
            case RowItem.TYPE_EDIT:
                itemView = inflater.inflate(R.layout.widget_row_item_edit, parent, false);
                holder = new RowValueEditHolder(itemView);
                break;
            case RowItem.TYPE_LOGOUT:
                itemView = inflater.inflate(R.layout.widget_row_item_logout, parent, false);
                holder = new RowValueLogoutHolder(itemView);
                break;
            case RowItem.TYPE_DIVIDER:
                itemView = inflater.inflate(R.layout.widget_row_item_divider, parent, false);
                holder = new RowDividerHolder(itemView);
                break;
            case RowItem.TYPE_TEXT_ARROW:
                itemView = inflater.inflate(R.layout.widget_row_item_text_arrow, parent, false);
                holder = new RowValueTextHolder(itemView);
                break;
            case RowItem.TYPE_TEXT:
            default:
                itemView = inflater.inflate(R.layout.widget_row_item_text, parent, false);
                holder = new RowValueTextHolder(itemView);
                break;
        }
        return holder;
    }


    /**
     * Dispatch switches on the same type as onCreateViewHolder, so each cast matches the holder
     * created for that type. An unlisted type gets a text holder from onCreateViewHolder but is
     * left unbound here, so it keeps whatever it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case RowItem.TYPE_SWITCH:
                bindSwitchHolder((RowValueSwitchHolder) holder, position);
                break;
            case RowItem.TYPE_SWITCH_SUBTITLE:
                bindSwitchSubTitleHolder((RowValueSwitchSubTitleHolder) holder, position);
                break;
            case RowItem.TYPE_TITLE:
                bindTitleHolder((RowTitleHolder) holder, position);
                break;
            case RowItem.TYPE_EDIT:
                bindEditHolder((RowValueEditHolder) holder, position);
                break;
            case RowItem.TYPE_LOGOUT:
                bindLogoutHolder((RowValueLogoutHolder) holder, position);
                break;
            case RowItem.TYPE_DIVIDER:
                bindDividerHolder((RowDividerHolder) holder, position);
                break;
            case RowItem.TYPE_TEXT_ARROW:
            case RowItem.TYPE_TEXT:
                bindTextHolder((RowValueTextHolder) holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Two handlers decide the switch state from the listener's boolean result: one on the switch
     * itself and one on the whole row. Both report the position captured at this bind.
     */
    private void bindSwitchHolder(final RowValueSwitchHolder holder, final int position) {
        final RowItem item = items.get(position);
        holder.mLabel.setText(item.label);
        holder.mSwitchValue.setChecked(item.checked);
        holder.mSwitchValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a click on the switch, a false result inverts the checked state as it reads
                // at that moment, and a true result leaves it as it is.
                if (!clickListener.onSettingClick(item, position)) {
                    holder.mSwitchValue.setChecked(!holder.mSwitchValue.isChecked());
                }
            }
        });
        //点击整个单元格回调，整个控制逻辑
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a click on the row, true inverts the switch, so on becomes off. False sets
                // the switch to its current state, which leaves it unchanged.
                if (clickListener.onSettingClick(item, position)) {
                    holder.mSwitchValue.setChecked(!holder.mSwitchValue.isChecked());
                } else {
                    holder.mSwitchValue.setChecked(holder.mSwitchValue.isChecked());
                }
            }
        });
        holder.itemView.setTag(item.groupId);
    }

    /**
     * Follows the same switch and row-click rules as bindSwitchHolder, and also shows the subtitle
     * text.
     */
    private void bindSwitchSubTitleHolder(final RowValueSwitchSubTitleHolder holder, final int position) {
        final RowItem item = items.get(position);
        holder.mLabel.setText(item.label);
        holder.mSubTitle.setText(item.subTitle);
        holder.mSwitchValue.setChecked(item.checked);
        holder.mSwitchValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickListener.onSettingClick(item, position)) {
                    holder.mSwitchValue.setChecked(!holder.mSwitchValue.isChecked());
                }
            }
        });
        //点击整个单元格回调，整个控制逻辑
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener.onSettingClick(item, position)) {
                    holder.mSwitchValue.setChecked(!holder.mSwitchValue.isChecked());
                } else {
                    holder.mSwitchValue.setChecked(holder.mSwitchValue.isChecked());
                }
            }
        });
        holder.itemView.setTag(item.groupId);
    }

    /**
     * Serves both TYPE_TEXT and TYPE_TEXT_ARROW rows. A click is reported to the listener, and its
     * return value is ignored.
     */
    private void bindTextHolder(RowValueTextHolder holder, final int position) {
        final RowItem item = items.get(position);
        holder.mLabel.setText(item.label);
        holder.mTextValue.setText(item.value);
        // Visibility is set in both branches because a recycled holder keeps the dot state of the
        // row it showed before.
        if (shouldShowRemindDot(item)) {
            holder.mDot.setVisibility(View.VISIBLE);
        } else {
            holder.mDot.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onSettingClick(item, position);
            }
        });
        holder.itemView.setTag(item.groupId);
    }

    /**
     * Action 3 shows the dot when FeedbackManager2 reports new feedback. Action 9 shows it while
     * the preference mine_account_and_data_show is true, which defaults to true when never stored.
     * Any other action returns false, as does action 3 without new feedback, since 3 never passes
     * the action 9 check.
     */
    private boolean shouldShowRemindDot(RowItem item) {
        if (item.action == 3) {
            if (FeedbackManager2.getInstance().isNewFeedback()) {
                return true;
            }
        }
        if (item.action == 9) {
            return SharedPrefs.getBoolean("mine_account_and_data_show", true);
        }
        return false;
    }

    /**
     * Binds the label and text of an edit row, and posts every later text change as a
     * TextChangeEvent keyed by the item's action.
     */
    private void bindEditHolder(RowValueEditHolder holder, int position) {
        final RowItem item = items.get(position);
        holder.mLabel.setText(item.label);
        // The watcher from the previous bind is detached first, so the setText below posts no
        // event and a recycled field does not report under the old item's action.
        if (holder.mWatcher != null) {
            holder.mEditValue.removeTextChangedListener(holder.mWatcher);
        }
        // With no value, the field is cleared so the hint shows, and the cursor stays at 0.
        if (TextUtils.isEmpty(item.value)) {
            holder.mEditValue.setText("");
            holder.mEditValue.setHint(item.hint);
            holder.mEditValue.setSelection(0);
        } else {
            // For value "abc", the selection below is 3, which puts the cursor after the c.
            holder.mEditValue.setText(item.value);
            // Place the cursor after the existing text
            holder.mEditValue.setSelection(item.value.length());
        }
        // The new watcher captures this bind's item, so the action it reports matches the row now
        // shown.
        holder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each edit with the field's full text. For example, typing "ab" posts
                // two events, "a" then "ab", both carrying the item's action.
                EventBus.getDefault().post(new TextChangeEvent(item.action, s.toString()));
            }
        };
        // The watcher is added only after the text is set, so binding itself posts no event.
        holder.mEditValue.addTextChangedListener(holder.mWatcher);
        holder.itemView.setTag(item.groupId);
    }


    /**
     * Title rows show only the label and have no click handler.
     */
    private void bindTitleHolder(RowTitleHolder holder, int position) {
        final RowItem item = items.get(position);
        holder.mTitle.setText(item.label);
        holder.itemView.setTag(item.groupId);
    }

    /**
     * Divider rows display no item data and only carry the group tag.
     */
    private void bindDividerHolder(RowDividerHolder holder, int position) {
        final RowItem item = items.get(position);
        holder.itemView.setTag(item.groupId);
    }

    /**
     * Only the logout text, not the whole row, takes the click. The listener's return value is
     * ignored.
     */
    private void bindLogoutHolder(RowValueLogoutHolder holder, final int position) {
        final RowItem item = items.get(position);
        holder.mLogout.setText(item.label);
        holder.mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onSettingClick(item, position);
            }
        });
        holder.itemView.setTag(item.groupId);
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so getItemViewType and the bind methods are never called
        // against it.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's raw type code, which both onCreateViewHolder and onBindViewHolder
        // switch on.
        return items.get(position).type;
    }

    static class RowTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_title)
        TextView mTitle;

        public RowTitleHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class RowDividerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_divider)
        ImageView mDivider;

        public RowDividerHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class RowValueTextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_label)
        TextView mLabel;
        @BindView(R.id.row_item_value)
        TextView mTextValue;
        @BindView(R.id.container_row_item_text)
        RelativeLayout mContainer;
        @BindView(R.id.remind_dot)
        ImageView mDot;

        public RowValueTextHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class RowValueEditHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_label)
        TextView mLabel;
        @BindView(R.id.row_item_value)
        EditText mEditValue;
        @BindView(R.id.container_row_item_text)
        RelativeLayout mContainer;
        /**
         * The watcher now attached to mEditValue, kept so that bindEditHolder can remove it on the
         * next bind. Without it, watchers from earlier binds would stack up and each would post
         * events.
         */
        TextWatcher mWatcher;

        public RowValueEditHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
            // mEditValue is used right after the injector call, so that call must already have
            // filled it. The cursor setting is made once per holder, since it does not depend on
            // the row's data.
            mEditValue.setCursorVisible(true);
        }
    }


    /**
     * mContainer is a LinearLayout here but a RelativeLayout in the subtitled switch holder,
     * matching their layouts.
     */
    static class RowValueSwitchHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_label)
        TextView mLabel;
        @BindView(R.id.row_item_switch)
        LeSwitch mSwitchValue;
        @BindView(R.id.container_row_item_switch)
        LinearLayout mContainer;

        public RowValueSwitchHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class RowValueSwitchSubTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_label)
        TextView mLabel;
        @BindView(R.id.row_item_subtitle)
        TextView mSubTitle;
        @BindView(R.id.row_item_switch)
        LeSwitch mSwitchValue;
        @BindView(R.id.container_row_item_switch)
        RelativeLayout mContainer;

        public RowValueSwitchSubTitleHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class RowValueLogoutHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_logout)
        TextView mLogout;

        public RowValueLogoutHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

}
