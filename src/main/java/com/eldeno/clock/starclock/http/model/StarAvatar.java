/*
 * A Gson-decoded star entry whose field names match the JSON keys, and also a list row of view
 * type 2.
 */
package com.eldeno.clock.starclock.http.model;

import com.eldeno.clock.starclock.models.TypedItem;

/**
 * A star offered as an alarm avatar. category 1 is a followed star, 2 one of all stars.
 */
public class StarAvatar implements TypedItem {
    private int tag_id;
    private String name;
    private String icon;
    private String new_icon;
    private int category;
    /**
     * Gson skips transient fields, so this flag is false on every decoded object until
     * setUseNewIcon changes it.
     */
    private transient boolean useNewIcon;

    public int getTag_id() {
        return tag_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public int getCategory() {
        return category;
    }

    /**
     * True once the new icon has been loaded, so it can be used in its place.
     */
    public boolean useNewIcon() {
        return useNewIcon;
    }

    public void setUseNewIcon(boolean useNewIcon) {
        this.useNewIcon = useNewIcon;
    }

    /**
     * The view type of a star avatar row in the lists.
     */
    @Override
    public int getType() {
        // Must stay different from StarWallpaper's 3, so a list holding both kinds can tell their
        // rows apart.
        return 2;
    }
}
