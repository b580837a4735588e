/*
 * An abstract base for sections that hold a typed list of Followables. It starts with neither
 * header nor footer, and subclasses read the list that setData stores.
 */
package com.alvonix.calendar.module.follow;

import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionParameters;

import java.util.List;

public abstract class FollowableSection<T extends Followable> extends Section {
    protected List<T> mFollowables;
    public FollowableSection(SectionParameters sectionParameters) {
        // Delegates with a span count of 0.
        this(sectionParameters, 0);
    }
    public FollowableSection(SectionParameters sectionParameters, int spanCount) {
        super(sectionParameters, spanCount);
        setHasHeader(false);
        setHasFooter(false);
    }
    public void setData(List<T> follows) {
        // Keeps the caller's list reference as is; null is accepted.
        mFollowables = follows;
    }
}
