/*
 * Holds the look of one note paper: images, body font, margins, spacing, preview links and shop
 * data such as price, tag and rank. Gson maps it to and from JSON through the @SerializedName
 * keys. A second constructor fills it from a provider Cursor row whose column names differ from
 * those keys. Parcelable support moves it between Android components, with the Parcel constructor
 * reading fields in the order writeToParcel writes them. getJson returns cached JSON text when one
 * was set and otherwise builds it with StationeryJsonUtil.
 */
package com.alvonix.calendar.module.note.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.module.note.format.StationeryJsonUtil;

/**
 * Desc: 便签皮肤
 */
public class Stationery implements Parcelable {

    public static final String TYPE_NAME = "stationery";

    /**
     * Local row id from the _id column; because it is transient, Gson leaves it out of JSON in
     * both directions.
     */
    private transient int id;

    /**
     * Kept as text. getStationeryId and getIdOrOldId never return null even when this field is
     * null.
     */
    @SerializedName("id")
    private String stationeryId;

    @SerializedName("name")
    private String name;

    @SerializedName("header")
    private String header;

    @SerializedName("body")
    private String body;

    @SerializedName("footer")
    private String footer;

    private int pageType;

    private String fontFamily;

    @SerializedName("p_size")
    private int fontSize;

    @SerializedName("p_color")
    private String fontColor;

    /**
     * 左边距
     */
    @SerializedName("margin_left")
    private int leftMargin;

    @SerializedName("margin_top")
    private int topMargin;

    /**
     * 右边距
     */
    @SerializedName("margin_right")
    private int rightMargin;

    @SerializedName("margin_bottom")
    private int bottomMargin;

    @SerializedName("line_space")
    private int lineSpace;

    @SerializedName("p_space")
    private int paragraphSpace;

    @SerializedName("word_space")
    private int letterSpacing;

    /**
     * 图片URL
     */
    @SerializedName("thumb")
    private String thumb;

    @SerializedName("preview")
    private String preview;

    @SerializedName("font_new")
    private int font;

    private String utime;

    private float price;

    private String tagId;

    private int preset;

    private int rank;

    /**
     * Stored as an int; isNew() returns the raw value, not a boolean.
     */
    @SerializedName("isnew")
    private int isNew;

    /**
     * Cached JSON text; while it is null, getJson serializes this object afresh on each call.
     */
    private String json;

    /**
     * Defaults to empty, so getIdOrOldId falls back to stationeryId until an old id is set or
     * read.
     */
    @SerializedName("id_old")
    private String oldId = "";

    /**
     * A value of 1 means applied; any other value reads as false through isPersonalizeApply.
     */
    private int personalizeApply;

    private boolean checked;

    /**
     * Used when no other data is given; oldId still starts as the empty string from its
     * initializer.
     */
    public Stationery() {
        json = null;
        personalizeApply = 0;
        checked = false;
    }

    /**
     * Copies the given values. preset, rank and isNew stay 0, json stays null, oldId stays empty
     * and checked stays false, since none of them is a parameter.
     */
    public Stationery(int id, String stationeryId, String name, String header, String body, String footer,
                      int pageType, String fontFamily, int fontSize, String fontColor, int leftMargin,
                      int topMargin, int rightMargin, int bottomMargin, int personalizeApply, int lineSpace,
                      int paragraphSpace, int letterSpacing, String thumb, String preview, int font,
                      String utime, float price, String tagId) {
        json = null;
        // Zeroed first and then overwritten from the parameter further down, so the parameter's
        // value is the one kept.
        this.personalizeApply = 0;
        checked = false;
        this.id = id;
        this.stationeryId = stationeryId;
        this.name = name;
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.pageType = pageType;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.personalizeApply = personalizeApply;
        this.lineSpace = lineSpace;
        this.paragraphSpace = paragraphSpace;
        this.letterSpacing = letterSpacing;
        this.thumb = thumb;
        this.preview = preview;
        this.font = font;
        this.utime = utime;
        this.price = price;
        this.tagId = tagId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected Stationery(Parcel in) {
        json = null;
        personalizeApply = 0;
        checked = false;
        id = in.readInt();
        stationeryId = in.readString();
        name = in.readString();
        header = in.readString();
        body = in.readString();
        footer = in.readString();
        pageType = in.readInt();
        fontFamily = in.readString();
        fontSize = in.readInt();
        fontColor = in.readString();
        leftMargin = in.readInt();
        topMargin = in.readInt();
        rightMargin = in.readInt();
        bottomMargin = in.readInt();
        personalizeApply = in.readInt();
        lineSpace = in.readInt();
        paragraphSpace = in.readInt();
        letterSpacing = in.readInt();
        thumb = in.readString();
        preview = in.readString();
        font = in.readInt();
        utime = in.readString();
        price = in.readFloat();
        tagId = in.readString();
        preset = in.readInt();
        rank = in.readInt();
        isNew = in.readInt();
        json = in.readString();
        // readString returns null when null was written; getIdOrOldId treats a null oldId the same
        // as an empty one.
        oldId = in.readString();
        // checked travels as one byte, with any nonzero value meaning true.
        checked = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays on the
     * receiving side.
     */
    public static final Creator<Stationery> CREATOR = new Creator<Stationery>() {
        @Override
        public Stationery createFromParcel(Parcel in) {
            return new Stationery(in);
        }

        @Override
        public Stationery[] newArray(int size) {
            return new Stationery[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * String concatenation turns a null stationeryId into the text null instead of returning null.
     */
    public String getStationeryId() {
        return "" + stationeryId;
    }

    public void setStationeryId(String stationeryId) {
        this.stationeryId = stationeryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public boolean isPersonalizeApply() {
        return personalizeApply == 1;
    }

    public void setPersonalizeApply(int personalizeApply) {
        this.personalizeApply = personalizeApply;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public int getParagraphSpace() {
        return paragraphSpace;
    }

    public void setParagraphSpace(int paragraphSpace) {
        this.paragraphSpace = paragraphSpace;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getPreset() {
        return preset;
    }

    public void setPreset(int preset) {
        this.preset = preset;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int isNew() {
        return isNew;
    }

    public void setNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * A cached text is not refreshed when setters change fields, so after setJson the returned
     * JSON can differ from the current field values.
     */
    public String getJson() {
        return json != null ? json : StationeryJsonUtil.toJson(this);
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Example: oldId empty and stationeryId 12 give 12; oldId 7 gives 7 whatever stationeryId is;
     * a null oldId counts as empty.
     */
    public String getIdOrOldId() {
        return TextUtils.isEmpty(oldId) ? "" + stationeryId : oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Builds the object from a provider row. pageType, fontFamily, thumb, font, rank and isNew are
     * not among the columns read, so they keep their default values.
     */
    public Stationery(Cursor cursor) {
        json = null;
        personalizeApply = 0;
        checked = false;
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        stationeryId = cursor.getString(cursor.getColumnIndex("stationery_id"));
        name = cursor.getString(cursor.getColumnIndex("stationery_name"));
        tagId = cursor.getString(cursor.getColumnIndex("tag_id"));
        // price is read as an int and widened into the float field.
        price = cursor.getInt(cursor.getColumnIndex("price"));
        header = cursor.getString(cursor.getColumnIndex("header_url"));
        body = cursor.getString(cursor.getColumnIndex("body_url"));
        footer = cursor.getString(cursor.getColumnIndex("footer_url"));
        // These style numbers are stored as text in the row and go through parseIntOrZero, so a
        // null or empty cell becomes 0.
        fontSize = parseIntOrZero(cursor.getString(cursor.getColumnIndex("body_font_size")));
        fontColor = cursor.getString(cursor.getColumnIndex("body_font_color"));
        leftMargin = parseIntOrZero(cursor.getString(cursor.getColumnIndex("left_margin")));
        rightMargin = parseIntOrZero(cursor.getString(cursor.getColumnIndex("right_margin")));
        topMargin = parseIntOrZero(cursor.getString(cursor.getColumnIndex("top_margin")));
        bottomMargin = parseIntOrZero(cursor.getString(cursor.getColumnIndex("bottom_margin")));
        lineSpace = parseIntOrZero(cursor.getString(cursor.getColumnIndex("line_spacing")));
        paragraphSpace = parseIntOrZero(cursor.getString(cursor.getColumnIndex("paragraph_spacing")));
        letterSpacing = parseIntOrZero(cursor.getString(cursor.getColumnIndex("letter_spacing")));
        preview = cursor.getString(cursor.getColumnIndex("priview_url"));
        preset = cursor.getInt(cursor.getColumnIndex("preset"));
        personalizeApply = cursor.getInt(cursor.getColumnIndex("personalize_apply"));
        utime = cursor.getString(cursor.getColumnIndex("utime"));
    }

    /**
     * A null or empty value gives 0, and "14" gives 14. Text that is not a plain integer, such as
     * "14px", makes Integer.parseInt throw NumberFormatException, which the Cursor constructor
     * does not catch.
     */
    public static int parseIntOrZero(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the order the Parcel constructor reads back; keep the two in
        // the same order.
        dest.writeInt(id);
        dest.writeString(stationeryId);
        dest.writeString(name);
        dest.writeString(header);
        dest.writeString(body);
        dest.writeString(footer);
        dest.writeInt(pageType);
        dest.writeString(fontFamily);
        dest.writeInt(fontSize);
        dest.writeString(fontColor);
        dest.writeInt(leftMargin);
        dest.writeInt(topMargin);
        dest.writeInt(rightMargin);
        dest.writeInt(bottomMargin);
        dest.writeInt(personalizeApply);
        dest.writeInt(lineSpace);
        dest.writeInt(paragraphSpace);
        dest.writeInt(letterSpacing);
        dest.writeString(thumb);
        dest.writeString(preview);
        dest.writeInt(font);
        dest.writeString(utime);
        dest.writeFloat(price);
        dest.writeString(tagId);
        dest.writeInt(preset);
        dest.writeInt(rank);
        dest.writeInt(isNew);
        dest.writeString(json);
        dest.writeString(oldId);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
