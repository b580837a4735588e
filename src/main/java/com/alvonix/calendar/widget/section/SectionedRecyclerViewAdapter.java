/*
 * Maps the flat list of adapter positions onto the visible sections in the order they were added.
 * Each lookup walks the sections and adds up getSectionItemsTotal of the visible ones until the
 * position falls inside one. It then places the position at the header, the footer or a content
 * index. onCreateViewHolder finds the section again from the view type and inflates its layout.
 * The add and remove methods do not notify RecyclerView, and the notify helpers turn indexes
 * within a section into adapter positions.
 */
package com.alvonix.calendar.widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A RecyclerView adapter made of sections, each with a tag, shown in the order they were added.
 * Invisible sections take no rows. A view type is the section's index times VIEW_TYPE_QTY plus
 * the kind of row (header, footer or item).
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * Each section reserves this many consecutive view types, one per kind of row.
     */
    private static final int VIEW_TYPE_QTY = 3;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /**
     * The base view type for each tag; bases only grow, so a later section never reuses the types
     * of a removed one.
     */
    private final LinkedHashMap<String, Integer> sectionViewTypes = new LinkedHashMap<>();
    /**
     * The next free base, which moves up by VIEW_TYPE_QTY on every add; the third section added
     * gets base 6.
     */
    private int viewTypeCount = 0;

    /** Adds the section under a new random tag, which is returned. */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    /** A section added under a tag already in use replaces the one before it. */
    public void addSection(String tag, Section section) {
        // On a reused tag, LinkedHashMap.put keeps the old insertion slot, so the new section
        // takes the old one's place in the order but gets a new base view type.
        section.attach(this, tag);
        sections.put(tag, section);
        sectionViewTypes.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public void put(String tag, Section section) {
        addSection(tag, section);
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        // An unknown tag changes nothing; the removed section is detached, so its
        // notifyDataChanged and isLast no longer refer to this adapter.
        Section section = sections.remove(tag);
        sectionViewTypes.remove(tag);
        if (section != null) {
            section.attach(null, null);
        }
    }

    public void removeSection(Section section) {
        // Finds the tag by scanning the sections for this exact instance.
        String tag = getTag(section);
        if (tag != null) {
            removeSection(tag);
        }
    }

    public void removeAllSections() {
        for (Section section : sections.values()) {
            section.attach(null, null);
        }
        sections.clear();
        sectionViewTypes.clear();
    }

    /** Releases every section and removes them all. */
    public void release() {
        // Each section is released while it is still attached, and all of them are detached
        // afterwards.
        for (Section section : sections.values()) {
            section.release();
        }
        removeAllSections();
    }

    /**
     * Returns the live map, not a copy; changes made through it skip attach and the view type
     * table.
     */
    public LinkedHashMap<String, Section> getSections() {
        return sections;
    }

    public LinkedHashMap<String, Section> getSectionsMap() {
        return getSections();
    }

    private String getTag(Section section) {
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            if (entry.getValue() == section) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            // Invisible sections add nothing, so their rows drop out of every position lookup.
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Finds the section whose range from base up to base + 3 holds the type; for example, type
        // 7 is base 6 with kind 1, the footer of the section that got base 6.
        for (Map.Entry<String, Integer> entry : sectionViewTypes.entrySet()) {
            int base = entry.getValue();
            if (viewType >= base && viewType < base + VIEW_TYPE_QTY) {
                Section section = sections.get(entry.getKey());
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Inflates without attaching to parent, because RecyclerView attaches the rows
                // itself.
                switch (viewType - base) {
                    case VIEW_TYPE_HEADER:
                        return section.getHeaderViewHolder(
                                inflater.inflate(section.getHeaderResourceId(), parent, false));
                    case VIEW_TYPE_FOOTER:
                        return section.getFooterViewHolder(
                                inflater.inflate(section.getFooterResourceId(), parent, false));
                    default:
                        return section.getItemViewHolder(
                                inflater.inflate(section.getItemResourceId(), parent, false));
                }
            }
        }
        // Reached for a type whose section was removed after the type was given out.
        throw new IllegalArgumentException("Invalid view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            // Example: with visible sections of 3 and 4 rows, position 5 falls in the second
            // section at offset 2.
            if (position >= start && position < start + total) {
                int offset = position - start;
                // The header and footer are tested before content; a section that is not LOADED
                // and has both shows only the header at offset 0 and the footer at offset 1.
                if (section.hasHeader() && offset == 0) {
                    section.bindHeaderViewHolder(holder);
                } else if (section.hasFooter() && offset == total - 1) {
                    section.bindFooterViewHolder(holder);
                } else {
                    // The content index leaves out the header row, so offset 2 in a section with a
                    // header is item 1.
                    section.bindItemViewHolder(holder, getPositionInSection(section, offset));
                }
                return;
            }
            start += total;
        }
        // Positions at or past getItemCount end up here.
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                // The type is the section's base plus the kind of row, so base 3 with the footer
                // kind gives 4.
                return sectionViewTypes.get(entry.getKey()) + kindOf(section, position - start, total);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER or VIEW_TYPE_ITEM for the row at the position. */
    public int getSectionItemViewType(int position) {
        // The modulo gives the kind because every base is a multiple of VIEW_TYPE_QTY.
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                return section;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * Uses the same header and footer tests as onBindViewHolder, so the view type and the binding
     * agree.
     */
    private static int kindOf(Section section, int offset, int total) {
        if (section.hasHeader() && offset == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (section.hasFooter() && offset == total - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    private static int getPositionInSection(Section section, int offset) {
        return section.hasHeader() ? offset - 1 : offset;
    }

    /** Adapter position of the first row of the section (its header, if it has one). */
    public int getSectionOffset(Section section) {
        // Gives -1 for a section that is invisible or not in this adapter; only visible sections
        // before it count.
        int start = 0;
        for (Section s : sections.values()) {
            if (!s.isVisible()) {
                continue;
            }
            if (s == section) {
                return start;
            }
            start += s.getSectionItemsTotal();
        }
        return -1;
    }

    /** Adapter position of the content item at the position in the section. */
    public int getSectionPosition(Section section, int position) {
        // Example: offset 4, a header and content index 2 give adapter position 7.
        return getSectionOffset(section) + (section.hasHeader() ? 1 : 0) + position;
    }

    public int getSectionPosition(String tag, int position) {
        return getSectionPosition(sections.get(tag), position);
    }

    public void notifyItemChangedInSection(Section section, int position) {
        int offset = getSectionOffset(section);
        // Skips sections that are hidden or removed, which have no rows to refresh.
        if (offset >= 0) {
            notifyItemChanged(getSectionPosition(section, position));
        }
    }

    public void notifyItemChangedInSection(String tag, int position) {
        Section section = sections.get(tag);
        if (section != null) {
            notifyItemChangedInSection(section, position);
        }
    }

    public void notifyItemChanged(Section section, int position) {
        notifyItemChangedInSection(section, position);
    }

    public void notifyItemsChanged(String tag, int position, int count) {
        Section section = sections.get(tag);
        if (section != null && getSectionOffset(section) >= 0) {
            // The range holds count rows starting from the content index given.
            notifyItemRangeChanged(getSectionPosition(section, position), count);
        }
    }

    public void updateSection(String tag, int position) {
        notifyItemChangedInSection(tag, position);
    }

    public void refreshSection(String tag, int position) {
        notifyItemChangedInSection(tag, position);
    }

    /** Redraws all rows of the section. */
    public void refreshSection(String tag) {
        Section section = sections.get(tag);
        if (section != null && getSectionOffset(section) >= 0) {
            // Covers the header, the content and the footer: the range starts at the section's
            // first row and is getSectionItemsTotal rows long.
            notifyItemRangeChanged(getSectionOffset(section), section.getSectionItemsTotal());
        }
    }

    /** Holder for rows that bind nothing. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
