/*
 * Text view for rich notes that, when align adjustment is on and the text is not editable,
 * measures and draws through its own RTFLayout instead of the standard TextView layout. setText
 * and onMeasure rebuild that layout from the current text, paint and spacing fields, and onDraw
 * paints it inside the padding. Copy, cut and paste from the context menu go through the system
 * clipboard with a plain-text item whose Intent carries span and image descriptions built by
 * RtfSpanUtils, so styles and images can be restored on paste. Paste rebuilds those spans, caps
 * images at nine and reports the cap through RTFTextViewCallback.
 */
package com.alvonix.calendar.module.note.rtf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RTFTextView extends AppCompatTextView {
    /**
     * Extra line spacing and line multiplier handed to RTFLayout; like the other spacing fields, a
     * change only shows after the next rebuildLayout.
     */
    private float lineSpacing = 0;

    private float lineMultiply = 1.f;

    private int paraSpacing;

    private int paraSpacingExt;

    /**
     * Custom layout used by onMeasure and onDraw; it stays null until the first rebuild, so onDraw
     * uses TextView drawing until then.
     */
    private RTFLayout layout;

    private boolean alignAdjustEnabled;

    /**
     * Padding offsets at which the RTFLayout was last drawn; they stay 0 until the custom draw
     * path runs.
     */
    public int drawOffsetX = 0;
    public int drawOffsetY = 0;

    /**
     * Buffer type of the last setText; anything but EDITABLE selects the custom layout path when
     * align adjustment is on.
     */
    TextView.BufferType bufferType = TextView.BufferType.NORMAL;


    /**
     * Told when a paste would exceed the image cap; may be null.
     */
    private RTFTextViewCallback callback;

    /**
     * Intent extra names under which buildClipData stores the span and image descriptions and
     * pasteClip reads them back.
     */
    private static final String rtfInfoKey = "RTFInfo";

    private static final String rtfImgInfoKey = "RTFImgInfo";

    /**
     * Clips are always labelled plain text, so other apps read only the text part of the item.
     */
    static final String[] plainTextMimeTypes = new String[] { "text/plain" };

    public RTFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RTFTextView(Context context) {
        this(context, null);
    }

    public RTFTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In the align-adjusted, non-editable mode the width from the normal pass is kept. The
        // height becomes the RTFLayout's total height plus the vertical padding, but never less
        // than the minimum height.
        if (bufferType != BufferType.EDITABLE && alignAdjustEnabled) {
            int width = getMeasuredWidth();
            // rebuildLayout reads getMeasuredWidth, so it must run after super.onMeasure; a
            // measured width of 1080 with 32 px padding each side gives a layout width of 1016.
            rebuildLayout();
            setMeasuredDimension(width, Math.max(getMinHeight(),
                    layout.getTotalHeight() + getPaddingTop() + getPaddingBottom()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bufferType != BufferType.EDITABLE && layout != null && alignAdjustEnabled) {
            canvas.save();
            // Padding is applied by translating the canvas, so RTFLayout draws from its own
            // origin.
            drawOffsetX = getPaddingLeft();
            drawOffsetY = getPaddingTop();
            canvas.translate(drawOffsetX, drawOffsetY);
            layout.draw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-editable text is forced to SPANNABLE so getText always returns a Spannable for span
        // lookups, clip building and RTFLayout.
        if (type != BufferType.EDITABLE) type = BufferType.SPANNABLE;
        super.setText(text, type);
        bufferType = type;
        // Without a layout the rebuild is left to the next onMeasure, which has to supply the
        // width anyway.
        if (layout != null && alignAdjustEnabled) {
            rebuildLayout();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Copy, paste and cut are handled here, paste always in rich mode; every other menu item
        // goes to TextView.
        if (id == android.R.id.copy) {
            return copySelection();
        } else if (id == android.R.id.paste) {
            return pasteClip(true);
        } else if (id == android.R.id.cut) {
            return cutSelection();
        } else {
            return super.onTextContextMenuItem(id);
        }
    }

    private boolean copySelection() {
        int selStart = 0;
        int selEnd = getText().length();
        // Unfocused, the whole text is copied; focused, the selection is ordered and clamped at 0,
        // so a backward selection 8..3 becomes 3..8 and a missing selection (-1) becomes 0..0.
        if (isFocused()) {
            final int selectionStart = getSelectionStart();
            final int selectionEnd = getSelectionEnd();
            selStart = Math.max(0, Math.min(selectionStart, selectionEnd));
            selEnd = Math.max(0, Math.max(selectionStart, selectionEnd));
        }
        final ClipData clip = buildClipData(null, getText(), selStart, selEnd);
        setPrimaryClip(clip);
        stopActionMode();
        return true;
    }

    private boolean cutSelection() {
        int selStart = 0;
        int selEnd = getText().length();
        // Same range rule as copySelection; the text is deleted only after the clip is on the
        // clipboard, and the cast expects an editable buffer.
        if (isFocused()) {
            final int selectionStart = getSelectionStart();
            final int selectionEnd = getSelectionEnd();
            selStart = Math.max(0, Math.min(selectionStart, selectionEnd));
            selEnd = Math.max(0, Math.max(selectionStart, selectionEnd));
        }
        final ClipData clip = buildClipData(null, getText(), selStart, selEnd);
        setPrimaryClip(clip);
        ((Editable)getText()).delete(selStart, selEnd);

        stopActionMode();
        return true;
    }

    /**
     * Builds a plain-text ClipData whose text is content from selStart to selEnd and whose Intent
     * holds the span and drawable descriptions under rtfInfoKey and rtfImgInfoKey, the extras
     * pasteClip reads back.
     */
    public static ClipData buildClipData(final CharSequence label,
                                   final CharSequence content, final int selStart, final int selEnd) {
        CharSequence text = content.subSequence(selStart, selEnd);
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            // Every RTFBlockSpan is removed from the clipped text, so the item's text carries none
            // of them.
            RTFBlockSpan[] spans = spannable.getSpans(0,
                    spannable.length(), RTFBlockSpan.class);
            int start = 0;
            for (int i = 0; i < spans.length; i++) {
                spannable.removeSpan(spans[i]);
            }
            int end = TextUtils.indexOf(spannable, '\n', start,
                    spannable.length());
            if (end > spannable.length()) {
                end = spannable.length();
            }


        }
        final Intent intent = new Intent();
        // Both descriptions are taken from the full content over the same range, not from the
        // stripped clip text.
        String descriptions = RtfSpanUtils.describeSpans(content, selStart, selEnd);
        String imgInfo = RtfSpanUtils.describeDrawableSpans(content, selStart, selEnd);
        intent.putExtra(rtfInfoKey, descriptions);
        intent.putExtra(rtfImgInfoKey, imgInfo);
        Log.e("RtfClip", "imgInfo:" + imgInfo);
        final ClipData.Item item = new ClipData.Item(text, intent, null);
        return new ClipData(label, plainTextMimeTypes, item);
    }

    /**
     * Replaces the current range (the selection when focused, else the whole text) with the first
     * clip item that yields text, and inserts each later item after a newline at the selection
     * end. With rtf true, items are rebuilt from their Intent extras into spanned text with
     * drawables; otherwise their styling is dropped.
     */
    private boolean pasteClip(boolean rtf) {
        int selStart = 0;
        int selEnd = getText().length();
        if (isFocused()) {
            final int selectionStart = getSelectionStart();
            final int selectionEnd = getSelectionEnd();
            selStart = Math.max(0, Math.min(selectionStart, selectionEnd));
            selEnd = Math.max(0, Math.max(selectionStart, selectionEnd));
        }

        final ClipboardManager clipboard = (ClipboardManager)getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clipData = clipboard.getPrimaryClip();
        // True until the first item is pasted; it picks replace-the-range for that item and
        // insertion for every later one.
        boolean replaceAllText = true;
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                boolean hasImage = false;
                CharSequence content;
                if (rtf) {
                    // count adds the image spans already in the text to those in the restored
                    // clip.
                    int count = 0;
                    content = RtfSpanUtils.getTextFromClip(getContext(), clipData.getItemAt(i));
                    Intent intent = clipData.getItemAt(i).getIntent();
                    if (intent != null) {
                        // Existing images are counted across the whole current text.
                        if (getEditableText().length() > 0) {
                            ImageSourceSpan[] sourceSpans = getEditableText().getSpans(0, getEditableText().length(), ImageSourceSpan.class);
                            count += (sourceSpans == null ? 0 : sourceSpans.length);
                        }
                        String description = intent.getStringExtra(rtfInfoKey);
                        String imgInfo = intent.getStringExtra(rtfImgInfoKey);
                        // Only a present image description switches on the image handling further
                        // down.
                        hasImage = imgInfo != null;

                        CharSequence spannableString = content;
                        // Images need a mutable builder, since the newline handling below inserts
                        // into it and casts it to SpannableStringBuilder.
                        if (hasImage && getText() instanceof Editable && !(spannableString instanceof SpannableStringBuilder)) {
                            spannableString = new SpannableStringBuilder(content);
                        }

                        spannableString = RtfSpanUtils.restoreSpansWithPaint(getContext(), getPaint(), spannableString, description);
                        // Images are sized for the content width: view width minus left and right
                        // compound padding.
                        content = RtfSpanUtils.restoreDrawableSpans(getContext(), spannableString, imgInfo, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
                        if (content != null && content.length() > 0) {
                            ImageSourceSpan[] sourceSpans = ((Spannable) content).getSpans(0, content.length(), ImageSourceSpan.class);
                            count += (sourceSpans == null ? 0 : sourceSpans.length);
                        }
                        // existing and pasted images together may not exceed 9
                        if (count > 9) {
                            // With 7 images in the text and 3 in the clip, count is 10, so the
                            // paste is abandoned before any text changes and the optional callback
                            // is told.
                            if (callback != null)
                                callback.onLimitReached();
                            stopActionMode();
                            return true;
                        }
                    }
                } else {
                    // Plain mode coerces the item to text and flattens any spans to a String.
                    content = clipData.getItemAt(i).coerceToText(getContext());
                    if (content instanceof Spanned) {
                        // convert spanned data to string
                        content = content.toString();
                    }
                }
                // Items that yield no text are skipped and do not use up the first-item
                // replacement.
                if (content == null) {
                    continue;
                }
                if (replaceAllText) {
                    replaceAllText = false;

                    Editable editable = (Editable) getText();

                    if (hasImage) {
                        // Image spans inside a non-empty selection are detached before that range
                        // is replaced.
                        ImageSourceSpan[] sourceSpans = editable.getSpans(selStart, selEnd, ImageSourceSpan.class);
                        if (selStart != selEnd) {
                            for (ImageSourceSpan sourceSpan : sourceSpans) {
                                editable.removeSpan(sourceSpan);
                            }
                        }

                        // Each pasted image goes on its own line: a newline is put before it
                        // unless a newline already precedes it or it opens the paste at the very
                        // start of the text, and after it unless a newline follows in the clip or,
                        // at the clip end, at selEnd in the text (or selEnd is the text end).
                        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) content;
                        sourceSpans = spannableStringBuilder.getSpans(0, content.length(), ImageSourceSpan.class);
                        for (ImageSourceSpan sourceSpan : sourceSpans) {
                            int start = spannableStringBuilder.getSpanStart(sourceSpan);
                            int end = spannableStringBuilder.getSpanEnd(sourceSpan);
                            final int flags = spannableStringBuilder.getSpanFlags(sourceSpan);
                            // Example: clip "ab", image at 2..3, "cd": the char before is 'b', so
                            // "\n" goes in at 2 and the span moves to 3..4; the char at 4 is 'c',
                            // so "\n" goes in at 4, giving "ab\n", image, "\ncd".
                            if (((start == 0 && selStart > 0) || (start > 0 && spannableStringBuilder.charAt(start - 1) != '\n'))) {
                                spannableStringBuilder.insert(start, "\n");
                                start++;
                                end++;
                            }
                            if ((end == spannableStringBuilder.length() && selEnd < editable.length() && editable.charAt(selEnd) != '\n') ||
                                    (end < spannableStringBuilder.length() && spannableStringBuilder.charAt(end) != '\n')) {
                                spannableStringBuilder.insert(end, "\n");
                            }
                            // Re-applying the span with its saved flags pins it to exactly
                            // start..end, whatever the inserted newlines did to its bounds.
                            spannableStringBuilder.setSpan(sourceSpan, start, end, flags);
                        }
                    }

                    // Collapsing the selection to the range end before the replace lets the cursor
                    // end up after the pasted content, as in TextView's own paste.
                    Selection.setSelection(editable, selEnd);
                    editable.replace(selStart, selEnd, content);
                } else {
                    ((Editable)getText()).insert(getSelectionEnd(), "\n");
                    ((Editable)getText()).insert(getSelectionEnd(), content);
                }
            }
            // The action mode is closed only when a clip was present.
            stopActionMode();
        }
        return true;
    }

    private void setPrimaryClip(final ClipData clip) {
        ClipboardManager clipboard;
        clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Reflective handle to TextView's hidden action-mode stop method, cached after the first
     * successful lookup.
     */
    private Method stopActionModeMethod = null;
    /**
     * close the current action mode
     */
    private void stopActionMode() {
        // API levels above LOLLIPOP_MR1 use stopTextActionMode, earlier ones
        // stopSelectionActionMode; lookup and invoke failures are only printed.
        String methodName = "stopSelectionActionMode";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            methodName = "stopTextActionMode";
        }
        if (stopActionModeMethod == null) {
            try {
                stopActionModeMethod = TextView.class.getDeclaredMethod(methodName);
                stopActionModeMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        if (stopActionModeMethod != null) {
            try {
                stopActionModeMethod.invoke(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh RTFLayout over the current text at the measured width less horizontal
     * padding, so it must follow a measure pass.
     */
    private void rebuildLayout() {
        int padding = getPaddingRight() + getPaddingLeft();
        int width = getMeasuredWidth() - padding;
        TextPaint paint = getPaint();
        // The paint colour comes from the text colour list for the current drawable state, with 0
        // when no state matches.
        paint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
        layout = new RTFLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineMultiply, lineSpacing, paraSpacing, paraSpacingExt);
    }

    /**
     * The spacing setters only store values; nothing is laid out again until the next onMeasure or
     * setText rebuilds the layout.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLineMultiply(float lineMultiply) {
        this.lineMultiply = lineMultiply;
    }

    public void setParaSpacing(int paraSpacing) {
        this.paraSpacing = paraSpacing;
    }

    public void setParaSpacingExt(int paraSpacingExt) {
        this.paraSpacingExt = paraSpacingExt;
    }

    /**
     * Takes effect on the next measure; with editable text the flag has no effect.
     */
    public void setEnableAlignAdjust(boolean alignAdjustEnabled) {
        this.alignAdjustEnabled = alignAdjustEnabled;
    }

    public interface RTFTextViewCallback {
        public void onLimitReached();
    }

    /**
     * Sets the receiver of onLimitReached; null turns the notice off.
     */
    public void setmRTFTextViewCallback(RTFTextViewCallback mRTFTextViewCallback) {
        this.callback = mRTFTextViewCallback;
    }
}
