/*
 * Shows the coin history as a plain text list. onCreateView builds a ListView with an empty
 * ArrayAdapter and sends the history request at once, and the callback fills the adapter when the
 * server answers. The callback decodes its data through a TypeToken because getWithdrawHistory
 * sets no data type of its own. Each row joins the title, the amount and the time with two spaces.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.vallavan.lib.leto.mgc.bean.WithdrawHistoryItem;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the coin history: the records the server lists, newest first.
 */
public class WithdrawSubHistoryFragment extends Fragment {
    /**
     * Set in onCreateView; the callback runs later, so it checks the adapter for null before
     * filling it.
     */
    private ArrayAdapter<String> adapter;

    @Keep
    public static WithdrawSubHistoryFragment create() {
        return new WithdrawSubHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        load(context);
        return list;
    }

    private void load(Context context) {
        MGCApiUtil.getWithdrawHistory(context, new HttpCallbackDecode<List<WithdrawHistoryItem>>(context, null,
                new TypeToken<List<WithdrawHistoryItem>>() {
                }.getType()) {
            @Override
            public void onDataSuccess(List<WithdrawHistoryItem> data) {
                // Null server data leaves the rows that are already shown.
                if (adapter == null || data == null) return;
                // Clearing first means a second load replaces the rows instead of appending to
                // them.
                adapter.clear();
                for (WithdrawHistoryItem item : data) {
                    // A positive price marks a cash record shown in yuan with two decimals, e.g.
                    // 1.5 gives 1.50元; otherwise the coin count shows, e.g. 300 gives 300金币.
                    String amount = item.getPrice() > 0 ? String.format("%.02f元", item.getPrice()) : item.getCoins() + "金币";
                    adapter.add(item.getTitle() + "  " + amount + "  " + item.getAdd_time());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
