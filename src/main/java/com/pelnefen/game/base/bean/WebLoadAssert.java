/*
 * Three independent strings: a url, the asset path to answer it from, and the MIME type to report.
 * Nothing here checks that the path exists or that the type matches the file.
 */
package com.pelnefen.game.base.bean;

/**
 * A web resource the game page loads from the app's assets instead of the network.
 */
public class WebLoadAssert {
    public String url;
    public String path;
    public String mimeType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
