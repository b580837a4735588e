/*
 * Builds the fixed list of rows for SettingActivity: four items, each with a localized title, row
 * type ROW_TYPE_ITEM, an empty third field, and the SettingAction code that onSettingClick
 * switches on.
 */
package com.alvonix.calendar.module.setting;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.widget.row.RowItem;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BasePresenter<SettingActivity> {

    public static final int ROW_TYPE_ITEM = 1;

    public List<RowItem> buildRows() {
        // Titles are resolved through getView().getString, so this needs the activity view to be
        // available.
        RowItem row1 = new RowItem(getView().getString(R.string.complete_information),
                ROW_TYPE_ITEM, "", SettingAction.ACTION_USER_INFO);
        RowItem row2 = new RowItem(getView().getString(R.string.change_phone_num),
                ROW_TYPE_ITEM, "", SettingAction.ACTION_BIND_MOBILE);
        RowItem row3 = new RowItem(getView().getString(R.string.change_password),
                ROW_TYPE_ITEM, "", SettingAction.ACTION_CHANGE_PASSWORD);
        RowItem row4 = new RowItem(getView().getString(R.string.logout), ROW_TYPE_ITEM,
                "", SettingAction.ACTION_LOGOUT);

        // The order rows are added here is the order they are handed to SettingActivity.bindItems:
        // user info, mobile, password, logout.
        List<RowItem> items = new ArrayList<>();
        items.add(row1);
        items.add(row2);
        items.add(row3);
        items.add(row4);
        return items;
    }
}
