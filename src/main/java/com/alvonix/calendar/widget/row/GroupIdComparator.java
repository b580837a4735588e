/*
 * Orders RowItem objects by ascending groupId, so sorting places rows with equal ids next to each
 * other.
 */
package com.alvonix.calendar.widget.row;

import java.util.Comparator;

public class GroupIdComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Anything other than a RowItem makes this cast throw ClassCastException.
        return compareGroupId((RowItem) o1, (RowItem) o2);
    }

    public int compareGroupId(RowItem first, RowItem last) {
        // Orders by ascending groupId. Equal ids give 0.
        return first.groupId > last.groupId ? 1 : (first.groupId < last.groupId ? -1 : 0);
    }
}
