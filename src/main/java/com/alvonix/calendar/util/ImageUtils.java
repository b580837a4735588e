/*
 * Starts the system camera, the gallery picker and the crop screen for a page, and handles the
 * image files they produce. The page passes a request code, and for the camera and crop a uri to
 * write into; the image is found through that uri once the page receives the result.
 * getPathFromUri turns a picked uri into a file path, and processImage shrinks a photo file in
 * place before upload. Several public methods are other names that only forward to the same call.
 */
package com.alvonix.calendar.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Taking, picking and cropping photos through the system's camera, gallery and crop screens.
 * The pages get the results in onActivityResult under the request codes they pass.
 */
public class ImageUtils {

    /**
     * Limit used by processImage: sampling halves the image while the halved longer side would
     * still be at least this many pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality, from 0 to 100, for the file that processImage writes again.
     */
    private static final int JPEG_QUALITY = 80;

    private ImageUtils() {
    }

    // ---- storage ----------------------------------------------------------------------------

    public static boolean isSdCardAvailable() {
        // Only the MEDIA_MOUNTED state counts; storage that is absent or mounted read-only gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    public static boolean hasSdCard() {
        return isSdCardAvailable();
    }

    public static boolean hasSdcard() {
        return isSdCardAvailable();
    }

    // ---- camera and gallery -----------------------------------------------------------------

    /** Takes a photo into the uri. */
    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app write the photo to a content uri that belongs to this
        // app.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCamera(Activity activity, Uri output, int requestCode) {
        openCamera(activity, output, requestCode);
    }

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        openCamera(activity, output, requestCode);
    }

    /** Picks an image from the gallery. */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startGallery(Activity activity, int requestCode) {
        openGallery(activity, requestCode);
    }

    public static void pickFromGallery(Activity activity, int requestCode) {
        openGallery(activity, requestCode);
    }

    // ---- cropping ---------------------------------------------------------------------------

    /** Crops the image in the aspect and output size given, into output. */
    public static void cropImage(Activity activity, Uri source, Uri output, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        Intent intent = cropIntent(source, output);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops the image freely into output. */
    public static void cropImage(Activity activity, Uri source, Uri output, int requestCode) {
        activity.startActivityForResult(cropIntent(source, output), requestCode);
    }

    public static void startCrop(Activity activity, Uri source, Uri output, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        cropImage(activity, source, output, aspectX, aspectY, outputX, outputY, requestCode);
    }

    private static Intent cropIntent(Uri source, Uri output) {
        // Uses the crop action of the system camera. The extras below ask for the result as a JPEG
        // in output rather than as data in the returned intent, and the grant flags let that
        // screen read source and write output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    // ---- files ------------------------------------------------------------------------------

    /** The file path of a picked image, or its uri text when it has no file. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the media provider for the DATA column; a provider that does not support it may
            // throw, and the catch then leads to the uri fallback below.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // fall back to the uri itself
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached after a missing row, a null path or a failed query, so the result is a real path
        // only when one was found.
        return uri.toString();
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * Halves the photo at the path until its longer side is under twice 1280 px and stores it
     * again as a JPEG, so that it can be uploaded.
     */
    public static void processImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size: with inJustDecodeBounds no pixels are loaded. A file that cannot be
        // decoded leaves a non-positive size, and the method then returns without touching the
        // file.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: with a longer side of 5000 px, 5000/2 = 2500 is at least 1280, so the sample
        // becomes 2; 5000/4 = 1250 is not, so it stays 2 and the photo decodes at about 2500 px. A
        // 1000 px photo keeps sample 1 but is still written again as a JPEG.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Opened only after the decode has succeeded, because opening the stream empties the
            // file; by then the pixels are already in memory.
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            AppLog.logDebug("processImage failed: " + e.getMessage());
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
