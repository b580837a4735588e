/*
 * RecyclerView adapter that shows one row per AccountItem, each with the account name and a
 * switch. Toggling a switch stores the new boolean in SharedPrefs under the account name and posts
 * a SettingChangeEvent for "show_events" on the default EventBus. The list comes from setData and
 * is held by reference, so callers must notify the adapter after replacing or changing it.
 */
package com.alvonix.calendar.module.rom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.LeSwitch;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountsAdapter extends RecyclerView.Adapter{
    private ArrayList<AccountItem> data;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        // The cast holds because onCreateViewHolder only ever produces an ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public void  bindItem( final ItemViewHolder holder, final int position ) {
        holder.nameText.setText( data.get(position).getName() );
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire the previous row's listener and overwrite its preference.
        holder.mSwitchValue.setOnCheckedChangeListener( null );
        holder.mSwitchValue.setChecked( data.get(position).isSelected());
        holder.mSwitchValue.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                holder.mSwitchValue.setChecked( b );
                // The preference key is the account name itself, which CompanyActivity reads back
                // with a default of true.
                SharedPrefs.put(data.get(position).getName(),  b);

                EventBus.getDefault().post( new SettingChangeEvent<>("show_events") );
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData is called, because data starts out null.
        return data != null ? data.size() : 0;
    }

    public void setData( ArrayList<AccountItem> data ) {
        this.data = data;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.account_name_txt)
        TextView nameText;

        @BindView(R.id.account_item_switch)
        LeSwitch mSwitchValue;

        public ItemViewHolder( View view ) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}
