package com.alvonix.calendar.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Helpers for compressing bitmaps and saving images to external storage.
 */
public class ImageUtils2 {

    /**
     * Encodes as JPEG at quality 80. Returns null for a null or already recycled bitmap. Recycling
     * happens only after compress, so the bytes are already in the stream.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean shouldRecycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            if (shouldRecycle) {
                bitmap.recycle();
            }
        } else {
            return null;
        }
        byte[] data = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The bitmap must be non-null. The first pass in the loop re-encodes at 95, and quality then
     * drops by 10 per pass: 95, 95, 85, 75 and so on. The size test uses whole kilobytes, so 32767
     * bytes (31 KB) already stops the loop.
     */
    public static byte[] compressBitmapToLimit(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int size = 95;
        bitmap.compress(Bitmap.CompressFormat.JPEG, size, outputStream);
        byte[] data = null;
        try {
            // Lower the quality until the result is below 32 KB or the lowest quality is reached
            while (outputStream.toByteArray().length / 1024 >= 32 && size >= 0) {
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, size, outputStream);
                size = size - 10;
            }
            data = outputStream.toByteArray();
        } catch (Exception e) {

        }

        try {
            outputStream.close();
        } catch (Exception e) {

        }

        return data;
    }

    /**
     * Only these three data-URL prefixes count. Other image types, such as jpeg or webp, are
     * treated as ordinary sources.
     */
    public static boolean isBase64Image(String imgUrl) {
        return !TextUtils.isEmpty(imgUrl) && (imgUrl.startsWith("data:image/png;base64,")
              || imgUrl.startsWith("data:image/*;base64,")
              || imgUrl.startsWith("data:image/jpg;base64,"));
    }

    private static boolean hasPermission(Context context, String permission) {
        return (ActivityCompat.checkSelfPermission(
              context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Without write-storage permission, this shows a toast and saves nothing. The save itself runs
     * asynchronously after Glide delivers the bitmap.
     */
    public static void saveImageFromSource(final Context context, final String fileName, final String source) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showToastRes(R.string.storage_permission_tips);
            return;
        }
        if (isBase64Image(source)) {
            // The payload is the text after the first comma of the data URL.
            String[] split = source.split(",");
            byte[] decodedBitmap = Base64.decode(split[1],Base64.DEFAULT);
            Glide.with(context).asBitmap()
                  .load(decodedBitmap).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    saveBitmap(context, fileName, bitmap);
                }
            });
        } else {
            Glide.with(context)
                  .asBitmap()
                  .load(source)
                  .into(new SimpleTarget<Bitmap>() {
                      @Override
                      public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                          // Holding the context weakly keeps a slow load from keeping a finished
                          // screen alive. If that screen is gone, the save is skipped.
                          if (null != contextRef.get()) {
                              saveBitmap(contextRef.get(), fileName, bitmap);
                          }
                      }
                  });
        }
    }

    /**
     * Writes on the io scheduler into <external storage>/calendar. A random UUID in the file name
     * keeps repeated saves with the same fileName from overwriting each other. The result is
     * reported on the main thread.
     */
    public static void saveBitmap(final Context context, final String fileName, Bitmap bitmap) {
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                try {
                    // When the card is unavailable, getSdCardDirectory throws. The catch turns
                    // that into onError, and the user sees the failure toast.
                    File file = new File(getSdCardDirectory() + File.separator + "calendar");
                    boolean cacheFileExist = file.exists();
                    if (!cacheFileExist) {
                        file.mkdirs();
                    }
                    File saveFile = new File(file,  fileName + "_" + UUID.randomUUID() + ".jpg");
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    e.onNext(saveFile.toString());
                } catch (Exception exception) {
                    e.onError(new Throwable(exception));
                }
            }
        }, BackpressureStrategy.MISSING).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String file) throws Exception {
                        if (null != contextRef.get()) {
                            Context context = contextRef.get();
                            Toast.makeText(context, String.format(context.getString(R.string.image_save_success), file), Toast.LENGTH_LONG).show();
                        }
                        // The scan uses App.appContext, so it still runs after the calling context
                        // has been released.
                        MediaScannerConnection.scanFile(App.appContext, new String[]{file.toString()}, null, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != contextRef.get()) {
                            Toast.makeText(contextRef.get(), context.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Throws instead of returning null, so callers must handle the exception.
     */
    private static File getSdCardDirectory() throws Exception {
        boolean canUseTarget = StorageUtil2.isExternalStorageAvailable();

        if (!canUseTarget) {
            throw new Exception("sd card is invalid");
        }
        return Environment.getExternalStorageDirectory();
    }
}
