/*
 * Scrolls a single string from right to left across a text view by drawing it itself at a moving x
 * offset. A handler holding a weak reference moves the offset one pixel left every 30 ms while the
 * view is attached, and resets it to the right edge once the whole string has left the view.
 * setText only stores and measures the string; onSizeChanged supplies the width and baseline used
 * when drawing.
 */
package com.alvonix.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alvonix.calendar.util.DimenUtil;

import java.lang.ref.WeakReference;

public class MarqueeTextView extends AppCompatTextView {

  private float scrollX;
  private float viewWidth;
  private float textWidth;
  private String scrollText;
  private float baselineY;
  private MarqueeHandler scrollHandler = new MarqueeHandler(this);

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Stores and measures the string with the current paint but requests no redraw; the handler's
   * next tick repaints.
   */
  public void setText(String text) {
    scrollText = text;
    textWidth = getPaint().measureText(scrollText);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    // Centres a 14dp-high line within the view height, then raises the baseline by the font's
    // descent.
    baselineY = (DimenUtil.dp2px(14.0F) + h) / 2 - getPaint().getFontMetrics().descent;
  }

  @SuppressLint("NewApi")
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Starts the 30 ms loop; removeMessages on detach stops it.
    scrollHandler.sendEmptyMessage(0);
  }

  @Override
  protected void onDetachedFromWindow() {
    scrollHandler.removeMessages(0);
    super.onDetachedFromWindow();
  }

  @SuppressLint("NewApi")
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (scrollText != null && !scrollText.isEmpty()) {
      canvas.drawText(scrollText, scrollX, baselineY, getPaint());
    }
  }


  /**
   * Static with a weak reference so pending messages do not hold the view; once the reference is
   * cleared, nothing is re-sent and the loop ends.
   */
  static class MarqueeHandler extends Handler {
    WeakReference<MarqueeTextView> marqueeView;

    public MarqueeHandler(MarqueeTextView view) {
      marqueeView = new WeakReference<MarqueeTextView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      if (marqueeView.get() == null) {
        return;
      }
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          // Wraps after the text's right end passes x=0; with textWidth 200, scrollX resets to
          // viewWidth once it drops below -200.
          if (marqueeView.get().scrollX < -marqueeView.get().textWidth) {
            marqueeView.get().scrollX = marqueeView.get().viewWidth;
          } else {
            marqueeView.get().scrollX -= 1;
          }
          marqueeView.get().invalidate();
          sendEmptyMessageDelayed(0, 30);
          break;
      }
    }
  }
}
