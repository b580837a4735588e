/*
 * Rich-text note editor that caps the note's size and switches between an editable mode and a
 * read-only mode with auto-detected links. It also lets a listener see touches that don't land on
 * a link. An input filter measures each change in GB2312 bytes against a 10,000-byte limit and
 * trims inserted text to fit. The last touch-down position, recorded in onTouchEvent, is where
 * setTextEditable and setTextEditableOnly place the cursor after a mode switch. Selection methods
 * work directly on the superclass text buffer.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;

import com.just.agentweb.LogUtils;
import com.alvonix.calendar.module.note.rtf.CheckableSpan;
import com.alvonix.calendar.module.note.rtf.HtmlConverter;
import com.alvonix.calendar.module.note.rtf.ImageSourceSpan;
import com.alvonix.calendar.module.note.rtf.RTFEditText;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public class NewNoteEditText extends RTFEditText {
    private static final String TAG = "NewNoteEditText";

    /**
     * Coordinates of the last ACTION_DOWN in view pixels, used to place the cursor when the mode
     * changes.
     */
    private float touchX;
    private float touchY;

    /**
     * Auto-link mask from the XML attributes, saved at construction so that read-only mode can
     * restore it after editable mode sets it to 0.
     */
    private int autoLinkMask = 0;

    private boolean editable = true;

    private AfterTouchListener afterTouchListener;

    /**
     * Installed by the constructor through setFilters, which replaces any earlier filters,
     * including one from android:maxLength.
     */
    private InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Returning null accepts the change as it is, so changes the superclass marks as
            // internal skip the byte limit.
            if (isInternalChange()) {
                return null;
            }
            long time = System.currentTimeMillis();
            LogUtils.i(TAG, "filter start: " + time);
            try {
                //按GB2312编码计算字节数：汉字算2个字节，字母、空格、标点等算1个字节
                //此处实时获取改变后的长度
                SpannableStringBuilder edited = new SpannableStringBuilder(dest);
                // The length is measured on a copy of dest with the replacement applied. Deletions
                // and replacements therefore lower the count, just as insertions raise it.
                int destLength = edited.replace(dstart, dend, source.subSequence(start, end)).toString().getBytes("GB2312").length;
                boolean overlimit = destLength > 10000;
                //超出上限的字节数
                int excess = destLength - 10000;

                // Example: 9,995 bytes already present plus "abcdefghij" (10 bytes) gives 10,005.
                // excess is 5 and fitBytes is 6, so "abcde" is kept and the total becomes exactly
                // 10,000.
                if (overlimit) {
                    byte[] sourceByte = source.toString().getBytes("GB2312");
                    int fitBytes = sourceByte.length - excess + 1;
                    // If the text already exceeds the limit by more than the inserted bytes plus
                    // one, nothing fits and the insertion is rejected with an empty string.
                    if (fitBytes < 0) return "";
                    int length = new String(sourceByte, 0, fitBytes, "GB2312").length();
                    // The decoded prefix's length minus one is kept, which takes back the extra
                    // byte added to fitBytes.
                    source = source.subSequence(start, length >= 1 ? length - 1 : length);
                }

                long endTime = System.currentTimeMillis();
                LogUtils.i(TAG, "filter end: " + endTime + " use：" + (endTime - time)
                        + " while count :" + overlimit);

                return source;
            } catch (UnsupportedEncodingException e) {
                return "Exception";
            }
        }
    };

    public NewNoteEditText(Context context) {
        this(context, null);
    }

    public NewNoteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NewNoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers run only after the superclass constructor returns. Setting the text
        // again here happens once editable and inputFilter hold their values.
        setText(getText());

        autoLinkMask = getAutoLinkMask();
        setFilters(new InputFilter[]{inputFilter});
    }

    public boolean isEditable() {
        return onCheckIsTextEditor();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return super.onCheckIsTextEditor() && editable;
    }

    /**
     * Returns at once if already in the requested mode. Editable mode turns auto-linking off and
     * read-only mode restores the saved mask. URL spans are stripped and the text is set again so
     * links are recomputed under the new mask. The cursor then goes to the last touch point, or to
     * the end when that maps to offset 0 or past the text; a tap left of the first character gives
     * offset 0 and puts the cursor at the end. Finally the soft keyboard is requested in editable
     * mode.
     */
    public void setTextEditable(boolean editable) {
        if (this.editable == editable) {
            return;
        }
        this.editable = editable;
        if (editable) {
            setAutoLinkMask(0);
        } else {
            setAutoLinkMask(autoLinkMask);
        }
        CharSequence text = super.getText();
        if (text != null && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (int i = 0; i < spans.length; i++) {
                spannable.removeSpan(spans[i]);
            }
            setText(text);
            if (editable) {
                setMovementMethod(getDefaultMovementMethod());
            }
            int offset = getOffsetForPosition(touchX, touchY);
            if (offset > 0 && offset < text.length()) {
                setSelection(offset);
            } else {
                setSelection(text.length());
            }
        }

        if (editable) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
    }

    /**
     * Same mode switch as setTextEditable, including span removal and cursor placement, but it
     * never requests the soft keyboard.
     */
    public void setTextEditableOnly(boolean editable) {
        if (this.editable == editable) {
            return;
        }
        this.editable = editable;
        if (editable) {
            setAutoLinkMask(0);
        } else {
            setAutoLinkMask(autoLinkMask);
        }
        CharSequence text = super.getText();
        if (text != null && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (int i = 0; i < spans.length; i++) {
                spannable.removeSpan(spans[i]);
            }
            setText(text);
            if (editable) {
                setMovementMethod(getDefaultMovementMethod());
            }
            int offset = getOffsetForPosition(touchX, touchY);
            if (offset > 0 && offset < text.length()) {
                setSelection(offset);
            } else {
                setSelection(text.length());
            }
        }
    }


    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public BufferType getBufferType() {
        // Editable mode uses an Editable buffer; read-only mode uses a Spannable one, which still
        // holds link spans and selection.
        return editable ? BufferType.EDITABLE : BufferType.SPANNABLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the down position is kept, so the cursor lands where the gesture started.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        boolean isUrltouch = super.onTouchEvent(event);

        if (afterTouchListener != null) {
            // The listener is consulted only when the touch offset is not on a link. Its result is
            // ORed into the return value, so either side can claim the event.
            int offset = getOffsetForPosition(event.getX(), event.getY());

            Spannable text = getText();
            boolean isSpanTouch = hasLinkAt(text, offset);
            if(!isSpanTouch){
                isUrltouch |= afterTouchListener.onAfterTouch(event);
            }
        }

        return isUrltouch;
    }

    /**
     * getSpans with equal start and end also returns spans that only touch the offset, so each hit
     * is checked as start <= offset < end; a span over 3..7 matches offsets 3 to 6 but not 7. A
     * link span class is first looked up by name and its offsets are read through reflection. If
     * the class is absent or a call fails, only URLSpan is checked.
     */
    private static boolean hasLinkAt(CharSequence text, int offset) {
        if (text instanceof Spanned) {
            Spanned spannable = (Spanned) text;

            try {
                Class leurl = Class.forName("com.letv.leui.util.LeLinkify$LeURLSpan");
                Object[] spans = spannable.getSpans(offset, offset, leurl);
                if (spans != null) {
                    for (int i = 0; i < spans.length; i++) {
                        Object span = spans[i];

                        Method mgetstartoffset = leurl.getMethod("getStartOffset");
                        Method mgetendoffset = leurl.getMethod("getEndOffset");
                        int spanStart = (int) mgetstartoffset.invoke(span);
                        int spanEnd = (int) mgetendoffset.invoke(span);
                        if (spanStart <= offset && spanEnd > offset) return true;
                    }
                }
                return hasUrlSpanAt(spannable, offset);
            } catch (Exception e) {
                e.printStackTrace();
                return hasUrlSpanAt(spannable, offset);
            }
        }

        return false;
    }

    private static boolean hasUrlSpanAt(Spanned spannable, int offset) {
        URLSpan[] spans = spannable.getSpans(offset, offset, URLSpan.class);
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                URLSpan span = spans[i];
                if (span != null) {
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);
                    if (spanStart <= offset && spanEnd > offset) return true;
                }
            }
        }
        return false;
    }


    @Override
    public int getSelectionStart() {
        return Selection.getSelectionStart(super.getText());
    }

    @Override
    public int getSelectionEnd() {
        return Selection.getSelectionEnd(super.getText());
    }

    @Override
    public void setSelection(int start, int stop) {
        Selection.setSelection(super.getText(), start, stop);
    }

    @Override
    public void setSelection(int index) {
        Selection.setSelection(super.getText(), index);
    }

    @Override
    public void selectAll() {
        Selection.selectAll(super.getText());
    }

    @Override
    public void extendSelection(int index) {
        Selection.extendSelection(super.getText(), index);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
        // Marquee ellipsizing is rejected with IllegalArgumentException; other modes pass through.
        if (ellipsis == TextUtils.TruncateAt.MARQUEE) {
            throw new IllegalArgumentException("LeEditText cannot use the ellipsize mode "
                    + "TextUtils.TruncateAt.MARQUEE");
        }
        super.setEllipsize(ellipsis);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the superclass name.
        event.setClassName(NewNoteEditText.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(NewNoteEditText.class.getName());
    }

    public void setOnAfterTouchListener(AfterTouchListener afterTouchListener) {
        this.afterTouchListener = afterTouchListener;
    }

    public interface AfterTouchListener {
        boolean onAfterTouch(MotionEvent event);
    }


    private String toHtml(Spannable text) {
        return HtmlConverter.spannedToHtml(text, new HtmlConverter.SpanWriter() {
            @Override
            public boolean writeOpen(StringBuilder out, CharacterStyle span) {
                if (span instanceof ImageSourceSpan) {
                    out.append("<img src=");
                    out.append(((ImageSourceSpan) span).getSource());
                    out.append(">");
                    return true;
                }
                return false;
            }

            @Override
            public void writeClose(StringBuilder out, CharacterStyle span) {
            }
        });
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        CheckableSpan.updateTextColor(color);
    }
}
