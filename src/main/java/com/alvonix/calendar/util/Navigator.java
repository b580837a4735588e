/*
 * Shows a place in a map app through a geo uri search query, and falls back to a toast with the
 * name when no app on the device handles the view intent.
 */
package com.alvonix.calendar.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a place in the map app of the device.
 */
public class Navigator {

    private Navigator() {
    }

    /** Searches the map for the address, labelled with the name. */
    public static void showLocation(Activity activity, String name, String address) {
        // geo:0,0 with q searches for the text instead of pointing at coordinates; the name is
        // searched when there is no address.
        Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(address == null ? name : address));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(name);
        }
    }

    public static void openLocation(Activity activity, String name, String address) {
        showLocation(activity, name, address);
    }
}
