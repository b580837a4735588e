/*
 * Handles images and folders for notes stored as HTML-like text in which each image is an <img
 * src=...> tag. The tag pattern drives extraction of image sources, image detection and the
 * preview: buildPreview turns markup into plain text through HtmlConverter, keeps the first
 * non-blank line and falls back to a resource label when no text remains. saveImageFromUri opens a
 * picked image, and compressAndSaveBitmap scales it down to fit 770 by 5000 pixels and writes a
 * JPEG into the StarNote image folder on external storage. getImageAttachDir creates that folder
 * with a .nomedia file, and getBgMusicDir builds a sibling folder for music.
 */
package com.alvonix.calendar.util;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.rtf.HtmlConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteImageUtil {

    public static final String NOMEDIA_FILE = ".nomedia";
    public static final String STATIONERY_DIR = "stationery";//信纸目录
    public static final String BGMUSIC_DIR = "bgmusic";//背景音乐目录

    public static final String ROOT_DIR_NAME = "StarNote";//应用根目录
    public static final String IMAGE_ATTACH_DIR = "image_attch";//图片附件目录

    /**
     * Matches an <img src= tag up to its first '>', with an optional newline on each side; the
     * source is everything between "src=" and that '>', with any quotes kept.
     */
    public static final String IMG_TAG_REGEX = "[\n]?<img src=.*?>[\n]?";

    /**
     * Returns an empty list for null or empty html.
     */
    public static ArrayList<String> extractImageSources(String html) {
        ArrayList<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(html)) {
            Pattern p = Pattern.compile(IMG_TAG_REGEX);
            Matcher m = p.matcher(html);
            int start = 0;
            int end;
            String imgTag;
            // Each search resumes where the last tag ended, so sources come out in document order;
            // e.g. "a<img src=x.png>\nb" matches the tag plus its newline, which is removed,
            // giving x.png.
            while (m.find(start)) {
                int s = m.start();
                end = m.end();
                imgTag = html.substring(s, end).replaceAll("[\n]", "");
                result.add(imgTag.substring(imgTag.indexOf("src=") + "src=".length(), imgTag.length() - 1));
                start = end;
            }
        }
        return result;
    }

    private static String buildDisplayTitle(String content, boolean hasImage, boolean hasMusic) {
        String displayTitle;
        // Text is cut to its first 120 characters before the blank check.
        int maxLength = 120;
        if (content.length() > maxLength) {
            displayTitle = content.substring(0, maxLength);
        } else {
            displayTitle = content;
        }

        // Empty or whitespace-only text falls back to a label chosen in order: image note, then
        // music note, then the generic new-note label.
        if (TextUtils.isEmpty(displayTitle.trim())) {
            if (hasImage) {
                displayTitle = App.instance.getResources().getString(R.string.image_note);
            } else if (hasMusic) {
                displayTitle = App.instance.getResources().getString(R.string.music_note);
            } else {
                displayTitle = App.instance.getResources().getString(R.string.new_create_note);
            }
        }
        return displayTitle;
    }

    public static String buildPreview(String html, boolean hasMusic) {
        Pattern pattern = Pattern.compile(IMG_TAG_REGEX);
        Matcher matcher = pattern.matcher(html);
        // Detection runs on the raw markup, before stripping.
        boolean hasImage = matcher.find();

        String plainText = stripHtml(html);
        if (!TextUtils.isEmpty(plainText)) {
            // Any tag text still present after stripping becomes a line break, so it is split off
            // by the first-line step below.
            plainText = plainText.replaceAll(IMG_TAG_REGEX, "\n");
        }
        // Only multi-line text is narrowed; e.g. "Hello\nWorld" becomes "Hello".
        if (plainText.contains("\n")) {
            plainText = firstNonBlankLine(plainText);
        }
        return buildDisplayTitle(plainText, hasImage, hasMusic);
    }

    public static boolean containsImage(String html) {
        Pattern pattern = Pattern.compile(IMG_TAG_REGEX);
        Matcher matcher = pattern.matcher(html);
        return matcher.find();
    }

    public static String firstNonBlankLine(String input) {
        String[] lines = {};
        // Input without a newline is returned unchanged, as is input in which every line is empty
        // or just U+200B; only a line picked from a split is trimmed.
        if (!TextUtils.isEmpty(input) && input.contains("\n")) {
            lines = input.split("\n");
        }
        for (int i = 0, len = lines.length; i < len; i++) {
            final String s = lines[i];
            if (s != null) {
                // empty lines have no first character to inspect
                String hexStr = s.isEmpty() ? "" : Integer.toHexString(s.charAt(0));
                // A line counts when it is non-empty and is not the single character U+200B.
                if (!TextUtils.isEmpty(s) && !(s.length() == 1 && hexStr.equals("200b"))) {
                    return lines[i].trim();
                }
            }
        }
        return input;
    }

    public static String stripHtml(String html) {
        CharSequence sequence;
        // Newlines become <br> tags before parsing so they are read as line breaks rather than as
        // markup whitespace.
        html = html.replace("\n", "<br>");
        sequence = HtmlConverter.parseHtml(html, new HtmlConverter.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return null;
            }
        }, null);
        // Images get no drawable, so the U+FFFC object-replacement characters left in their place
        // are deleted; U+FEFF is removed and non-breaking spaces become plain spaces before the
        // final trim.
        return sequence.toString().replace("\uFFFC", "").replace("\uFEFF", "").replace("\u00A0", " ").trim();
    }

    // 获取首张图片路径
    public static String firstImageSource(String html) {
        // Yields an empty string for null, empty or image-free html; only the first tag is read,
        // with the same source extraction as extractImageSources.
        String imgTag, imgSrc = "";
        if (html != null && html.length() > 0) {
            Pattern p = Pattern.compile(IMG_TAG_REGEX);
            Matcher m = p.matcher(html);
            int start = 0;
            int end;
            if (m.find(start)) {
                end = m.end();
                int s = m.start();
                imgTag = html.substring(s, end).replaceAll("[\n]", "");
                imgSrc = imgTag.substring(imgTag.indexOf("src=") + "src=".length(), imgTag.length() - 1);
            }
        }
        return imgSrc;
    }

    public static String saveImageFromUri(Uri imageUri) {
        String imageSavePath = null;
        if (imageUri != null) {
            ContentResolver cr = App.instance.getContentResolver();
            File imageAttchDir = NoteImageUtil.getImageAttachDir();
            // null means external storage is not mounted; getImageAttachDir has already shown a
            // toast.
            if (imageAttchDir == null) {
                return null;
            }
            ParcelFileDescriptor descriptor = null;
            String scheme = imageUri.getScheme();
            // Only content, android.resource and file URIs are opened; any other scheme, or one
            // that cannot be opened, gives a null result.
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) ||
                    ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme) ||
                    ContentResolver.SCHEME_FILE.equals(scheme)) {
                try {
                    descriptor = cr.openFileDescriptor(imageUri, "r");
                } catch (FileNotFoundException e) {
                }
            }
            if (descriptor != null) {
                imageSavePath = NoteImageUtil.compressAndSaveBitmap(imageAttchDir, imageUri, descriptor);
            }
        }
        return imageSavePath;
    }

    /**
     * Creates StarNote/image_attch under the external storage root when missing, and returns null
     * after a toast when storage is not mounted; mkdirs results are not checked.
     */
    public static File getImageAttachDir() {
        File imageAttchDir = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToastRes(R.string.no_sdcard);
        } else {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String path = sdcardDir.getAbsolutePath();
            File rootDir = new File(path + File.separator + NoteImageUtil.ROOT_DIR_NAME + File.separator);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            imageAttchDir = new File(rootDir, File.separator + IMAGE_ATTACH_DIR + File.separator);
            if (!imageAttchDir.exists()) {
                imageAttchDir.mkdirs();
            }
            // 加入.nomedia文件，在系统的媒体库中屏蔽图片
            File nomeida = new File(imageAttchDir, NoteImageUtil.NOMEDIA_FILE);
            if (!nomeida.exists()) {
                try {
                    nomeida.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageAttchDir;
    }

    /**
     * Limits for saved images: the width aims at 770 pixels unless that would push the height past
     * 5000.
     */
    private final static int DESIRED_MAX_WIDTH = 770;
    private final static int DESIRED_MAX_HEIGHT = 5000;

    public static String compressAndSaveBitmap(File imageAttchDir, Uri imageUri, ParcelFileDescriptor descriptor) {
        String imageSavePath = null;
        int desiredWidth;
        int desiredHeight;

        if (imageUri != null && descriptor != null) {
            // Decode only partial image to save time and memory
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            // Height is first scaled for a width of 770, and past 5000 it is capped with width
            // shrunk by the same factor; e.g. 1540x2000 targets 770x1000, while 1000x10000 would
            // need 7700 high and so targets 500x5000.
            double ratio = (double) actualWidth / DESIRED_MAX_WIDTH;
            desiredHeight = (int) (actualHeight / ratio);
            if (desiredHeight > DESIRED_MAX_HEIGHT) {
                desiredWidth = (int) (DESIRED_MAX_HEIGHT / (double) actualHeight * actualWidth);
                desiredHeight = DESIRED_MAX_HEIGHT;
            } else {
                desiredWidth = DESIRED_MAX_WIDTH;
            }
            // Decode full image
            options.inJustDecodeBounds = false;
            // A power-of-two sample size lets the decoder shrink large images cheaply before the
            // exact resize; e.g. 3080x4000 to 770x1000 decodes with size 4 straight to the target.
            options.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap originalBmp = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            Bitmap tempBmp = null;

            // Resize bitmap if size is still bigger than desired
            if (originalBmp != null && (originalBmp.getWidth() > desiredWidth || originalBmp.getHeight() > desiredHeight)) {
                tempBmp = originalBmp;
                originalBmp = Bitmap.createScaledBitmap(originalBmp, desiredWidth, desiredHeight, true);
                tempBmp.recycle();
            }

            // A failed decode returns null.
            if (originalBmp == null) {
                return imageSavePath;
            }

            String imageName = NoteImageUtil.createImageFileName();
            // 存图片
            FileOutputStream fos = null;
            // The path is set before writing and cleared if opening the file fails.
            imageSavePath = imageAttchDir.getPath() + File.separator + imageName;
            // Written as JPEG at quality 90; the finally block recycles the bitmap and flushes and
            // closes the stream whether or not the file opened.
            try {
                fos = new FileOutputStream(imageAttchDir.getPath() + File.separator + imageName);
                originalBmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imageSavePath = null;
            } finally {
                try {
                    originalBmp.recycle();
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // On this path the method closes the descriptor it was given.
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageSavePath;
    }

    /**
     * @param actualWidth  original image width
     * @param actualHeight original image height
     * @param maxWidth     desired max width
     * @param maxHeight    desired max height
     * @return the best sample size (power of two) for downscaling the image
     */
    static int findBestSampleSize(int actualWidth, int actualHeight, int maxWidth, int maxHeight) {
        // Takes the smaller ratio so neither side drops below its target, then the largest power
        // of two not above it; e.g. 4000x3000 into 770x1000 gives ratios 5.19 and 3, hence 2, and
        // any ratio under 2 gives 1.
        double wr = (double) actualWidth / maxWidth;
        double hr = (double) actualHeight / maxHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    public static String createImageFileName() {
        long timeStamp = System.currentTimeMillis();
        // Names have millisecond resolution, so images saved in the same second get distinct
        // names.
        SimpleDateFormat sdf = new SimpleDateFormat("'Note'_yyyyMMddHHmmssSSS");
        String date = sdf.format(new Date(timeStamp));
        return date + ".jpg";
    }

    /**
     * Reads a static int field of clazz by name through reflection; the object handed to getInt is
     * ignored for static fields, and any failure gives -1.
     */
    public static int getStaticIntField(String fieldName, Class<?> clazz) {
        int iconId = -1;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            iconId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconId;
    }

    public static String getHelpImageTag() {
        Resources r = App.instance.getResources();
        Uri helpImageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.note_help_img)
                + '/' + r.getResourceTypeName(R.drawable.note_help_img) + '/' + r.getResourceEntryName(R.drawable.note_help_img));
        return "<img src=" + helpImageUri.toString() + ">";
    }

    /**
     * Same layout as getImageAttachDir but for StarNote/bgmusic and with no .nomedia file; returns
     * the folder's absolute path, or null after a toast when storage is not mounted.
     */
    public static String getBgMusicDir() {
        File bgmusicDir = null;
        String path = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToastRes(R.string.no_sdcard);
        } else {
            File sdcardDir = Environment.getExternalStorageDirectory();
            path = sdcardDir.getAbsolutePath();
            File rootDir = new File(path + File.separator + NoteImageUtil.ROOT_DIR_NAME + File.separator);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            bgmusicDir = new File(rootDir, File.separator + BGMUSIC_DIR + File.separator);
            if (!bgmusicDir.exists()) {
                bgmusicDir.mkdirs();
            }
            path = bgmusicDir.getAbsolutePath();
        }
        return path;
    }

}
