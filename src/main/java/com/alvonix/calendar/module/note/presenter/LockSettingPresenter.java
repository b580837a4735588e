/*
 * Builds the two rows of the lock settings screen, modify lock and close lock. Both rows share one
 * group, an empty value and the text-arrow style. Their labels come from the view's string
 * resources, so a view must be attached when getRowItems is called.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.ui.LockSettingActivity;
import com.alvonix.calendar.widget.row.RowItem;

import java.util.ArrayList;
import java.util.List;

public class LockSettingPresenter extends BasePresenter<LockSettingActivity> {
    private static final int ROW_GROUP_ID = 1;

    public List<RowItem> getRowItems() {
        List<RowItem> rowItems = new ArrayList<>();
        // The 3 and 4 look like per-row ids that tell the two rows apart.
        RowItem modifyRow = new RowItem(getView().getString(R.string.note_modify_lock), ROW_GROUP_ID, "", 3,
                RowItem.TYPE_TEXT_ARROW);
        RowItem closeRow = new RowItem(getView().getString(R.string.note_close_lock), ROW_GROUP_ID, "", 4,
                RowItem.TYPE_TEXT_ARROW);

        rowItems.add(modifyRow);
        rowItems.add(closeRow);
        return rowItems;
    }
}
