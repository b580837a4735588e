package com.alvonix.calendar.widget.row;

import java.util.Comparator;

public class GroupComparator implements Comparator<SettingItem>{
    @Override
    public int compare(SettingItem o1, SettingItem o2) {
        // Returns 0 for equal group ids, so equal items are treated as equal. This
        // keeps the Comparator contract.
        return o1.groupId>o2.groupId? 1:(o1.groupId<o2.groupId? -1:0);
    }
}
