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
}
