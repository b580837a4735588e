/*
 * Describes one medal, filled either by Gson from JSON or by one of two constructors that set
 * different, non-overlapping groups of fields. The first constructor sets the earned-state data
 * (got, rank, category, light image); the second sets only the dark icon and dark image. Every
 * field a constructor skips keeps 0 or null. Serializable lets the whole object be passed as one
 * value. @Keep stops build-time shrinking from removing or renaming the class, which Gson's
 * field-name matching depends on.
 */
package com.alvonix.calendar.module.note.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class MedalBean implements Serializable {

    private int id;

    private String title;

    private String description;

    /**
     * The JSON keys are snake_case, so these annotations map them onto camelCase fields. The
     * remaining fields are matched by their own names.
     */
    @SerializedName(value = "awarded_icon")
    private String awardedIcon;

    @SerializedName(value = "not_awarded_icon")
    private String notAwardedIcon;

    private int rank;

    private String category;

    private int got;

    private int medalResIdLight;

    private int medalIconResIdDark;

    private int medalResIdDark;

    /**
     * Sets only the light image id among the image fields and leaves medalIconResIdDark and
     * medalResIdDark at 0.
     */
    public MedalBean(int id, String title, String description, int got, int rank, String category, int medalResIdLight) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.got = got;
        this.rank = rank;
        this.category = category;
        this.medalResIdLight = medalResIdLight;
    }

    /**
     * Leaves got, rank and medalResIdLight at 0 and category at null.
     */
    public MedalBean(int id, String title, String description, int medalIconResIdDark, int
            medalResIdDark) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.medalIconResIdDark = medalIconResIdDark;
        this.medalResIdDark = medalResIdDark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAwardedIcon() {
        return awardedIcon;
    }

    public void setAwardedIcon(String awardedIcon) {
        this.awardedIcon = awardedIcon;
    }

    public String getNotAwardedIcon() {
        return notAwardedIcon;
    }

    public void setNotAwardedIcon(String notAwardedIcon) {
        this.notAwardedIcon = notAwardedIcon;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    /**
     * Reads and writes the medalIconResIdDark field, the same one the second constructor sets.
     */
    public int getMedalIconResId() {
        return medalIconResIdDark;
    }

    public void setMedalIconResId(int medalIconResIdDark) {
        this.medalIconResIdDark = medalIconResIdDark;
    }

    public int getMedalResIdLight() {
        return medalResIdLight;
    }

    public void setMedalResIdLight(int medalResIdLight) {
        this.medalResIdLight = medalResIdLight;
    }

    public int getMedalResIdDark() {
        return medalResIdDark;
    }

    public void setMedalResIdDark(int medalResIdDark) {
        this.medalResIdDark = medalResIdDark;
    }
}
