/*
 * Draws an image inline in note text. The image comes from a given Drawable, a content URI or a
 * drawable resource, and the span keeps a source string (the URI text when built from a URI).
 * getDrawable checks the Drawable first, then the URI, then the resource id. getSize and draw are
 * both reduced or shifted left by the widest leading margin over the span, and draw centres the
 * image vertically in the line.
 */
package com.alvonix.calendar.module.note.rtf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import com.alvonix.calendar.App;

import java.io.IOException;
import java.io.InputStream;

public class ImageSourceSpan extends DynamicDrawableSpan {
    private Context mContext;
    private Drawable mDrawable;
    private int mResourceId;
    private Uri mContentUri;
    private String source;

    /**
     * Rebuilds the span from the source string alone. The parcel holds no context, so the
     * application's is used, and the default vertical alignment applies.
     */
    public ImageSourceSpan(Parcel source) {
        // With no drawable or resource id set, getDrawable reads the image through the content URI
        // parsed from the source string.
        mContext = App.appContext;
        this.source = source.readString();
        mContentUri = Uri.parse(this.source);
    }

    public ImageSourceSpan(Drawable d, String s) {
        this(d, s, ALIGN_BOTTOM);
    }

    /**
     * Built from a Drawable, the span returns that drawable and loads nothing; s is only reported
     * by getSource.
     */
    public ImageSourceSpan(Drawable d, String s, int verticalAlignment) {
        super(verticalAlignment);
        mDrawable = d;
        source = s;
    }

    public ImageSourceSpan(Context context, Uri uri) {
        this(context, uri, ALIGN_BOTTOM);
    }

    public ImageSourceSpan(Context context, Uri uri, int verticalAlignment) {
        super(verticalAlignment);
        mContext = context;
        mContentUri = uri;
        source = uri.toString();
    }

    /**
     * The 0 passed on is ALIGN_BOTTOM; source stays null for resource-backed spans.
     */
    public ImageSourceSpan(Context context, int resourceId) {
        this(context, resourceId, 0);
    }

    public ImageSourceSpan(Context context, int resourceId, int verticalAlignment) {
        super(verticalAlignment);
        mContext = context;
        mResourceId = resourceId;
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = null;

        if (mDrawable != null) {
            d = mDrawable;
            return d;
        }

        if (mContentUri != null) {
            Bitmap bitmap = null;
            InputStream is = null;

            try {
                is = mContext.getContentResolver().openInputStream(mContentUri);
                // A null stream from the resolver yields a null drawable, which draw handles by
                // keeping the line's bottom.
                if (is == null) {
                    return d;
                }

                bitmap = BitmapFactory.decodeStream(is);
                d = new BitmapDrawable(mContext.getResources(), bitmap);
                // Bounds are set to the intrinsic size so the centring in draw and the width in
                // getSize can read them.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            } catch (Exception e) {
                Log.e("sms", "Failed to loaded content " + mContentUri, e);
            } finally {
                // The stream is closed whether decoding succeeds or throws.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                // Resource lookup errors are logged and give a null drawable instead of an
                // exception.
                d = mContext.getDrawable(mResourceId);
                if (d != null) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                }
            } catch (Exception e) {
                // Don't crash if we can't load a resource
                Log.e("sms", "Unable to find resource: " + mResourceId);
            }
        }

        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Narrows the reported width by the widest leading margin, matching the leftward shift
        // applied in draw.
        return super.getSize(paint, text, start, end, fm) - leadingMarginWidth(text, start, end);
    }

    @Override
    public void draw(
            Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        x -= leadingMarginWidth(text, start, end);

        Drawable drawable = getDrawable();
        // Without a drawable, the line's own bottom is passed on unchanged.
        int imageBottom = bottom;
        if (drawable != null) {
            // Centres the drawable vertically in the line. With top 0, bottom 100 and a drawable
            // 60 high, imageBottom = 60 + 20 = 80. The drawable then spans 20 to 80.
            imageBottom = top + drawable.getBounds().bottom;
            imageBottom = imageBottom + (bottom - top - drawable.getBounds().height()) / 2;
        }

        super.draw(canvas, text, start, end, x, top, y, imageBottom, paint);
    }

    /**
     * Returns the largest first-line leading margin among spans over the range, or 0 for text that
     * is not Spanned; margins of 20 and 40 give 40.
     */
    private int leadingMarginWidth(CharSequence text, int start, int end) {
        int maxMargin = 0;
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            LeadingMarginSpan[] lms = spanned.getSpans(start, end, LeadingMarginSpan.class);
            for (int i = 0; i < lms.length; i++) {
                int margin = lms[i].getLeadingMargin(true);
                if (maxMargin < margin) {
                    maxMargin = margin;
                }
            }
        }
        return maxMargin;
    }

    public String getSource() {
        return source;
    }
}
