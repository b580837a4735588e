package com.android.newsflow.data.model;

/**
 * Version record of a server api: path, version, hash, label, summary, extra and priority.
 */

public class InfoRecord {

    public String path;
    public int version;

    public String hash;

    public String label;
    public String summary;
    public String extra;

    public int priority;

    /** Locale records of the category data: name, locale code, default flag and data paths. */
    public String name;
    public int code;
    public int isDefault;
    public String jsonPath;
    public String iconPath;
    public String logoPath;
    public String url;
}
