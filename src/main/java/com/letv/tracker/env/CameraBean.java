/*
 * Holds one camera's location and pixel count as strings. Both are null until set, and no format
 * is checked, so any text is kept.
 */
package com.letv.tracker.env;

/**
 * One camera: where it sits (front, back) and its pixels in ten thousands.
 */
public class CameraBean {
    private String cameraLoc;
    private String pixel;

    public String getCameraLoc() {
        return cameraLoc;
    }

    public void setCameraLoc(String cameraLoc) {
        this.cameraLoc = cameraLoc;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }
}
