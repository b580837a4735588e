/*
 * Turns clipboard items into editor text and saves rich-text spans as compact strings, then
 * restores them. Clip text is used as is when it already has spans. Otherwise the HTML form is
 * parsed, and failing that the item's content URI is read as a stream or turned into a link.
 * describeSpans and restoreSpans share a "type:start:end:flags" format, and the type codes are
 * rebuilt into span objects through createSpanByType. describeDrawableSpans and
 * restoreDrawableSpans share a format of one "start end flags source" line per image. Saved
 * offsets are relative to the start that was described, but restoring applies them as absolute
 * positions, so they only line up when that start was 0 or the content is the described slice.
 */
package com.alvonix.calendar.module.note.rtf;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.text.style.URLSpan;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RtfSpanUtils {

    /**
     * Returns the item's own text when it already carries spans. Otherwise it tries to parse the
     * item's HTML. It only loads from the URI or intent, in display mode, when the item has no
     * text at all. If the text is plain and the HTML is absent or fails to parse, the plain text
     * is returned unchanged.
     */
    public static CharSequence getTextFromClip(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (!(text instanceof Spanned)) {
            String htmlText = item.getHtmlText();
            if (htmlText != null) {
                try {
                    // A RuntimeException thrown by the parser is swallowed, so a bad HTML clip
                    // falls through to the plain-text path instead of failing the paste.
                    Spanned spanned = HtmlConverter.fromHtml(htmlText);
                    if (spanned != null) {
                        return spanned;
                    }
                } catch (RuntimeException e) {
                }
            }
            if (text == null) {
                text = loadClipText(context, item, true);
            }
        }
        return text;
    }

    /**
     * Reads the text behind a URI clip. With isHtml true it returns display text: a Spanned when
     * HTML parses, otherwise the raw string. With isHtml false it returns HTML source: the raw
     * markup, or escaped plain text. With no URI it falls back to the intent, and with neither it
     * returns an empty string.
     */
    private static CharSequence loadClipText(Context context, ClipData.Item item, boolean isHtml) {
        CharSequence clippedData;
        Uri uri = item.getUri();
        if (uri != null) {
            ContentResolver resolver = context.getContentResolver();
            // Asks the provider only for text types. A null result leaves both flags false, so the
            // code goes straight to the link fallback.
            String[] types = resolver.getStreamTypes(uri, "text/*");
            boolean hasHtml = false;
            boolean hasText = false;
            if (types != null) {
                // Only an exact "text/html" counts as HTML, and any other "text/" subtype counts
                // as text. For example, types {"text/plain", "text/html"} set both flags, and HTML
                // is then requested.
                for (String type : types) {
                    if ("text/html".equals(type)) {
                        hasHtml = true;
                    } else if (type.startsWith("text/")) {
                        hasText = true;
                    }
                }
            }
            if (hasHtml || hasText) {
                FileInputStream is = null;
                InputStreamReader reader = null;
                try {
                    // HTML is requested whenever it is offered, so the richer form takes priority
                    // over plain text.
                    AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri,
                            hasHtml ? "text/html" : "text/plain", null);
                    if (fd != null) {
                        is = fd.createInputStream();
                    }
                    if (is != null) {
                        reader = new InputStreamReader(is, "UTF-8");
                    }
                    // If no descriptor or stream is obtained, the reader stays null, the loop
                    // below never runs, and the result is an empty string rather than the link
                    // fallback.
                    StringBuilder builder = new StringBuilder(128);
                    char[] buffer = new char[8192];
                    while (reader != null) {
                        // Reads UTF-8 text in chunks of 8192 characters until read reports end of
                        // stream (-1).
                        int len = reader.read(buffer);
                        if (len <= 0) {
                            break;
                        }
                        builder.append(buffer, 0, len);
                    }
                    String text = builder.toString();
                    // Chooses among four results: plain text as is, escaped plain text, HTML
                    // parsed into spans (or the raw markup if parsing fails), or raw HTML markup.
                    if (!hasHtml) {
                        if (isHtml) {
                            clippedData = text;
                        } else {
                            clippedData = HtmlConverter.escapeHtml(text);
                        }
                    } else if (isHtml) {
                        clippedData = text;
                        try {
                            Spanned spanned = HtmlConverter.fromHtml(text);
                            if (spanned != null) {
                                clippedData = spanned;
                            }
                        } catch (RuntimeException e) {

                        }
                    } else {
                        clippedData = text.toString();
                    }
                    return clippedData;
                } catch (FileNotFoundException e2) {
                    // Falls back to a link to the uri below.
                } catch (IOException e3) {
                    // An IOException ends the load with the escaped exception message as the clip
                    // content, not with the link fallback.
                    Log.w("ClippedData", "Failure loading text", e3);
                    return Html.escapeHtml(e3.toString());
                } finally {
                    // The finally block runs on every path, including the early returns, so the
                    // reader and the stream are released either way.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached when the provider offers no text type or the file is not found: the URI
            // itself becomes the pasted content, as a link span or as an anchor tag.
            if (isHtml) {
                return buildUrlSpanText(uri.toString());
            } else {
                return buildAnchorHtml(uri.toString());
            }
        }
        Intent intent = item.getIntent();
        if (intent == null) {
            return "";
        }
        if (isHtml) {
            // The value 1 is Intent.URI_INTENT_SCHEME, so the intent is written out as an
            // "intent:" URI.
            return buildUrlSpanText(intent.toUri(1));
        }
        return buildAnchorHtml(intent.toUri(1));
    }

    private static CharSequence buildUrlSpanText(String uriStr) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(uriStr);
        // The link span covers the whole string. Because it is exclusive at both ends, typing next
        // to the link does not extend it.
        ss.setSpan(new URLSpan(uriStr), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private static String buildAnchorHtml(String uriStr) {
        // The URI is HTML-escaped both in the href and in the visible text, so quotes, ampersands
        // or angle brackets cannot break the markup.
        return new StringBuilder(256).append("<a href=\"").append(Html.escapeHtml(uriStr)).append("\">").append(Html.escapeHtml(uriStr)).append("</a>").toString();
    }

    // Serializes spans as space-separated "type:start:end:flags" entries, relative to start.
    public static String describeSpans(CharSequence text, int start, int end) {
        // An inverted range yields an empty string. The end is clamped to the text length, but the
        // start is not range-checked.
        if (start > end) {
            return "";
        }
        if (end > text.length()) {
            end = text.length();
        }
        StringBuilder sb = new StringBuilder();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            // getSpans also returns spans that only partly overlap the range, so each span's edges
            // are clamped to the range before being shifted. For example, with a range of 5..15
            // and a span at 3..10, the entry is written as 0..5.
            RTFInlineSpan[] rtfSpans = spannable.getSpans(start, end, RTFInlineSpan.class);
            int length = rtfSpans.length;
            for (int i = 0; i < length; i++) {
                int spanStart = spannable.getSpanStart(rtfSpans[i]);
                if (spanStart < start) {
                    spanStart = start;
                }
                spanStart -= start;
                int spanEnd = spannable.getSpanEnd(rtfSpans[i]);
                if (spanEnd > end) {
                    spanEnd = end;
                }
                spanEnd -= start;
                int spanFlags = spannable.getSpanFlags(rtfSpans[i]);
                sb.append(rtfSpans[i].getType()).append(":").append(spanStart).append(":").append(spanEnd).append(":").append(spanFlags);
                // Entries are separated by a single space, with no space after the last one.
                if (i < length - 1) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }

    // Serializes image spans as newline-separated "start end flags source" entries, relative to start.
    public static String describeDrawableSpans(CharSequence text, int start, int end) {
        // Uses the same range handling as describeSpans, but writes image spans one per line, with
        // the image source last on each line.
        if (start > end) {
            return "";
        }
        if (end > text.length()) {
            end = text.length();
        }
        StringBuilder sb = new StringBuilder();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            ImageSourceSpan[] spans = spannable.getSpans(start, end, ImageSourceSpan.class);
            int length = spans.length;
            for (int i = 0; i < length; i++) {
                int spanStart = spannable.getSpanStart(spans[i]);
                if (spanStart < start) {
                    spanStart = start;
                }
                spanStart -= start;
                int spanEnd = spannable.getSpanEnd(spans[i]);
                if (spanEnd > end) {
                    spanEnd = end;
                }
                spanEnd -= start;
                int spanFlags = spannable.getSpanFlags(spans[i]);
                String source = spans[i].getSource();
                // The source is appended as a string, so a null source is written as the text
                // "null".
                sb.append(spanStart).append(" ").append(spanEnd).append(" ").append(spanFlags).append(" ").append(source);
                if (i < length - 1) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Content without spans is copied into a SpannableStringBuilder. Spannable content is changed
     * in place and returned. An empty description returns the content untouched.
     */
    public static CharSequence restoreDrawableSpans(Context context, CharSequence content, String drawableSpansPositions, int widthLimit) {
        if (!TextUtils.isEmpty(drawableSpansPositions)) {
            Spannable text;
            if (!(content instanceof Spannable)) {
                text = new SpannableStringBuilder(content);
            } else {
                text = (Spannable) content;
            }
            content = text;
            for (String span : drawableSpansPositions.split("\n")) {
                // An entry with fewer than four fields, or with non-numeric offsets, throws out of
                // this method instead of being skipped.
                String[] params = span.split(" ");
                int start = Integer.parseInt(params[0]);
                int end = Integer.parseInt(params[1]);
                int flag = Integer.parseInt(params[2]);
                // Only the fourth space-separated token is taken as the source, so anything after
                // a further space is dropped.
                String uriStr = String.valueOf(params[3]);
                Drawable drawable = RtfImageUtils.getDrawableByPathBorder(context, Uri.parse(uriStr), widthLimit, false);
                // An image that cannot be loaded is skipped silently, and its text is left without
                // an image span.
                if (drawable != null) {
                    text.setSpan(new ImageSourceSpan(drawable, uriStr), start, end, flag);
                }
            }
        }
        return content;
    }

    /**
     * Decodes the image at the URI into a drawable. A widthLimit of 0 or less keeps the intrinsic
     * size. A positive limit scales the height proportionally with integer division: a 400x300
     * image with a limit of 200 gets bounds 200x150.
     */
    public static Drawable loadDrawable(Context context, Uri uri, int widthLimit) {
        InputStream is = null;
        Drawable drawable = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            if (widthLimit <= 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                drawable.setBounds(0, 0, widthLimit, drawable.getIntrinsicHeight() * widthLimit / drawable.getIntrinsicWidth());
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            // Exceptions are logged rather than thrown. The return value is whatever drawable was
            // built before the failure, which is null if the failure came first.
            Log.e("RTFUtils", "Failed to loaded content " + uri, e2);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Non-Exception throwables, such as errors, still close the stream and are then
            // rethrown to the caller.
            throw th;
        }
        return drawable;
    }

    public static CharSequence restoreSpans(Context context, CharSequence content, String restoreStr) {
        return restoreSpansWithPaint(context, null, content, restoreStr);
    }

    /**
     * Rebuilds spans from the "type:start:end:flags" format in place. For example, "7:0:5:33" puts
     * a bold span on 0..5 with the flag value 33, which is SPAN_EXCLUSIVE_EXCLUSIVE. The paint,
     * when given, lets metric-affecting spans measure against it.
     */
    public static CharSequence restoreSpansWithPaint(Context context, TextPaint paint, CharSequence content, String restoreStr) {
        if (!TextUtils.isEmpty(restoreStr)) {
            Drawable checkedDrawable = null;
            Drawable uncheckedDrawable = null;
            Spannable text;
            if (!(content instanceof Spannable)) {
                text = new SpannableStringBuilder(content);
            } else {
                text = (Spannable) content;
            }
            content = text;
            for (String span : restoreStr.split(" ")) {
                String[] params = span.split(":");
                int type = Integer.parseInt(params[0]);
                int start = Integer.parseInt(params[1]);
                int end = Integer.parseInt(params[2]);
                int flag = Integer.parseInt(params[3]);
                // Type 3 is rebuilt as a checkable span. Its drawables are read once from
                // CheckableSpan's static lastChecked and lastUnchecked fields and shared by every
                // type-3 entry in this call.
                if (type == 3) {
                    if (checkedDrawable == null) {
                        checkedDrawable = CheckableSpan.lastChecked;
                    }
                    if (uncheckedDrawable == null) {
                        uncheckedDrawable = CheckableSpan.lastUnchecked;
                    }
                    text.setSpan(createCheckableSpanWithPaint(paint, checkedDrawable, uncheckedDrawable), start, end, flag);
                } else {
                    text.setSpan(createSpanWithPaint(paint, type), start, end, flag);
                }
            }
        }
        return content;
    }


    public static Object createSpan(int type) {
        return createSpanWithFlag(type, false);
    }
    public static Object createSpanWithPaint(TextPaint paint, int type) {
        return createSpanByType(paint, type, false);
    }
    /**
     * Builds the span without a paint, so no measuring is applied.
     */
    public static Object createSpanWithFlag(int type, boolean shouldOverride) {

        return createSpanByType(null, type, shouldOverride);
    }

    public static Object createFontSizeSpan(RtfFontInfo font){
        return new RTFFontSizeSpan(font.getFontSize());
    }
    public static Object createFontColorSpan(RtfFontInfo font){
        return new RTFFontColorSpan(font.getFontColor());
    }


    /**
     * Maps type codes to new span instances: 0 and 1 are titles scaled 1.3 and 1.1, and 4 to 13,
     * 16 and 17 are list markers, bold, italic, underline, alignment, highlight, strikethrough and
     * margin. Codes 2, 3, 14, 15, negative values and values above 17 return null.
     */
    public static Object createSpanByType(TextPaint paint, int type, boolean shouldOverride) {
        Object span = null;
        switch (type) {

            case 4:
                span = new SymbolSpanExt();
                break;
            case 5:
                span = new SerialSpanExt();
                break;
            case 6:
                span = new DashlineSpanExt();
                break;

            case 7:
                span = new RTFBoldSpan();
                break;
            case 8:
                span = new RTFItalicSpan();
                break;
            case 9:
                span = new RTFUnderlineSpan();
                break;
            case 10:
                span = new RTFAlignmentSpan(Layout.Alignment.ALIGN_NORMAL);
                break;
            case 11:
                span = new RTFAlignmentSpan(Layout.Alignment.ALIGN_CENTER);
                break;
            case 12:
                span = new RTFAlignmentSpan(Layout.Alignment.ALIGN_OPPOSITE);
                break;
            case 13:
                span = new RTFHighLightSpan();
                break;
            case 16:
                span = new RTFStrikethroughSpan();
                break;
            case 17:
                span = new RTFMarginSpan(100);
                break;
            case 0:
                span = new TitleSpan(1.3f);
                break;
            case 1:
                span = new TitleSpan(1.1f);
                break;
            default:
                break;
        }

        // The paint is passed to updateMeasureState only for spans that are both copyable and
        // metric-affecting. That framework method applies the span's metric changes to the paint
        // it is given.
        if ((span instanceof CopyableSpan) && (span instanceof MetricAffectingSpan) && paint != null) {
            ((MetricAffectingSpan) span).updateMeasureState(paint);
        }

        return span;
    }

    public static CheckableSpan createCheckableSpan(Drawable checked, Drawable unchecked) {
        return createCheckableSpanWithPaint(null, checked, unchecked);
    }

    /**
     * Creates a checkable span with the given checked and unchecked drawables. When a paint is
     * given, the span's measure state is applied to it, the same way createSpanByType does for
     * metric spans.
     */
    public static CheckableSpan createCheckableSpanWithPaint(TextPaint paint, Drawable checked, Drawable unchecked) {
        CheckableSpan span = new CheckableSpan(checked, unchecked);
        if (paint != null) {
            span.updateMeasureState(paint);
        }
        return span;
    }

}
