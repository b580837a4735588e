package com.amap.api.services.core;

/** Stand-in for AMap search's coordinate pair. */
public class LatLonPoint {
    /**
     * Final here; AMap's point has setters.
     */
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
