/*
 * Wraps a Bitmap for an upload part and encodes it only when getValue is called.
 */
package com.alvonix.calendar.data.account;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUploadPart {

    private String key;

    private String mName;
    private String mFileName;
    private Bitmap mBitmap;

    public BitmapUploadPart(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public String getName() {
        return mName;
    }

    public String getFileName() {
        return mFileName;
    }


    /**
     * Compresses to JPEG at quality 80 into a new buffer on every call, so repeated calls repeat
     * the encoding.
     */
    public byte[] getValue() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    public String getKey() {
        return key;
    }


}
