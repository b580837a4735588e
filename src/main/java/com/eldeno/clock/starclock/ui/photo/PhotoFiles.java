/*
 * Supplies the two fixed JPEG files in the external storage root that the photo flow uses: one for
 * the camera to write and one for the crop activity to write. It also turns them into URIs that
 * can be handed to other apps. Each getInstance call builds a new object, but every instance
 * points at the same two paths, so callers share the files.
 */
package com.eldeno.clock.starclock.ui.photo;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.eldeno.clock.starclock.StarClockApplication;

import java.io.File;

public class PhotoFiles {
    private File takePhotoFile;
    private File cropPhotoFile;

    private PhotoFiles() {
        takePhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/star_clock_take_photo.jpg");
        cropPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/star_clock_crop_photo.jpg");
    }

    public static PhotoFiles getInstance() {
        return new PhotoFiles();
    }

    public Uri getTakePhotoUri() {
        return getUriForType(1);
    }

    public Uri getCropPhotoUri() {
        return getUriForType(2);
    }

    public String getCropPhotoPath() {
        return cropPhotoFile.getAbsolutePath();
    }

    /**
     * Type 1 maps to the take-photo file and type 2 to the crop file; any other value throws
     * IllegalArgumentException. On N and later a file URI passed to another app fails, so a
     * FileProvider content URI replaces it, using the package name plus the share_file suffix as
     * authority.
     */
    private Uri getUriForType(int type) {
        File file = null;
        switch (type) {
            case 1:
                file = takePhotoFile;
                break;
            case 2:
                file = cropPhotoFile;
                break;
            default:
                throw new IllegalArgumentException("unknown type for" + type);
        }
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(StarClockApplication.sContext,
                    StarClockApplication.sContext.getPackageName() + ".starclock.share_file",
                    file);
        }
        return uri;
    }
}
