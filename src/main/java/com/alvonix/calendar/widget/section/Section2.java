/*
 * Adds nothing to Section: its constructors only pass config and columns on, so subclasses get the
 * same hooks and defaults.
 */
package com.alvonix.calendar.widget.section;

/**
 * A section with no extra state of its own.
 */
public abstract class Section2 extends Section {

    public Section2(SectionConfig config) {
        super(config);
    }

    public Section2(SectionConfig config, int columns) {
        super(config, columns);
    }
}
