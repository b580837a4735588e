/*
 * An abstract Section base that adds nothing of its own: both constructors pass the config, and
 * optionally a column count, straight to Section.
 */
package com.alvonix.calendar.widget.section;

/**
 * A section with an item layout and at most a header.
 */
public abstract class SimpleSection extends Section {

    public SimpleSection(SectionConfig config) {
        super(config);
    }

    public SimpleSection(SectionConfig config, int columns) {
        super(config, columns);
    }
}
