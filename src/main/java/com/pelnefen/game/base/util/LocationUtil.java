/*
 * Reads a cached position from LocationManager without requesting updates, so the result may be
 * stale, or null on a device that has not fixed a position yet.
 */
package com.pelnefen.game.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class LocationUtil {

    /** The last known location, GPS first when high accuracy is asked; null without permission. */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context, boolean highAccuracy) {
        if (context == null) return null;
        // Either permission lets the lookup go on; with neither, null is returned before
        // LocationManager is touched.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        // The array order is the preference: high accuracy tries GPS then network, otherwise
        // network comes first, which is what getLngAndLat uses.
        String[] providers = highAccuracy
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String p : providers) {
            try {
                Location l = lm.getLastKnownLocation(p);
                // The first non-null location wins; a provider the device lacks throws and the
                // loop moves on to the next.
                if (l != null) return l;
            } catch (Exception e) {
                // provider missing
            }
        }
        return null;
    }

    /** "lng,lat" of the last known location, or "" when there is none. */
    public static String getLngAndLat(Context context) {
        Location l = getLocation(context, false);
        // Longitude comes first, e.g. "10.5,20.25".
        return l == null ? "" : l.getLongitude() + "," + l.getLatitude();
    }
}
