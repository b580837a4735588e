package com.alvonix.calendar.widget.row;

import java.util.Comparator;

public class GroupComparator implements Comparator<SettingItem>{
    @Override
    public int compare(SettingItem o1, SettingItem o2) {
        // Never returns 0, even for equal group ids, so equal items are not treated as equal. This
        // breaks the Comparator contract, and some sorts may throw on it.
        return o1.groupId>=o2.groupId? 1:-1;
    }
}
