/*
 * futureShares is a LinkedHashMap, so its entries keep the order in which they were put in.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The shares on offer today, the ones to come and the past ones.
 */
@Keep
public class ShareListInfo {
    public ShareList todayShares;
    public java.util.LinkedHashMap<String, ShareList> futureShares;
    public ShareList pastShares;
}
