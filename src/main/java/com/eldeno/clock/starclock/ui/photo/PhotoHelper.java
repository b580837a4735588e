/*
 * Drives a photo flow through activity results: take or pick, then crop, then copy. takePhoto or
 * pickPhotos launches a camera or picker intent, and the host must forward its onActivityResult
 * here. That result starts the system crop activity on the returned image. When the crop result
 * arrives, the fixed crop file is copied into a storage directory and the copy goes to
 * PhotoCallback. Aspect and output size must be set positive before a crop starts, or startCrop
 * throws. The camera URI, the crop target and the destination name live in fields between these
 * calls, so one helper serves one flow at a time.
 */
package com.eldeno.clock.starclock.ui.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.cache.ResourceDownloader;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class PhotoHelper {
    private static final String TAG = "PhotoHelper";

    /**
     * Distinct request codes let onActivityResult tell the camera, the picker and the two crop
     * paths apart; both crop codes lead to the same copy step.
     */
    private static final int REQUEST_TAKE_PHOTO = 8611;
    private static final int REQUEST_PICK_PHOTO = 8612;
    private static final int REQUEST_CROP_PHOTO_TAKE = 8613;
    private static final int REQUEST_CROP_PHOTO_PICK = 8614;

    private Activity mActivity;
    private Fragment fragment;
    private PhotoCallback callback;
    private PhotosCallback multiCallback;

    /**
     * Set by the activity constructor; startActivityForResult and getContext use the activity
     * rather than the fragment while it is true.
     */
    private boolean usesActivity = false;
    /**
     * Starts true, so a camera or single-pick image goes to crop rather than to the multi-photo
     * callback, and pickPhotos rejects a max above 1.
     */
    private boolean cropEnabled = true;
    // 照片存储类型
    private int storageType = 0;
    /**
     * Name for the saved crop copy: taken from the picked file, or generated when empty, and
     * cleared after each crop result or non-OK result.
     */
    private String cropFileName;

    /**
     * True when pickPhotos is asked for more than one photo; takePhoto resets it to false.
     */
    private boolean isSinglePick;
    /**
     * Kept until the result arrives, because the camera writes the image to this URI instead of
     * returning it in the result intent.
     */
    private Uri takePhotoUri;
    private Uri cropOutputUri;
    /**
     * These stay zero until setAspect and setOutputSize are called, and startCrop rejects zero.
     */
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public PhotoHelper(Activity activity) {
        checkNotNull(activity, "activity");
        this.mActivity = activity;
        usesActivity = true;
    }

    /**
     * Throws IllegalStateException while isSinglePick is set. The crop-copy step calls this
     * callback directly, so it must be registered before any crop result arrives.
     */
    public void setCallback(PhotoCallback callback) {
        if (isSinglePick) {
            throw new IllegalStateException("if you want to crop photo, and you can only pick one photo");
        }
        checkNotNull(callback, "callback");
        this.callback = callback;
    }

    public PhotoHelper setAspect(int aspectX, int aspectY) {
        checkPositive(aspectX, "aspectX");
        checkPositive(aspectY, "aspectY");

        this.aspectX = aspectX;
        this.aspectY = aspectY;

        return this;
    }

    public PhotoHelper setOutputSize(int outputX, int outputY) {
        checkPositive(outputX, "outputX");
        checkPositive(outputY, "outputY");

        this.outputX = outputX;
        this.outputY = outputY;

        return this;
    }

    private <T> void checkNotNull(T var, String name) {
        if (var == null) {
            throw new NullPointerException(name + " should not be null");
        }
    }

    /**
     * Rejects zero and negative values by throwing NullPointerException with the given name.
     */
    private void checkPositive(int var, String name) {
        if (var <= 0) {
            throw new NullPointerException(name + " should > 0");
        }
    }

    /**
     * Points the camera at the fixed take-photo URI and grants read and write on it so the camera
     * app can store the image there.
     */
    public PhotoHelper takePhoto() {
        isSinglePick = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoUri = PhotoFiles.getInstance().getTakePhotoUri();
        Log.d("PhotoHelper", takePhotoUri + "");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return this;
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (usesActivity) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * A non-positive max becomes 1. For example, pickPhotos(0) and pickPhotos(1) both open a
     * single-image picker. pickPhotos(3) sets isSinglePick and, because cropEnabled is true,
     * throws before any picker starts.
     */
    public PhotoHelper pickPhotos(int max) {
        if (max <= 0) {
            max = 1;
        }
        isSinglePick = max > 1;
        if (cropEnabled && isSinglePick) {
            throw new IllegalStateException("if you want to crop photo, and you can only pick one photo");
        }
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
        return this;
    }

    private Context getContext() {
        return usesActivity ? mActivity : fragment.getActivity();
    }

    /**
     * Validates the crop settings, targets the fixed crop file and launches the system crop
     * action. If no app resolves that action it only logs, so no crop result and no callback
     * follow.
     */
    private void startCrop(Uri uri, int requestCode) {
        Logger.info("", "crop uri " + uri.toString());
        checkPositive(aspectX, "aspectX");
        checkPositive(aspectX, "aspectY");
        checkPositive(outputX, "outputX");
        checkPositive(outputY, "outputY");

        cropOutputUri = PhotoFiles.getInstance().getCropPhotoUri();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        Logger.info("", "out crop uri " + cropOutputUri.toString());
        ActivityInfo info = intent.resolveActivityInfo(getContext().getPackageManager(), PackageManager.GET_ACTIVITIES);
        if (info != null) {
            // The output URI goes both in EXTRA_OUTPUT and in ClipData because grant flags apply
            // to an intent's data and ClipData URIs, letting the crop app write there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropOutputUri));
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            startActivityForResult(intent, requestCode);
        } else {
            Logger.debug(TAG, "Can not find image crop app");
        }
    }

    /**
     * Returns false for non-OK results and unknown request codes, and true otherwise, so the host
     * can tell whether the result was consumed. A non-OK result also clears isSinglePick and
     * cropFileName.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handle = true;
        Logger.info("", "photo helper onActivityResult");
        if (resultCode != Activity.RESULT_OK) {
            isSinglePick = false;
            cropFileName = null;
            return false;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                Logger.info("", "photo helper onActivityResult take photo");
                // The camera returns no image in data; the picture is at takePhotoUri, which is
                // cropped next under the take-crop code.
                if (cropEnabled && takePhotoUri != null) {
                    startCrop(takePhotoUri, REQUEST_CROP_PHOTO_TAKE);
                } else if (multiCallback != null) {
                    multiCallback.onPhotosPicked(takePhotoUri);
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (data == null) {
                    break;
                }
                // Multiple selection arrives as an EXTRA_STREAM list and is passed on as an array;
                // a missing list passes nothing.
                if (isSinglePick) {
                    // 多选返回的是arraylist
                    ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (uris != null) {
                        Uri[] uriArray = new Uri[uris.size()];
                        final int count = uris.size();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            builder.append(uris.get(i)).append("\n").append("\n");
                            uriArray[i] = uris.get(i);
                        }
                        Logger.debug(TAG, builder.toString());

                        if (multiCallback != null) {
                            multiCallback.onPhotosPicked(uriArray);
                        }
                    }
                } else {
                    // Single pick: the content URI is resolved to a file path, then rewrapped as a
                    // FileProvider URI on N and later so the crop app can read it. Nothing happens
                    // when external storage is not mounted.
                    if (CommonUtils.isExternalStorageMounted()) {
                        Uri uri = data.getData();
                        Uri out = Uri.parse(CommonUtils.getFilePath(getContext(), uri));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outFile = new File(out.getPath());
                            out = FileProvider.getUriForFile(getContext(),
                                    StarClockApplication.sContext.getPackageName() + ".starclock.share_file",
                                    outFile);
                        }
                        Logger.debug(TAG, out + "");
                        if (cropEnabled) {
                            try {
                                // The picked file's name is reused for the saved copy. If it
                                // cannot be read, the crop still runs and a name is generated
                                // later.
                                cropFileName = CommonUtils.getFileName(out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startCrop(out, REQUEST_CROP_PHOTO_PICK);
                        } else if (multiCallback != null) {
                            multiCallback.onPhotosPicked(out);
                        }
                    }
                }
                break;
            case REQUEST_CROP_PHOTO_TAKE:
            case REQUEST_CROP_PHOTO_PICK:
                // Both crop codes land here, after the crop app has written the fixed crop file.
                // For example, after a camera crop cropFileName is null, so the copy is named
                // LOCAL_IMG_ plus the current milliseconds plus .jpg, and autogenerate is passed
                // as true.
                File path = ResourceDownloader.getDirectory(storageType, getContext());
                boolean autogenerate = false;
                if (TextUtils.isEmpty(cropFileName)) {
                    cropFileName = "LOCAL_IMG_" + System.currentTimeMillis() + ".jpg";
                    autogenerate = true;
                }
                File destFile = new File(path, cropFileName);
                if (CommonUtils.copyFile(PhotoFiles.getInstance().getCropPhotoPath(), destFile.getAbsolutePath())) {
                    callback.onPhotoReady(destFile, autogenerate);
                } else {
                    Logger.error(TAG, "crop photo error");
                }
                // Cleared whether or not the copy succeeded, so the next flow does not reuse the
                // name.
                cropFileName = null;
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    /**
     * Takes effect only if set before a crop result arrives, since the destination directory is
     * read then.
     */
    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public interface PhotoCallback {
        void onPhotoReady(File photoFile, boolean autoGenerateName);
    }

    public interface PhotosCallback {
        void onPhotosPicked(Uri... uri);
    }
}
