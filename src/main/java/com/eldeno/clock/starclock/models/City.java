/*
 * LitePal-persisted city record holding an id, a display name, a time zone, its offset, and pinyin
 * and alphabet strings. camelCase accessors sit over snake_case fields, and the field names are
 * what LitePal stores.
 */
package com.eldeno.clock.starclock.models;

import org.litepal.crud.LitePalSupport;

public class City  extends LitePalSupport {
    /**
     * The id is kept as a String in _id and is reached through getId and setId, whose names drop
     * the underscore.
     */
    private String _id;
    private String name;
    private String timezone;
    /**
     * The offset is stored as text rather than a number, so any arithmetic on it needs the caller
     * to parse it first.
     */
    private String timezone_offset;
    private String city_pinyin;
    private String city_alphabet;


    public String  getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezoneOffset() {
        return timezone_offset;
    }

    public void setTimezoneOffset(String timezone_offset) {
        this.timezone_offset = timezone_offset;
    }

    public String getCityPinyin() {
        return city_pinyin;
    }

    public void setCityPinyin(String city_pinyin) {
        this.city_pinyin = city_pinyin;
    }

    public String getCityAlphabet() {
        return city_alphabet;
    }

    public void setCityAlphabet(String city_alphabet) {
        this.city_alphabet = city_alphabet;
    }

    /**
     * Debug text only. city_pinyin and city_alphabet are left out, and each value gets a space
     * after its opening quote, for example City: {id = ' 1'name = ' X'timezone = '
     * Y'timezone_offset = ' Z'.
     */
    public String toString() {
        return "City: {id = ' " + _id + "'name = ' " + name + "'timezone = ' " + timezone
                + "'timezone_offset = ' " + timezone_offset + "'";
    }


}
