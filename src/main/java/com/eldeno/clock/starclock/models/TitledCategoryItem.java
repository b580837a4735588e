/*
 * Checkable list item with a title, an optional name and a numeric category. It implements
 * TypedItem with a constant type, so code that works through TypedItem sees every instance as type
 * 1.
 */
package com.eldeno.clock.starclock.models;

public class TitledCategoryItem implements TypedItem {
    private int category;
    private boolean checked;
    private String title;
    private String name;

    public boolean isChecked() {
        return checked;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public TitledCategoryItem(String title, int category, boolean checked) {
        this.title = title;
        this.category = category;
        this.checked = checked;
    }

    /**
     * Leaves category at 0 and name null.
     */
    public TitledCategoryItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
    /**
     * Only this constructor sets name; the other two leave it null.
     */
    public TitledCategoryItem(String title, int category, String name, boolean checked) {
        this(title, category, checked);
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same value for every instance, whatever its category.
     */
    @Override
    public int getType() {
        return 1;
    }

}
