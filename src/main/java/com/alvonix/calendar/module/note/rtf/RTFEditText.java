package com.alvonix.calendar.module.note.rtf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.util.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * View class for editing RTF text content
 */
public class RTFEditText extends RTFTextView {

  /**
   * When false, onTouchEvent skips the checkbox hit test and passes every event straight to the
   * superclass.
   */
  private boolean canCheck = true;

  /**
   * On ACTION_UP, finds the line under the finger, takes the last CheckableSpan and the last
   * CheckState on that line's first character, and flips the state if the tap's x lies between the
   * line's left edge and the total left padding plus the span's leading margin. For example, with
   * 16 px padding and a 60 px margin, taps with x from just past the line left up to 76 toggle the
   * box. The event is then always passed to the superclass, so caret placement still happens.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!canCheck) {
      return super.onTouchEvent(event);
    }
    // The offset is computed for every action, but only ACTION_UP uses it.
    final int offset = getOffsetForPosition(event.getX(), event.getY());
    if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null &&
            getText() instanceof Spanned && getText() != null) {
      float left = getLayout().getLineLeft(getLayout().getLineForOffset(offset));
      int start = getLayout().getLineStart(getLayout().getLineForOffset(offset));
      // Only spans covering the first character of the line count; the loop keeps the last one
      // returned when several overlap.
      CheckableSpan[] spans = getText().getSpans(start, start + 1, CheckableSpan.class);
      CheckableSpan span = null;
      for (int i = 0; i < spans.length; i++) {
        span = spans[i];
      }
      CheckableSpan.CheckState state = null;
      if (span != null) {
        // The check state is looked up only when the line belongs to a checklist span.
        CheckableSpan.CheckState[] marks = getText().getSpans(start, start + 1, CheckableSpan.CheckState.class);
        for (int i = 0; i < marks.length; i++) {
          state = marks[i];
        }
      }
      // a tap on the check box area toggles the line's check state
      if (state != null && left < event.getX() && event.getX() < getTotalPaddingLeft() + span.getLeadingMargin(true)) {
        state.checked = !state.checked;
        // Setting the same text again goes through the setText override, so internalChange hides
        // it from the watcher and the span watcher is attached again while the line is laid out
        // anew with the flipped box.
        this.setText(getText());
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Receives the block type worked out by the span watcher each time the selection end moves.
   */
  private RTFSpanStateListener rtfSpanStateListener;

  public interface RTFSpanStateListener {
    void onSpanTypeChanged(int spanType);
  }

  /**
   * onStyleChanged receives one of the inline codes 7, 8, 9 or 13 with the new on or off value.
   */
  public interface BIUStateListener {

    void onStyleChanged(int type, boolean active);
  }

  public RTFEditText(Context context) {
    this(context, null);
  }

  public RTFEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  /**
   * Every constructor ends here: the buffer type is forced to editable, the watcher is registered,
   * and the static checkbox drawables shared by all CheckableSpans are built once. Since later
   * instances find them non-null, the default text colour of the first editor built decides their
   * tint.
   */
  public RTFEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    bufferType = BufferType.EDITABLE;
    addTextChangedListener(mTextWatcher);
    getPaint();
    if (CheckableSpan.checkedDrawable == null) {
      CheckableSpan.checkedDrawable =
              RtfImageUtils.getCheckboxDrawable(context, getTextColors().getDefaultColor(), true);
    }
    if (CheckableSpan.uncheckedDrawable == null) {
      CheckableSpan.uncheckedDrawable =
              RtfImageUtils.getCheckboxDrawable(context, getTextColors().getDefaultColor(), false);
    }
  }

  /**
   * Holds the pending font size and colour plus flags saying whether each has already been put on
   * typed text; applyStyleAt reads and updates it.
   */
  private RtfFontInfo fontState = new RtfFontInfo();

  @Override
  protected boolean getDefaultEditable() {
    return true;
  }

  @Override
  protected MovementMethod getDefaultMovementMethod() {
    return ArrowKeyMovementMethod.getInstance();
  }

  /**
   * Reflection handles are looked up on first use and kept here so later calls skip the lookup.
   */
  private Method invalidateDisplayListMethod = null;
  private Field hasSelectionField = null;
  /**
   * Set true around the view's own buffer edits so mTextWatcher does not treat them as user input;
   * it must be set back to false afterwards, or later user edits are no longer processed.
   */
  private boolean internalChange = false;

  /**
   * Registered once in the constructor; it stays attached across setText calls because it is held
   * by the view.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Programmatic edits and null text are ignored here, so only user edits reach
      // onTextChangedInternal.
      if (internalChange || s == null) {
        return;
      }
      onTextChangedInternal(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // redraw the whole text after each user change
      if (!internalChange && getLayout() != null) {
        // After each user edit the whole text range is redrawn, because a span change in one
        // paragraph can alter how others are drawn, such as list numbers.
        invalidateDisplayList();
      }
    }
  };

  /**
   * The cast holds because setText always asks for an editable buffer.
   */
  @Override
  public Editable getText() {
    return (Editable) super.getText();
  }

  /**
   * Lets each CopyableSpan that affects metrics measure itself against this view's paint before
   * the text is handed over, ignores the requested buffer type in favour of getBufferType, and
   * then attaches the span watcher to the buffer getText returns after the call.
   */
  @Override
  public void setText(CharSequence text, BufferType type) {
    internalChange = true;
    if (text instanceof Spannable) {
      // Only CopyableSpan instances are checked; other metric spans in the text are left as they
      // come.
      CopyableSpan[] styles = ((Spannable) text).getSpans(0, text.length(), CopyableSpan.class);
      for (int i = 0; i < styles.length; i++) {
        if (styles[i] instanceof MetricAffectingSpan) {
          ((MetricAffectingSpan) styles[i]).updateMeasureState(getPaint());
        }
      }
    }
    super.setText(text, getBufferType());
    internalChange = false;
    // The watcher is attached after internalChange is cleared, covering the whole new buffer.
    setSpanWatcher((Spannable)getText());
  }

  /**
   * fontState's size-applied flag is cleared here, so the next typed text gets a size span from
   * applyStyleAt. setFontColor does the same with the colour-applied flag.
   */
  public void setFontSize(int fontSize) {
    fontState.setFontSize(fontSize);
    fontState.setSizeApplied(false);
  }

  public void setFontColor(int color) {
    fontState.setFontColor(color);
    fontState.setColorApplied(false);
  }

  /**
   * Always editable, whatever a caller passes to setText.
   */
  public BufferType getBufferType() {
    return BufferType.EDITABLE;
  }

  /**
   * Return text without the inserted placeholder characters
   */
  public CharSequence getTextWithoutPlaceHolderChar() {
    Editable text = getText();
    internalChange = true;
    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
    int index = ssb.length();
    while (index >= 0) {
      index = TextUtils.lastIndexOf(ssb, '\ufeff', index);
      if (index >= 0)
        ssb.replace(index, index+1, "", 0, 0);
    }
    internalChange = false;
    return ssb;
  }

  /**
   * Sets the range of text from <code>start</code> to <code>stop</code>
   * to be the active selection.
   *
   * @param start the start position of the selection
   * @param stop the end position of the selection
   */
  public void setSelection(int start, int stop) {
    Selection.setSelection(getText(), start, stop);
  }

  /**
   * Sets the selection to the given offset position.
   *
   * @param index the position to place the selection
   */
  public void setSelection(int index) {
    Selection.setSelection(getText(), index);
  }

  /**
   * Convenience method to select all the text in a TextView.
   */
  public void selectAll() {
    Selection.selectAll(getText());
  }

  /**
   * Convenience method to extend the selection.
   * @param index the position to extend the selection to
   */
  public void extendSelection(int index) {
    Selection.extendSelection(getText(), index);
  }

  /**
   * Marquee is rejected because scrolling text would conflict with editing; any other mode is
   * passed on.
   */
  @Override
  public void setEllipsize(TextUtils.TruncateAt ellipsis) {
    if (ellipsis == TextUtils.TruncateAt.MARQUEE) {
      throw new IllegalArgumentException("EditText cannot use the ellipsize mode "
                      + "TextUtils.TruncateAt.MARQUEE");
    }
    super.setEllipsize(ellipsis);
  }

  @Override
  public CharSequence getAccessibilityClassName() {
    // Accessibility services see this class's own name as the widget class.
    return RTFEditText.class.getName();
  }

  /**
   * ACTION_SET_TEXT replaces the text through setText, so the change does not reach
   * onTextChangedInternal, and puts the caret at the end when the new text is non-empty; missing
   * arguments give null text.
   */
  @Override
  public boolean performAccessibilityAction(int action, Bundle arguments) {

    switch (action) {
      case AccessibilityNodeInfo.ACTION_SET_TEXT:
              CharSequence text = null;
              if (arguments != null) {
                text = arguments
                        .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE);
              }
              setText(text);
              if (text != null && text.length() > 0)
                setSelection(text.length());
              return true;
      default:
        return super.performAccessibilityAction(action, arguments);
    }
  }

  /**
   * Calls TextView's non-public invalidDisplayList over the whole range from 0 to the text length,
   * so the redraw covers every paragraph; lookup or call failures are printed and the method
   * returns without redrawing.
   */
  private void invalidateDisplayList() {
    try {
      if (invalidateDisplayListMethod == null) {
        invalidateDisplayListMethod = TextView.class.getDeclaredMethod("invalidDisplayList", int.class, int.class);
        invalidateDisplayListMethod.setAccessible(true);
      }
      invalidateDisplayListMethod.invoke(this, 0, getText().length());
    } catch (IllegalAccessException exception) {
      exception.printStackTrace();
    } catch (InvocationTargetException exception) {
      exception.printStackTrace();
    } catch (NoSuchMethodException exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Reads the private mHasSelection field of the framework class
   * android.widget.Editor$TextActionModeCallback from the given callback; any failure, such as a
   * callback of another class or a missing field, yields false.
   */
  private boolean getHasSelection(ActionMode.Callback actionModeCallback) {
    boolean hasSelection = false;
    try {
      if (hasSelectionField == null) {
        hasSelectionField = Class.forName("android.widget.Editor$TextActionModeCallback").getDeclaredField("mHasSelection");
        hasSelectionField.setAccessible(true);
      }
      hasSelection = (Boolean) hasSelectionField.get(actionModeCallback);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return hasSelection;
  }

  /**
   * Lets other code tell whether a text change it observes was made by the editor itself.
   */
  public boolean isInternalChange() {
    return internalChange;
  }

  /**
   * Walks the text from one SerialSpanExt transition to the next; for the first list span found in
   * each region it visits every paragraph inside it, reuses the NumberLabel starting exactly at
   * the paragraph start or makes a new one, and numbers paragraphs from 1 upwards. Paragraphs
   * holding an image lose their label and take no number. For a list over "a\n<image>\nb" the
   * labels are 1 for a, none for the image and 2 for b, and 2 is stored through
   * setParagraphNumber.
   */
  public void renumberListSpans() {
    Editable editable = getText();
    SerialSpanExt[] spans;
    int end;
    int start = 0;
    // The bound uses <= so a span ending at the very end of the text is still reached.
    while (start <= editable.length()) {
      end = editable.nextSpanTransition(start, editable.length(), SerialSpanExt.class);
      // Only spans[0] is renumbered in each pass; the next pass starts one past the transition.
      spans = editable.getSpans(start, end, SerialSpanExt.class);
      if (spans.length > 0) {
        int spanStart = editable.getSpanStart(spans[0]);
        int spanEnd = editable.getSpanEnd(spans[0]);
        // Searching one character past the span end lets the newline right after the last list
        // paragraph be found, while at the end of the text the search cannot run past the buffer.
        int searchEnd = spanEnd == editable.length() ? spanEnd : spanEnd + 1;
        int paraStart = spanStart;
        int number = 0;
        while (paraStart < spanEnd) {
          int paraEnd = TextUtils.indexOf(editable, '\n', paraStart, searchEnd);
          // A paragraph with no newline runs to the end of the text.
          if (paraEnd < 0) {
            paraEnd = editable.length();
          }
          SerialSpanExt.NumberLabel[] labels = editable.getSpans(paraStart, paraEnd, SerialSpanExt.NumberLabel.class);
          SerialSpanExt.NumberLabel label = null;
          for (int i = 0; i < labels.length; i++) {
            // A label counts only if it starts exactly at the paragraph start; labels further
            // inside are left alone.
            if (editable.getSpanStart(labels[i]) == paraStart) {
              label = labels[i];
            }
          }
          ImageSourceSpan[] imageSpans = editable.getSpans(paraStart, paraEnd, ImageSourceSpan.class);
          if (imageSpans.length > 0) {
            if (label != null) {
              editable.removeSpan(label);
            }
          } else {
            if (label == null) {
              label = new SerialSpanExt.NumberLabel();
            }
            label.index = ++number;
            // Setting an existing label again moves it onto the paragraph's first character; the
            // index is read when the list is drawn.
            editable.setSpan(label, paraStart, paraStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          paraStart = paraEnd + 1;
        }
        spans[0].setParagraphNumber(number);
      }
      start = end + 1;
    }
  }

  /**
   * Same walk as renumberListSpans but for checklists: each non-image paragraph in a CheckableSpan
   * gets a CheckState on its first character, reusing an existing one so its checked value
   * survives, while image paragraphs lose theirs. Here the newline search stops at the span end
   * and a paragraph without one ends at the span end.
   */
  public void updateCheckableSpans() {
    Editable editable = getText();
    CheckableSpan[] spans;
    int end;
    int start = 0;
    while (start <= editable.length()) {
      end = editable.nextSpanTransition(start, editable.length(), CheckableSpan.class);
      spans = editable.getSpans(start, end, CheckableSpan.class);
      if (spans.length > 0) {
        int spanStart = editable.getSpanStart(spans[0]);
        int spanEnd = editable.getSpanEnd(spans[0]);
        int paraStart = spanStart;
        while (paraStart < spanEnd) {
          int paraEnd = TextUtils.indexOf(editable, '\n', paraStart, spanEnd);
          if (paraEnd < 0) {
            paraEnd = spanEnd;
          }
          CheckableSpan.CheckState[] labels = editable.getSpans(paraStart, paraEnd, CheckableSpan.CheckState.class);
          CheckableSpan.CheckState label = null;
          for (int i = 0; i < labels.length; i++) {
            if (editable.getSpanStart(labels[i]) == paraStart) {
              label = labels[i];
            }
          }
          ImageSourceSpan[] imageSpans = editable.getSpans(paraStart, paraEnd, ImageSourceSpan.class);
          if (imageSpans.length > 0) {
            if (label != null) {
              editable.removeSpan(label);
            }
          } else {
            if (label == null) {
              label = new CheckableSpan.CheckState();
            }
            editable.setSpan(label, paraStart, paraStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          paraStart = paraEnd + 1;
        }
      }
      start = end + 1;
    }
  }

  /**
   * Handles one user edit of before replaced characters by count new ones at start. Enter inside a
   * block paragraph or on an empty item is handled first and may return early; otherwise every
   * paragraph touched by the edit has its block spans stretched, trimmed or merged, image lines
   * are kept apart, inline styles are applied to the new text and lists are renumbered when
   * needed. Only SpannableStringBuilder text is processed.
   */
  public void onTextChangedInternal(CharSequence text, int start, int before, int count) {
    if (text instanceof SpannableStringBuilder) {
      int end = start + count;
      // 1 insert, 2 replace, 3 delete, 0 other
      int textChanged = 0;
      // For example, typing one letter gives count 1, before 0 and so 1; pasting over two letters
      // gives 2; backspace gives count 0, before 1 and so 3.
      if (count > 0 && before == 0) {
        textChanged = 1;
      } else if (count > 0 && before > 0) {
        textChanged = 2;
      } else if (count == 0 && before > 0) {
        textChanged = 3;
      }
      SpannableStringBuilder ssb = (SpannableStringBuilder) text;
      // Searches backwards from start - 1 to find the newline before the edit; with text "ab\ncd"
      // and start 4 it finds 2, so lineSelStart becomes 3. At start 0 the search range is empty
      // and lineSelStart stays 0.
      int sBeforSelStart = TextUtils.lastIndexOf(text, '\n', 0, start - 1);
      int sAfterSelEnd = TextUtils.indexOf(text, '\n', end);
      int sSelStart = sBeforSelStart;
      int sSelEnd = sAfterSelEnd;
      int lineSelStart = 0;
      if (sSelStart < 0)
        lineSelStart = 0;
      else
        lineSelStart = sSelStart + 1;
      if (sSelEnd < 0)
        sSelEnd = text.length();

      // A single typed newline at start > 0: this is the Enter key inside existing text.
      if (before == 0 && count == 1 && start > 0 && ssb.charAt(start) == '\n') {
        // Taken when the new newline ends a paragraph with real content, that is, the previous
        // character is not a newline and the line is not just a placeholder after a newline; start
        // <= 1 stops the charAt(start - 2) read.
        if (ssb.charAt(start - 1) != '\n'
                && (start <= 1 || ssb.charAt(start - 1) != '\ufeff' || ssb.charAt(start - 2) != '\n')) {
          // new line inside a paragraph: keep font settings and continue the paragraph span
          RtfBlockMarker[] spans = ssb.getSpans(start - 1, start - 1, RtfBlockMarker.class);
          // Copies the font size and colour found just before the newline into the pending state
          // and sets the matching set flag, so applyStyleAt adds them to the new line even though
          // they count as applied.
          for (int i = 0; i < spans.length; i++) {
            if (spans[i] instanceof RTFFontSizeSpan) {
              setFontSize(((RTFFontSizeSpan) spans[i]).getSize());
              setFontSizeSet(true);
            } else if (spans[i] instanceof RTFFontColorSpan) {
              setFontColor(((RTFFontColorSpan) spans[i]).getForegroundColor());
              setFontColorSet(true);
            }
          }
          // A CopyableSpan at the character before the newline means the paragraph belongs to a
          // multi-line block that should carry on to the new line.
          CopyableSpan[] copySpans = ssb.getSpans(start - 1, start - 1, CopyableSpan.class);
          if (copySpans.length > 0) {
            CopyableSpan copySpan = copySpans[0];
            int spanStart = ssb.getSpanStart(copySpan);
            int spanEnd = ssb.getSpanEnd(copySpan);
            int flags = ssb.getSpanFlags(copySpan);
            // The block is stretched to the end of the new line, or kept at its own end when that
            // lies further on.
            int nextLineEnd = TextUtils.indexOf(text, '\n', start + 1);
            if (nextLineEnd < 0)
              nextLineEnd = text.length();
            if (spanEnd >= nextLineEnd)
              nextLineEnd = spanEnd;
            internalChange = true;
            // The pending flags are saved before the insert because moving text around the caret
            // can make the span watcher rewrite them.
            boolean isBold = isBold();
            boolean isItalic = isItalic();
            boolean isUnderline = isUnderline();
            boolean isHighLight = isHighLight();
            // The placeholder gives the new paragraph a first character for its list label or
            // check state; nextLineEnd grows by one to keep covering the same text.
            ssb.insert(start + 1, "\ufeff");
            nextLineEnd++;
            internalChange = false;
            ssb.setSpan(copySpan, spanStart, nextLineEnd, flags);
            if (copySpan instanceof SerialSpanExt) {
              renumberListSpans();
            } else if (copySpan instanceof CheckableSpan) {
              updateCheckableSpans();
            }
            // A flag is restored only when it was switched off meanwhile, so styles the user had
            // on stay on.
            if (!isBold()) {
              setBold(isBold);
            }
            if (!isItalic()) {
              setItalic(isItalic);
            }
            if (!isUnderline()) {
              setUnderline(isUnderline);
            }
            if (!isHighLight()) {
              setHighLight(isHighLight);
            }
            // Tells the span watcher to skip its next flag rebuild, which would otherwise undo the
            // restore above.
            skipSelectionUpdate = true;
            // Returning here skips the general paragraph pass, image handling and applyStyleAt for
            // this newline.
            return;
          }
        } else if (start > 1 && ssb.charAt(start - 1) == '\ufeff' && ssb.charAt(start - 2) == '\n') {
          // new line on an empty paragraph line
          CopyableSpan[] spans = ssb.getSpans(start, start, CopyableSpan.class);
          if (spans.length > 0) {
            int spanStart = ssb.getSpanStart(spans[0]);
            int spanEnd = ssb.getSpanEnd(spans[0]);
            int flags = ssb.getSpanFlags(spans[0]);
            if (spanEnd == start) {
              internalChange = true;
              int startIndex = start - 1;
              if (ssb.charAt(start - 1) == '\ufeff')
                startIndex = start - 2;
              ssb.delete(startIndex, start);
              // A block that started inside the deleted item has nothing left and is removed.
              if (spanStart >= startIndex) {
                ssb.removeSpan(spans[0]);
              } else {
                ssb.setSpan(spans[0], spanStart, startIndex, flags);
              }
              internalChange = false;
            } else if (spanStart <= start - 1 && start + 1 < text.length() && ssb.charAt(start + 1) != '\ufeff') {
              internalChange = true;
              ssb.insert(start + 1, "\ufeff");
              internalChange = false;
            }
            renumberListSpans();
            return;
          }
        }
      }

      // Collects whether any list span was touched so renumbering runs once at the end.
      boolean renumber = false;
      // Visits each paragraph from the edited line's start to the end of the last touched
      // paragraph; sAfterSelEnd is reset inside the loop and drives the next paraStart.
      for (int paraStart = lineSelStart; paraStart <= sSelEnd; paraStart = sAfterSelEnd + 1) {
        sAfterSelEnd = TextUtils.indexOf(text, '\n', paraStart);
        if (sAfterSelEnd < 0)
          sAfterSelEnd = text.length();
        // include the paragraph end char unless at the end of text
        int paraEnd = sAfterSelEnd;
        if (paraEnd == text.length())
          paraEnd = sAfterSelEnd;
        else
          paraEnd = sAfterSelEnd + 1;

        // process paragraph
        RTFBlockSpan[] blockSpans = ssb.getSpans(paraStart, paraEnd, RTFBlockSpan.class);
        // Block spans overlapping the paragraph, newline included, are reshaped to whole-paragraph
        // bounds.
        for (int i = 0; i < blockSpans.length; i++) {
          RTFBlockSpan blockSpan = blockSpans[i];
          int spanStart = ssb.getSpanStart(blockSpan);
          int spanEnd = ssb.getSpanEnd(blockSpan);
          int flags = ssb.getSpanFlags(blockSpan);
          // A CopyableSpan spans several paragraphs: it is stretched to this paragraph's end,
          // pulled back to the paragraph start on insert or replace, and on deletion pushed past
          // the paragraph in the cases tested below, so a paragraph merged into a plain one leaves
          // the block.
          if (blockSpan instanceof CopyableSpan) {
            if (spanEnd < sAfterSelEnd) {
              spanEnd = sAfterSelEnd;
            }
            if (spanStart >= paraStart) {
              if (textChanged == 1 || textChanged == 2) {
                spanStart = paraStart;
              } else if (textChanged == 3 && (spanStart > lineSelStart || (spanStart == paraStart && start == lineSelStart))) {
                spanStart = sAfterSelEnd + 1;
              }
            }
            // A span squeezed to nothing is removed.
            if (spanStart >= spanEnd) {
              ssb.removeSpan(blockSpan);
            } else {
              // Other block spans at the new start are settled: one of the same type absorbs this
              // span's range and this span is emptied, while one of a different type pushes this
              // span's start to the paragraph end.
              RTFBlockSpan[] prevTypeSpans = ssb.getSpans(spanStart, spanStart + 1, RTFBlockSpan.class);
              for (int j = 0; j < prevTypeSpans.length; j++) {
                RTFBlockSpan prevTypeSpan = prevTypeSpans[j];
                if (prevTypeSpan != blockSpan) {
                  int prevSpanStart = ssb.getSpanStart(prevTypeSpan);
                  int prevSpanEnd = ssb.getSpanEnd(prevTypeSpan);
                  int prevSpanFlags = ssb.getSpanFlags(prevTypeSpan);
                  int prevType = prevTypeSpan.getType();
                  if (blockSpan.getType() == prevType) {
                    // same type line should be changed as whole
                    if (prevSpanEnd < spanEnd) {
                      prevSpanEnd = spanEnd;
                    }
                    ssb.setSpan(prevTypeSpan, prevSpanStart, prevSpanEnd, prevSpanFlags);
                    spanStart = spanEnd;
                  } else {
                    spanStart = paraEnd;
                  }
                }
              }
              if (spanStart >= spanEnd) {
                ssb.removeSpan(blockSpan);
              } else {
                // After a deletion a trailing newline is left out so the block does not claim the
                // following paragraph.
                if (textChanged == 3 && spanEnd <= ssb.length() && spanEnd > 0 && ssb.charAt(spanEnd - 1) == '\n') {
                  spanEnd--;
                }
                ssb.setSpan(blockSpan, spanStart, spanEnd, flags);
              }
            }
          } else {
            // A block span that is not copyable covers exactly one paragraph: it is reset to the
            // paragraph when it begins at the paragraph start, otherwise removed.
            if (spanStart == paraStart) {
              ssb.setSpan(blockSpan, paraStart, sAfterSelEnd, flags);
            } else {
              ssb.removeSpan(blockSpan);
            }
          }
          if (blockSpan instanceof SerialSpanExt) {
            renumber = true;
          }
        }
        // fix span position to keep current line
        if (textChanged == 3 && start > 0 && start < ssb.length() && ssb.charAt(start - 1) == '\n') {
          // When a deletion leaves the caret just after a newline, a block span ending there is
          // cut back before that newline, and one running across it causes the newline to be
          // deleted, joining the lines; start and end shift by one to match.
          blockSpans = ssb.getSpans(start, start, RTFBlockSpan.class);
          for (int i = 0; i < blockSpans.length; i++) {
            RTFBlockSpan blockSpan = blockSpans[i];
            int spanStart = ssb.getSpanStart(blockSpan);
            int spanEnd = ssb.getSpanEnd(blockSpan);
            int flags = ssb.getSpanFlags(blockSpan);
            if (spanEnd == start) {
              ssb.setSpan(blockSpan, spanStart, start - 1, flags);
            } else if (spanStart < start && start < spanEnd) {
              internalChange = true;
              ssb.delete(start - 1, start);
              start--;
              end--;
              internalChange = false;
            }
          }
        }
      }

      // Text typed just before an image gets a newline between it and the image so the image stays
      // on its own line, and the caret is put before that newline. Typing "x" at 5 before an image
      // at 5 moves the image to 6; a newline goes in at 6 and the caret to 6.
      if (start + count < ssb.length() && ssb.charAt(start + count) == '\ufffc') {
        if (ssb.getSpans(start + count, start + count, ImageSourceSpan.class).length > 0) {
          internalChange = true;
          ssb.insert(start + count, "\n");
          internalChange = false;
          Selection.setSelection(ssb, start + count);
        }
      } else if (count > 0 && start > 0 && start - 1 < ssb.length() && ssb.charAt(start - 1) == '\ufffc') {
        if (ssb.getSpans(start - 1, start - 1, ImageSourceSpan.class).length > 0) {
          internalChange = true;
          if (start < ssb.length() && ssb.charAt(start) != '\n') {
            ssb.insert(start, "\n");
          }
          internalChange = false;
        }
      } else {
        // Otherwise inline styles are split around any image inside the new text.
        updateStyleSpans(ssb, start, start + count);
      }

      applyStyleAt(ssb, start, before, count);
      // One character typed at a line start: block spans that are not copyable and start there are
      // removed, and lists are renumbered.
      if (count == 1 && ((start > 0 && ssb.charAt(start - 1) == '\n') || start == 0)) {
        RTFBlockSpan[] blockSpans = ssb.getSpans(start, start, RTFBlockSpan.class);
        for (int i = 0; i < blockSpans.length; i++) {
          if (ssb.getSpanStart(blockSpans[i]) == start) {
            if (!(blockSpans[i] instanceof CopyableSpan)) {
              ssb.removeSpan(blockSpans[i]);
            }
          }
        }
        renumber = true;
      }
      if (renumber) {
        renumberListSpans();
      }
    }
  }
  /**
   * For each image inside [start, end), an inline style span covering the whole image is split so
   * the image itself is unstyled: the first part ends before the character just before the image,
   * deleting a placeholder found there, and a fresh span of the same type resumes after the
   * newline behind the image, behind a new placeholder. With bold over [0,10] on "abc\n", an image
   * at 4 and a newline at 5, bold becomes [0,3] and a new bold span covers [6,11] after a
   * placeholder is inserted at 6.
   */
  private void updateStyleSpans(SpannableStringBuilder ssb, int start, int end) {
    if (start < end && end <= ssb.length()) {
      ImageSourceSpan[] spans = ssb.getSpans(start, end, ImageSourceSpan.class);
      for (ImageSourceSpan span : spans) {
        int spanStart = ssb.getSpanStart(span);
        int spanEnd = ssb.getSpanEnd(span);
        RTFInlineSpan[] styleSpans = ssb.getSpans(spanStart, spanEnd, RTFInlineSpan.class);
        for (RTFInlineSpan styleSpan : styleSpans) {
          int styleSpanStart = ssb.getSpanStart(styleSpan);
          int styleSpanEnd = ssb.getSpanEnd(styleSpan);
          int flags = ssb.getSpanFlags(styleSpan);
          if (styleSpanStart <= spanStart && styleSpanEnd >= spanEnd) {
            // remove the placeholder character before the image and end the style there
            if (spanStart > 0) {
              int styleEnd = spanStart - 1;
              if (ssb.charAt(styleEnd) == '\ufeff') {
                internalChange = true;
                ssb.delete(styleEnd, styleEnd + 1);
                styleEnd--;
                spanEnd--;
                styleSpanEnd--;
                internalChange = false;
              }

              // A first part that would be empty is removed.
              if (styleEnd > styleSpanStart) {
                ssb.setSpan(styleSpan, styleSpanStart, styleEnd, flags);
              } else {
                ssb.removeSpan(styleSpan);
              }
            }

            // continue the style after the image behind a placeholder character
            if ((spanEnd + 1 < ssb.length()) && spanEnd + 1 < styleSpanEnd) {
              if (ssb.charAt(spanEnd + 1) != '\ufeff') {
                internalChange = true;
                ssb.insert(spanEnd + 1, "\ufeff");
                internalChange = false;
                styleSpanEnd++;
              }
              ssb.setSpan(RtfSpanUtils.createSpanWithPaint(getPaint(), styleSpan.getType()),
                      spanEnd + 1, styleSpanEnd, flags);
            }
          }
        }
      }
    }
  }
  /**
   * Styles the new text [start, start + count) from the pending flags: an active style's span
   * ending at start or beginning at the new end is stretched over it, a span of an inactive style
   * running across it is split around it, and each active style with no span nearby gets a new
   * span. Nothing happens when count is 0.
   */
  private void applyStyleAt(SpannableStringBuilder ssb, int start, int before, int count) {
    int end = start + count;
    if (count > 0) {
      // The search reaches one character beyond each side so spans that just touch the new text
      // are seen.
      TypedRTFSpan[] spans = ssb.getSpans(start > 0 ? (start - 1) : start,
              end < ssb.length() ? end + 1 : end, TypedRTFSpan.class);
      boolean foundBold = false;
      boolean foundItalic = false;
      boolean foundHighlight = false;
      boolean foundUnderline = false;
      boolean foundSize = false;
      boolean foundColor = false;
      boolean foundStrikethrough = false;
      for (int i = 0; i < spans.length; i++) {
        TypedRTFSpan span = spans[i];
        int type = span.getType();
        // Codes follow isStyleActive: 7 bold, 8 italic, 9 underline, 13 highlight, 14 size, 15
        // colour, 16 strikethrough.
        if (type == 7) {
          foundBold = true;
        } else if (type == 8) {
          foundItalic = true;
        } else if (type == 9) {
          foundUnderline = true;
        } else if (type == 13) {
          foundHighlight = true;
        } else if (type == 14) {
          // For size and colour, a neighbouring span with the same value counts as found.
          // Otherwise fontState's size-applied and colour-applied flags decide.
          foundSize = ((RTFFontSizeSpan) span).getSize() == fontState.getFontSize() ? true : fontState.isSizeApplied();
        } else if (type == 15) {
          foundColor = ((RTFFontColorSpan) span).getForegroundColor() == fontState.getFontColor() ? true : fontState.isColorApplied();
        } else if (type == 16) {
          foundStrikethrough = true;
        }

        int spanStart = ssb.getSpanStart(span);
        int spanEnd = ssb.getSpanEnd(span);
        int spanFlags = ssb.getSpanFlags(span);
        boolean styleEnabled = isStyleActive(type);
        // Split case: with bold [0,10] switched off and one letter typed at 4, a new bold span
        // covers [5,10] and the old one is cut to [0,4].
        if (!styleEnabled && spanStart < start && end < spanEnd) {
          // split the span into two
          ssb.setSpan(RtfSpanUtils.createSpan(type), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          ssb.setSpan(span, spanStart, start, spanFlags);
        } else if (start == spanEnd && end > spanEnd && styleEnabled) {
          ssb.setSpan(span, spanStart, end, spanFlags);
        } else if (end == spanStart && start < spanStart && styleEnabled) {
          ssb.setSpan(span, start, spanEnd, spanFlags);
        }
      }

      // A new span is added only when the style is active and no span of that type was found in
      // the widened range.
      if (!foundBold && isStyleActive(7)) {
        ssb.setSpan(RtfSpanUtils.createSpan(7), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (!foundItalic && isStyleActive(8)) {
        ssb.setSpan(RtfSpanUtils.createSpan(8), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (!foundUnderline && isStyleActive(9)) {
        ssb.setSpan(RtfSpanUtils.createSpan(9), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (!foundHighlight && isStyleActive(13)) {
        ssb.setSpan(RtfSpanUtils.createSpan(13), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      // A size span is added when none matching was found, a size is pending (non-zero), and it
      // has not been applied yet or was marked set; afterwards it counts as applied and the set
      // flag is cleared, so only the first typed text gets the span.
      if (!foundSize && fontState.getFontSize() != 0 && isStyleActive(14)
              && (!fontState.isSizeApplied() || isFontSizeSet())) {
        ssb.setSpan(RtfSpanUtils.createFontSizeSpan(fontState), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontState.setSizeApplied(true);
        if (isFontSizeSet()) {
          setFontSizeSet(false);
        }
      }
      // Colour follows the same rule, with -1 meaning no pending colour.
      if (!foundColor && fontState.getFontColor() != -1 && isStyleActive(15)
              && (!fontState.isColorApplied() || isFontColorSet())) {
        ssb.setSpan(RtfSpanUtils.createFontColorSpan(fontState), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontState.setColorApplied(true);
        if (isFontColorSet()) {
          setFontColorSet(false);
        }
      }
      if (!foundStrikethrough && isStyleActive(16)) {
        ssb.setSpan(RtfSpanUtils.createSpan(16), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }


  // 7 bold, 8 italic, 9 underline, 13 highlight, 14 font size, 15 font color, 16 strikethrough
  private boolean isStyleActive(int type) {
    // Types 14 and 15 always count as active; any other type not listed counts as inactive.
    boolean active = true;
    if (type == 7) {
      active = isBold();
    } else if (type == 8) {
      active = isItalic();
    } else if (type == 9) {
      active = isUnderline();
    } else if (type == 13) {
      active = isHighLight();
    } else if (type != 14 && type != 15) {
      active = type == 16 ? isStrikeThrough() : false;
    }
    return active;
  }

  /**
   * Set by the Enter handling in onTextChangedInternal and cleared by the span watcher on the next
   * selection-end change, which then leaves the style flags alone.
   */
  private boolean skipSelectionUpdate = false;

  /**
   * Apply specified style to range from selection start to end
   * @param type Style type
   * @return true if style applied
   */
  public boolean applyStyleToSelection(int type) {
    Editable ssb = getText();
    int start = getSelectionStart();
    int end = getSelectionEnd();
    // getSelectionStart gives -1 when there is no selection, so that case is rejected here.
    if (start < 0 || end > getText().length() || start > end) {
      return false;
    }
    applyStyleToRange(ssb, start, end, type);
    // Lists are renumbered after every style change because a block change can add, end or join
    // lists.
    internalChange = true;
    renumberListSpans();
    internalChange = false;
    invalidateDisplayList();
    if (start != end) {
      stopSelectionActionMode();
    }
    return true;
  }

  /**
   * Apply specified style to the selection or to a new line appended at the end
   * @param type Style type
   * @param usePos true to use the current selection, false to append a new line and use its position
   * @return true if style applied
   */
  public boolean applyStyleToLine(int type, boolean usePos) {
    Editable ssb = getText();
    int start;
    int end;
    if (usePos) {
      ssb = getText();
      start = getSelectionStart();
      end = getSelectionEnd();
    } else {
      // The appended newline is hidden from the watcher, and the range becomes the empty position
      // at the new end.
      internalChange = true;
      ssb.insert(ssb.length(), "\n");
      internalChange = false;
      start = end = getText().length();
    }
    if (start < 0 || end > getText().length() || start > end) {
      return false;
    }
    applyStyleToRange(ssb, start, end, type);
    internalChange = true;
    renumberListSpans();
    internalChange = false;
    invalidateDisplayList();
    if (start != end) {
      stopSelectionActionMode();
    }
    return true;
  }

  /**
   * Inline types are handled entirely by toggleStyleSpan. Block types widen the range to whole
   * paragraphs, give each a leading placeholder, reshape existing block spans around it, then try
   * to join a same-type block on the line above or below, and create a new span only when none was
   * joined. Afterwards the saved inline flags are restored, styles are split around images and
   * checklist states are refreshed.
   */
  public void applyStyleToRange(Spannable sb, int selStart, int selEnd, int type) {
    if (toggleStyleSpan(sb, selStart, selEnd, type)) {
      return;
    }

    // Saved because the placeholder inserts below move text at the caret, which can make the span
    // watcher rewrite these flags; they are put back at the end.
    boolean isBold = isBold();
    boolean isItalic = isItalic();
    boolean isUnderline = isUnderline();
    boolean isHighLight = isHighLight();
    boolean isStrikeThrough = isStrikeThrough();

    // type 18 removes one level of the indent span (type 17)
    boolean unIndent = false;
    if (type == 18) {
        type = 17;
        unIndent = true;
    }

    boolean blockSpansAdded = false;
    boolean singleLine = false;
    boolean onCheckState = false;
    // Same paragraph bounds as in onTextChangedInternal: lineSelStart is the first character after
    // the newline before selStart, and lineSelEnd is the newline at or after selEnd, or the text
    // end.
    int sBeforSelStart = TextUtils.lastIndexOf(sb, '\n', 0, selStart - 1);
    int sAfterSelEnd = TextUtils.indexOf(sb, '\n', selEnd);
    int sSelStart = sBeforSelStart;
    int sSelEnd = sAfterSelEnd;
    int lineSelStart = 0;
    int lineSelEnd = 0;

    if (sSelStart < 0)
      lineSelStart = 0;
    else
      lineSelStart = sSelStart + 1;
    if (sSelEnd < 0)
      sSelEnd = sb.length();
    lineSelEnd = sSelEnd;

    // add a placeholder character at the start of each paragraph before processing
    int paraStart = lineSelStart;
    while (paraStart <= lineSelEnd) {
      int paraEnd = TextUtils.indexOf(sb, '\n', paraStart, lineSelEnd);
      if (paraEnd < 0)
        paraEnd = lineSelEnd;
      if (paraStart >= sb.length() || sb.charAt(paraStart) != '\ufeff') {
        internalChange = true;
        ((Editable) sb).insert(paraStart, "\ufeff");
        paraEnd++;
        selEnd++;
        lineSelEnd++;
        internalChange = false;
      }
      paraStart = paraEnd + 1;
    }

    // process paragraph
    RTFBlockSpan[] blockSpans = sb.getSpans(lineSelStart, lineSelEnd, RTFBlockSpan.class);
    for (int i = 0; i < blockSpans.length; i++) {
      RTFBlockSpan blockSpan = blockSpans[i];
      int spanStart = sb.getSpanStart(blockSpan);
      int spanEnd = sb.getSpanEnd(blockSpan);
      int flags = sb.getSpanFlags(blockSpan);

      // A CopyableSpan is handled by where it lies: starting at or before the range, starting
      // inside and running past it, or lying within it.
      if (blockSpan instanceof CopyableSpan) {
        if (spanStart <= lineSelStart) {
          boolean remove = false;
          // The same type as requested means the block already exists: it is stretched over the
          // range and, for indents, moved one step of 100 in or out.
          if (type == blockSpan.getType()) {
            if (spanEnd < lineSelEnd) {
              spanEnd = lineSelEnd;
            }
            // adjust margin here
            if (blockSpan instanceof RTFMarginSpan) {
              int newIndent = 0;
              if (unIndent) {
                newIndent = ((RTFMarginSpan) blockSpan).getLeadingMargin(false) - 100;
              } else {
                newIndent = ((RTFMarginSpan) blockSpan).getLeadingMargin(false) + 100;
              }
              // The indent limit is the configured width minus left and right padding minus 200.
              int maxWidth = DisplayConfig.WIDTH - (getPaddingStart() + getPaddingRight()) - 200;
              // Outside the limit the old indent is kept on increase, while an unindent or an
              // indent falling to 0 or below removes the span; an unindent from 100 gives 0 and
              // removes it.
              if (newIndent > 0 && newIndent < maxWidth) {
                sb.removeSpan(blockSpan);
                // The new span with the changed indent takes the old one's place and is set at the
                // same bounds further down.
                blockSpan = new RTFMarginSpan(newIndent);
              } else {
                if (unIndent || newIndent <= 0) {
                  remove = true;
                }
              }
              blockSpansAdded = true;
            } else {
              blockSpansAdded = true;
            }
          } else {
            // A block of another type is cut to end before the range; if it went on past the
            // range, that tail gets a fresh span of the old type, a checklist using the shared
            // drawables, and singleLine stops any join with neighbours later.
            if (spanEnd > lineSelEnd + 1) {
              singleLine = true;
              if (blockSpan.getType() == 3) {
                onCheckState = true;
                CheckableSpan.setDefaultColor(getTextColors().getDefaultColor());
                Drawable checked = CheckableSpan.checkedDrawable;
                Drawable unchecked = CheckableSpan.uncheckedDrawable;
                sb.setSpan(RtfSpanUtils.createCheckableSpanWithPaint(getPaint(), checked, unchecked),
                        lineSelEnd + 1, spanEnd, flags);
              } else {
                sb.setSpan(RtfSpanUtils.createSpanWithPaint(getPaint(), blockSpan.getType()),
                        lineSelEnd + 1, spanEnd, flags);
              }
            }
            spanEnd = lineSelStart - 1;
          }
          // A block left with no length, or marked for removal, is removed.
          if (spanStart < spanEnd && !remove) {
            sb.setSpan(blockSpan, spanStart, spanEnd, flags);
          } else {
            sb.removeSpan(blockSpan);
          }
        } else if (spanEnd > lineSelEnd) {
          if (type == blockSpan.getType()) {
            blockSpansAdded = true;
            if (spanStart > lineSelStart) {
              spanStart = lineSelStart;
            }
          } else {
            spanStart = lineSelEnd + 1;
          }
          if (spanStart >= spanEnd) {
            sb.removeSpan(blockSpan);
          } else {
            sb.setSpan(blockSpan, spanStart, spanEnd, flags);
          }
        } else {
          // A block lying wholly inside the range is removed when of another type; one of the same
          // type is kept without setting blockSpansAdded.
          if (type != blockSpan.getType()) {
            sb.removeSpan(blockSpan);
          }
        }
      } else {
        // A block span that is not copyable keeps only its part before or after the range; one
        // wholly inside is removed.
        if (spanStart < lineSelStart) {
          sb.setSpan(blockSpan, spanStart, lineSelStart - 1, flags);
        } else if (spanEnd > lineSelEnd && lineSelEnd > 0) {
          sb.setSpan(blockSpan, lineSelEnd + 1, spanEnd, flags);
        } else {
          sb.removeSpan(blockSpan);
        }
      }
    }

    // find previous paragraph character and add style to current line
    if (!blockSpansAdded && !singleLine) {
      if (lineSelStart - 1 >= 0 && lineSelStart - 1 < sb.length()) {
        RTFBlockSpan[] prevLineSpans = sb.getSpans(lineSelStart - 1, lineSelStart - 1, RTFBlockSpan.class);
        for (int i = 0; i < prevLineSpans.length; i++) {
          int prevLineSpanEnd = sb.getSpanEnd(prevLineSpans[i]);
          if (type == prevLineSpans[i].getType()) {
            // Only a same-type block ending exactly at the newline before the range is stretched
            // down over it.
            if (prevLineSpanEnd == lineSelStart - 1) {
              int spanStart = sb.getSpanStart(prevLineSpans[i]);
              int flags = sb.getSpanFlags(prevLineSpans[i]);
              // With a caret only, the line gets a placeholder first if the earlier loop left it
              // without one, shifting lineSelEnd.
              if (selStart == selEnd && (lineSelStart >= sb.length() || sb.charAt(lineSelStart) != '\ufeff')) {
                internalChange = true;
                ((Editable) sb).insert(lineSelStart, "\ufeff");
                lineSelEnd++;
                internalChange = false;
              }
              sb.setSpan(prevLineSpans[i], spanStart, lineSelEnd, flags);
              blockSpansAdded = true;
            }
          }
        }
      }
      // find next paragraph character and add style to current line
      if (!blockSpansAdded && lineSelEnd + 1 < sb.length()) {
        RTFBlockSpan[] nextPrevSpans = sb.getSpans(lineSelEnd + 1, lineSelEnd + 1, RTFBlockSpan.class);
        for (int i = 0; i < nextPrevSpans.length; i++) {
          int spanType = nextPrevSpans[i].getType();
          int spanStart = sb.getSpanStart(nextPrevSpans[i]);
          // Only a same-type block starting exactly after the range's closing newline is stretched
          // up to the range start.
          if (type == spanType && spanStart == lineSelEnd + 1) {
            int spanEnd = sb.getSpanEnd(nextPrevSpans[i]);
            int flags = sb.getSpanFlags(nextPrevSpans[i]);
            if (selStart == selEnd && (lineSelStart >= sb.length() || sb.charAt(lineSelStart) != '\ufeff')) {
              internalChange = true;
              ((Editable) sb).insert(lineSelStart, "\ufeff");
              spanEnd++;
              lineSelEnd++;
              internalChange = false;
            }
            sb.setSpan(nextPrevSpans[i], lineSelStart, spanEnd, flags);
            blockSpansAdded = true;
          }
        }
      }
    }

    // if style not exist then create span and add to paragraph
    if (!blockSpansAdded && !unIndent) {
      // Unindent never creates a span; it only changes or removes existing ones.
      paraStart = lineSelStart;
      while (paraStart <= lineSelEnd) {
        int paraEnd = TextUtils.indexOf(sb, '\n', paraStart, lineSelEnd);
        if (paraEnd < 0)
          paraEnd = lineSelEnd;
        Object newSpan = null;
        if (type == 3) {
          onCheckState = true;
          AppLog.logDebug("adjust check 1085");
          Drawable checked = CheckableSpan.checkedDrawable;
          Drawable unchecked = CheckableSpan.uncheckedDrawable;
          newSpan = RtfSpanUtils.createCheckableSpanWithPaint(getPaint(), checked, unchecked);
        } else {
          newSpan = RtfSpanUtils.createSpanWithPaint(getPaint(), type);
        }
        if (newSpan != null) {
          if (paraStart >= sb.length() || sb.charAt(paraStart) != '\ufeff') {
            internalChange = true;
            ((Editable) sb).insert(paraStart, "\ufeff");
            paraEnd++;
            lineSelEnd++;
            internalChange = false;
          }
          // A CopyableSpan is set once over the whole range and the loop stops. For a range of a
          // single placeholder character, type 5 gets a first NumberLabel with index 1 and type 3
          // a CheckState; longer ranges get theirs from renumberListSpans and
          // updateCheckableSpans.
          if (newSpan instanceof CopyableSpan) {
            sb.setSpan(newSpan, lineSelStart, lineSelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (lineSelEnd == lineSelStart + 1) {
              if (type == 5) {
                SerialSpanExt.NumberLabel label = new SerialSpanExt.NumberLabel();
                label.index = 1;
                sb.setSpan(label,
                        lineSelStart, lineSelStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              } else if (type == 3) {
                sb.setSpan(new CheckableSpan.CheckState(),
                        lineSelStart, lineSelStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
            }
            break;
          } else {
            // Spans that are not copyable are set one per paragraph.
            sb.setSpan(newSpan, paraStart, paraEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
        paraStart = paraEnd + 1;
      }
    }
    // The saved flags are put back after all the placeholder inserts, undoing any rewrite by the
    // span watcher.
    setBold(isBold);
    setItalic(isItalic);
    setUnderline(isUnderline);
    setHighLight(isHighLight);
    setStrikeThrough(isStrikeThrough);

    if (sb instanceof SpannableStringBuilder) {
      updateStyleSpans((SpannableStringBuilder) sb, selStart, selEnd);
    }

    if (onCheckState) {
      updateCheckableSpans();
    }
  }
  /**
   * Returns true for every inline type even when nothing changed, which stops applyStyleToRange.
   * With a caret only it just flips the pending flag, and size or colour do nothing. With a range,
   * each overlapping span of that type is trimmed, removed, split or extended; if none existed a
   * new span is added and the flag turned on. With bold over [2,8] and range [4,6], a new bold
   * span covers [6,8] and the old one becomes [2,4].
   */
  private boolean toggleStyleSpan(Spannable sb, int start, int end, int type) {
    boolean isStyleSet = false;
    if (type == 7 || type == 8 || type == 9
            || type == 13 || type == 14
            || type == 15 || type == 16) {
      isStyleSet = true;
      if (start == end) {
        switch (type) {
          case 7:
            setBold(!isBold());
            break;
          case 8:
            setItalic(!isItalic());
            break;
          case 9:
            setUnderline(!isUnderline());
            break;
          case 13:
            setHighLight(!isHighLight());
            break;
          case 14:
          case 15:
            break;
          case 16:
            setStrikeThrough(!isStrikeThrough());
            break;
        }
      } else {
        TypedRTFSpan[] spans = sb.getSpans(start, end, TypedRTFSpan.class);
        boolean styleExist = false;
        for (int i = 0; i < spans.length; i++) {
          int spanType = spans[i].getType();
          if (spanType == type) {
            styleExist = true;
            int spanStart = sb.getSpanStart(spans[i]);
            int spanEnd = sb.getSpanEnd(spans[i]);
            int flags = sb.getSpanFlags(spans[i]);
            // The range covers the span's start, so the span now begins at the range end.
            if (start <= spanStart && end < spanEnd) {
              spanStart = end;
            } else if (start > spanStart && end >= spanEnd) {
              spanEnd = start;
            } else if (start <= spanStart && end >= spanEnd) {
              // span lies inside the range: uncheck style state and drop it
              if (type == 7) {
                setBold(false);
              } else if (type == 8) {
                setItalic(false);
              } else if (type == 9) {
                setUnderline(false);
              } else if (type == 13) {
                setHighLight(false);
              } else if (type == 16) {
                setStrikeThrough(false);
              }
              sb.removeSpan(spans[i]);
              continue;
            } else if (start > spanStart && end < spanEnd) {
              // range inside the span: split it around the range
              sb.setSpan(RtfSpanUtils.createSpan(spanType), end, spanEnd, flags);
              spanEnd = start;
            } else if (start == spanEnd && end > spanEnd) {
              spanEnd = end;
            } else if (start < spanStart && end == spanStart) {
              spanStart = start;
            }
            sb.setSpan(spans[i], spanStart, spanEnd, flags);
          }
        }
        // No span of this type overlapped, so the style is switched on for the range.
        if (!styleExist) {
          if (type == 7) {
            setBold(true);
          } else if (type == 8) {
            setItalic(true);
          } else if (type == 9) {
            setUnderline(true);
          } else if (type == 13) {
            setHighLight(true);
          } else if (type == 16) {
            setStrikeThrough(true);
          }
          sb.setSpan(RtfSpanUtils.createSpan(type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          // For colour and size, a span carrying fontState's current colour or size is set over
          // the range as well as the one from createSpan.
          if (type == 15) {
            sb.setSpan(new RTFFontColorSpan(fontState.getFontColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } else if (type == 14) {
            sb.setSpan(RtfSpanUtils.createFontSizeSpan(fontState), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }
    }
    return isStyleSet;
  }

  public void insertImage(Context context, Spannable editable, Uri imageUri, int scale) {
    int selStart = Selection.getSelectionStart(editable);
    int selEnd = Selection.getSelectionEnd(editable);
    LeadingMarginSpan[] spans = editable.getSpans(selEnd, selEnd, LeadingMarginSpan.class);
    boolean insideNumberList = false;
    int indent = 0;
    for (int i = 0; i < spans.length; i++) {
      int leadMargin = spans[i].getLeadingMargin(true);
      if (indent < leadMargin)
        indent = leadMargin;
      if (spans[i] instanceof SerialSpanExt) {
        insideNumberList = true;
      }
    }

    ImageSourceSpan imageSpan = null;
    Drawable drawable = RtfImageUtils.getDrawableByPathBorder(context, imageUri, scale, false);
    if (drawable != null) {
      imageSpan = new ImageSourceSpan(drawable, imageUri.toString());
    }

    if ((imageSpan != null) && (editable instanceof SpannableStringBuilder)) {
      // This newline is inserted without internalChange, so the watcher handles it like a typed
      // newline; the selection end is read again because the insert moves it.
      if (selEnd <= 0 || selEnd > editable.length() || editable.charAt(selEnd - 1) != '\n') {
        ((SpannableStringBuilder) editable).insert(selEnd, "\n");
        selEnd = Selection.getSelectionEnd(editable);
      }
      if (selEnd < editable.length() && editable.charAt(selEnd) == '\ufffc') {
        RTFBlockSpan[] imageSpans = editable.getSpans(selEnd, selEnd, RTFBlockSpan.class);
        for (RTFBlockSpan removeSpan : imageSpans) {
          editable.removeSpan(removeSpan);
        }
      } else {
        internalChange = true;
        ((SpannableStringBuilder) editable).insert(selEnd, "\uFFFC");
        internalChange = false;
      }
      editable.setSpan(imageSpan, selEnd, selEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The trailing newline keeps later text off the image's line.
      if (selEnd + 1 >= editable.length() || editable.charAt(selEnd + 1) != '\n') {
        ((SpannableStringBuilder) editable).insert(selEnd + 1, "\n");
      }
      updateStyleSpans((SpannableStringBuilder) editable, selEnd, selEnd + 1);
      invalidateDisplayList();
    }
    if (insideNumberList)
      renumberListSpans();
    if (selStart != selEnd) {
      stopSelectionActionMode();
    }
  }

  /**
   * Follows the same steps as the four-argument overload.
   */
  public void insertImage(Context context, Spannable editable, Uri imageUri, int scale, boolean keepCurrentOritation) {
    int selStart = Selection.getSelectionStart(editable);
    int selEnd = Selection.getSelectionEnd(editable);
    LeadingMarginSpan[] spans = editable.getSpans(selEnd, selEnd, LeadingMarginSpan.class);
    boolean insideNumberList = false;
    int indent = 0;
    for (int i = 0; i < spans.length; i++) {
      int leadMargin = spans[i].getLeadingMargin(true);
      if (indent < leadMargin)
        indent = leadMargin;
      if (spans[i] instanceof SerialSpanExt) {
        insideNumberList = true;
      }
    }

    ImageSourceSpan imageSpan = null;
    Drawable drawable = RtfImageUtils.getDrawableByPathBorder(context, imageUri, scale, false);
    if (drawable != null) {
      imageSpan = new ImageSourceSpan(drawable, imageUri.toString());
    }

    if ((imageSpan != null) && (editable instanceof SpannableStringBuilder)) {
      if (selEnd <= 0 || selEnd > editable.length() || editable.charAt(selEnd - 1) != '\n') {
        ((SpannableStringBuilder) editable).insert(selEnd, "\n");
        selEnd = Selection.getSelectionEnd(editable);
      }
      if (selEnd < editable.length() && editable.charAt(selEnd) == '\ufffc') {
        RTFBlockSpan[] imageSpans = editable.getSpans(selEnd, selEnd, RTFBlockSpan.class);
        for (RTFBlockSpan removeSpan : imageSpans) {
          editable.removeSpan(removeSpan);
        }
      } else {
        internalChange = true;
        ((SpannableStringBuilder) editable).insert(selEnd, "\uFFFC");
        internalChange = false;
      }
      editable.setSpan(imageSpan, selEnd, selEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (selEnd + 1 >= editable.length() || editable.charAt(selEnd + 1) != '\n') {
        ((SpannableStringBuilder) editable).insert(selEnd + 1, "\n");
      }
      updateStyleSpans((SpannableStringBuilder) editable, selEnd, selEnd + 1);
      invalidateDisplayList();
    }
    if (insideNumberList)
      renumberListSpans();
    if (selStart != selEnd) {
      stopSelectionActionMode();
    }
  }

  public void setRTFSpanStateListener(RTFSpanStateListener l) {
    rtfSpanStateListener = l;
  }
  private BIUStateListener biuStateListener;

  public void setBIUStateListener(BIUStateListener l) {
    biuStateListener = l;
  }

  /**
   * The set flags are raised by the Enter handling when a size or colour is carried to a new line;
   * applyStyleAt then adds the span even if it counts as applied, and clears the flag.
   */
  public boolean isFontSizeSet() {
    return fontSizeSet;
  }

  public void setFontSizeSet(boolean fontSizeSet) {
    this.fontSizeSet = fontSizeSet;
  }

  public boolean isFontColorSet() {
    return fontColorSet;
  }

  public void setFontColorSet(boolean fontColorSet) {
    this.fontColorSet = fontColorSet;
  }

  private boolean bold;
  public boolean isBold() {
    return bold;
  }
  /**
   * Listeners hear about bold, italic, underline and highlight only on a real change, with codes
   * 7, 8, 9 and 13.
   */
  public void setBold(boolean state) {
    boolean isChanged = bold != state;
    bold = state;
    if (isChanged && biuStateListener != null) {
      biuStateListener.onStyleChanged(7, bold);
    }
  }

  private boolean italic;
  public boolean isItalic() {
    return italic;
  }
  public void setItalic(boolean state) {
    boolean isChanged = italic != state;
    italic = state;
    if (isChanged && biuStateListener != null) {
      biuStateListener.onStyleChanged(8, italic);
    }
  }

  private boolean strikeThrough;
  public boolean isStrikeThrough() {
    return strikeThrough;
  }
  public void setStrikeThrough(boolean state) {
    strikeThrough = state;
  }

  private boolean underline;
  public boolean isUnderline() {
    return underline;
  }
  public void setUnderline(boolean state) {
    boolean isChanged = underline != state;
    underline = state;
    if (isChanged && biuStateListener != null) {
      biuStateListener.onStyleChanged(9, underline);
    }
  }

  private boolean highLight;
  public boolean isHighLight() {
    return highLight;
  }
  public void setHighLight(boolean state) {
    boolean isChanged = highLight != state;
    highLight = state;
    if (isChanged && biuStateListener != null) {
      biuStateListener.onStyleChanged(13, highLight);
    }
  }

  private boolean fontSizeSet;
  private boolean fontColorSet;

  /**
   * With a caret only, when reflection reports the callback's mHasSelection as true and the caret
   * sits just after a placeholder with a character other than a newline next, that character is
   * selected first so the action mode works on real text.
   */
  @Override
  public ActionMode startActionMode(ActionMode.Callback callback, int type) {
    if (getSelectionStart() == getSelectionEnd()) {
      int caret = getSelectionStart();
      if (caret < getText().length() && caret > 0 && getHasSelection(callback)) {
        if (getText().charAt(caret - 1) == '\ufeff' && getText().charAt(caret) != '\n') {
          setSelection(caret, caret + 1);
        }
      }
    }
    return super.startActionMode(callback, type);
  }

  private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
  public Layout.Alignment getAlignment() {
    return alignment;
  }
  public void setAlignment(Layout.Alignment alignment) {
    this.alignment = alignment;
  }

  /**
   * Always false.
   */
  public boolean isSelectionModeSupported() {
    return false;
  }

  public void setCanCheck(boolean canCheck) {
    this.canCheck = canCheck;
  }

  private SpanWatcher spanWatcher = null;
  /**
   * One watcher is made for the view and attached again to each new buffer, covering the whole
   * text with inclusive ends so it sees every span change, including the selection.
   */
  private void setSpanWatcher(Spannable spannable) {
    if (spanWatcher == null) {
      spanWatcher = new SpanWatcher() {

        // Guards against the watcher's own setSpan call re-entering this branch.
        private boolean updating = false;

        @Override
        public void onSpanAdded(Spannable spannable, Object o, int start, int end) {
        }

        @Override
        public void onSpanRemoved(Spannable spannable, Object o, int start, int end) {
        }

        @Override
        public void onSpanChanged(Spannable spannable, Object o, int start, int end, int newStart, int newEnd) {
          // A selection bound landing on a placeholder is moved one step past it; the start is set
          // with SPAN_INTERMEDIATE so change listeners wait for the end's non-intermediate update.
          if ((o == Selection.SELECTION_END || o == Selection.SELECTION_START) && !updating &&
                  newStart < spannable.length() &&
                  spannable.charAt(newStart) == '\ufeff') {
            // keep the cursor off the placeholder character
            updating = true;
            spannable.setSpan(o, newStart + 1, newStart + 1,
                    o == Selection.SELECTION_START
                            ? Spanned.SPAN_POINT_POINT | Spanned.SPAN_INTERMEDIATE
                            : Spanned.SPAN_POINT_POINT);
            updating = false;
          } else if (o == Selection.SELECTION_END) {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            RTFInlineSpan[] spans = spannable.getSpans(selStart, selEnd, RTFInlineSpan.class);
            int listSpanType = -1;
            // No spans, or inline style spans only, report 2; any other type found is reported,
            // the last one winning.
            if (spans.length == 0) {
              listSpanType = 2;
            }
            boolean nextBold = false;
            boolean nextItalic = false;
            boolean nextUnderline = false;
            boolean nextHighlight = false;
            boolean nextStrikethrough = false;
            for (int i = 0; i < spans.length; i++) {
              int type = spans[i].getType();
              if (type == 7 ||
                      type == 8 ||
                      type == 9 ||
                      type == 13) {
                if (listSpanType == -1) {
                  listSpanType = 2;
                }
              } else {
                listSpanType = type;
              }
              if (type == 7) {
                nextBold = true;
                // A caret exactly at a style span's start does not continue that style, as typed
                // text would fall before the span, unless the caret is at a line start. A caret at
                // 0 before bold "abc" keeps bold on.
                if (selStart == selEnd && selEnd == spannable.getSpanStart(spans[i])) {
                  nextBold = false;
                  if (isLineStart(spannable, selEnd)) {
                    nextBold = true;
                  }
                }
              } else if (type == 8) {
                nextItalic = true;
                if (selStart == selEnd && selEnd == spannable.getSpanStart(spans[i])) {
                  nextItalic = false;
                  if (isLineStart(spannable, selEnd)) {
                    nextItalic = true;
                  }
                }
              } else if (type == 9) {
                nextUnderline = true;
                if (selStart == selEnd && selEnd == spannable.getSpanStart(spans[i])) {
                  nextUnderline = false;
                  if (isLineStart(spannable, selEnd)) {
                    nextUnderline = true;
                  }
                }
              } else if (type == 13) {
                nextHighlight = true;
                if (selStart == selEnd && selEnd == spannable.getSpanStart(spans[i])) {
                  nextHighlight = false;
                  if (isLineStart(spannable, selEnd)) {
                    nextHighlight = true;
                  }
                }
              } else if (type == 16) {
                nextStrikethrough = true;
                if (selStart == selEnd && selEnd == spannable.getSpanStart(spans[i])) {
                  nextStrikethrough = false;
                  if (isLineStart(spannable, selEnd)) {
                    nextStrikethrough = true;
                  }
                }
              }
            }
            if (rtfSpanStateListener != null) {
              rtfSpanStateListener.onSpanTypeChanged(listSpanType);
            }
            // The flag is consumed here, leaving the flags restored by the Enter handling in
            // place.
            if (skipSelectionUpdate) {
              skipSelectionUpdate = false;
            } else {
              setBold(nextBold);
              setItalic(nextItalic);
              setUnderline(nextUnderline);
              setHighLight(nextHighlight);
              setStrikeThrough(nextStrikethrough);
            }
          }
        }
      };
    }
    spannable.setSpan(spanWatcher, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
  }

  private static boolean isLineStart(CharSequence text, int pos) {
    boolean lineStart = true;
    if (pos != 0) {
      int selStart = pos;
      if (selStart - 1 < 0 || selStart - 1 >= text.length()) {
        lineStart = false;
      } else {
        if (text.charAt(selStart - 1) == '\ufeff') {
          selStart = selStart - 1;
        }
        if (selStart != 0 && (selStart - 1 < 0 || selStart - 1 >= text.length() || text.charAt(selStart - 1) != '\n')) {
          lineStart = false;
        }
      }
    }
    return lineStart;
  }

  /**
   * Calls TextView's non-public method that ends the selection action mode; its name is
   * stopSelectionActionMode up to API 22 and stopTextActionMode above. The handle is cached once
   * found; a failed lookup leaves it null so the next call tries again, and call failures are
   * printed and ignored.
   */
  private void stopSelectionActionMode() {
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
        stopActionModeMethod.invoke(RTFEditText.this);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }
  private Method stopActionModeMethod = null;

  /**
   * Looks up isInSelectionMode on every call; getMethod finds only public methods, and any failure
   * returns false.
   */
  public boolean getIsInSelectionMode() {
    Method isInSelectionModeMethod;
    boolean isInSelectionMode = false;
    try {
      isInSelectionModeMethod = TextView.class.getMethod("isInSelectionMode");
      isInSelectionModeMethod.setAccessible(true);
      isInSelectionMode = (Boolean) isInSelectionModeMethod.invoke(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isInSelectionMode;
  }
}
