/*
 * Holds the data for one ringtone row and satisfies SelectableRingtone through getUri and
 * setSelected. It can be filled field by field, or built from a saved RingtoneMedia record.
 * Building from a record also fills the online id and the singer, and keeps the record itself.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import com.eldeno.clock.starclock.models.RingtoneMedia;

/**
 * One ringtone in the ringtone lists: its name, uri and source (RingtoneMedia.SOURCE_TYPE_*),
 * whether it is the chosen one, and for online ringtones the tag id and singer. A saved
 * ringtone also carries its record.
 */
public class LeMediasCollection implements SelectableRingtone {
    private String name;
    private String uri;
    private boolean selected;
    /**
     * One of the RingtoneMedia.SOURCE_TYPE_* values. It stays 0 when a constructor without it is
     * used.
     */
    private int sourceType;
    /**
     * The online ringtone id, copied from the record's ring_online_id by the record constructor.
     */
    private String tag_id;
    private String singer;
    private RingtoneMedia ringMedia;

    public LeMediasCollection() {
    }

    public LeMediasCollection(String name, String uri, boolean selected, int sourceType) {
        this.name = name;
        this.uri = uri;
        this.selected = selected;
        this.sourceType = sourceType;
    }

    /**
     * Leaves sourceType at 0, and tag_id, singer and the record null.
     */
    public LeMediasCollection(String name, String uri, boolean selected) {
        this.name = name;
        this.uri = uri;
        this.selected = selected;
    }

    public LeMediasCollection(RingtoneMedia media, boolean selected) {
        // Name, path and source are read from the record, so media must not be null.
        this(media.getName(), media.getRingtone_media_path(), selected, media.getSourceTypeSystem());
        this.tag_id = media.getRing_online_id();
        this.singer = media.getClass_by_singer();
        // Only this constructor keeps the record; getRingMedia returns null for rows built any
        // other way.
        this.ringMedia = media;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public RingtoneMedia getRingMedia() {
        return ringMedia;
    }
}
