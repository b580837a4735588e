package com.android.utility.uiframework.image.universalimageloader.cache.disc;

import java.io.File;

/** Stand-in for Universal Image Loader's disk cache: the cached file of an image URI, or null. */
public interface DiskCache {
    File get(String imageUri);
}
