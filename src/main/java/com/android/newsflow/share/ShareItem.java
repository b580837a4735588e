/*
 * Plain record for one entry of either row: type selects the click action, and app entries carry a
 * ResolveInfo while action entries carry null.
 */
package com.android.newsflow.share;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareItem {
    public final static int TYPE_SHARE = 1;
    public final static int TYPE_BARCODE = 3;
    public final static int TYPE_OPEN_IN_BROWSER = 4;
    public final static int TYPE_COPY = 5;
    public final static int SHARE_PACKAGE_RESOURCE_ID = 22;
    ResolveInfo resolveInfo;
    CharSequence label;
    /**
     * icon is filled lazily by IconLoadTask, while getView draws iconResId.
     */
    Drawable icon;
    int iconResId;
    int type;

    ShareItem(int t, int iconId, ResolveInfo rInfo, CharSequence l) {
        resolveInfo = rInfo;
        label = l;
        iconResId = iconId;
        type = t;
    }
}
