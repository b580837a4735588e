/*
 * Draws three filled circles in a row and pulses each one's size between full and 30% in a
 * staggered loop. The animators made by onCreateAnimators write each circle's current scale into
 * scaleFloats and request a redraw, and draw reads those values on every frame.
 */
package com.pelnefen.game.base.view.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnefen.game.base.view.avi.Indicator;

import java.util.ArrayList;

public class ThreeBounceIndicator extends Indicator {

    //Size ratios
    private float[] scaleFloats = new float[]{1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        //Calc sizes
        float radius = (Math.min(getWidth(), getHeight()) - 4f * 2f) / 6f;
        // Centre of the left circle: one diameter plus one gap left of the middle, e.g. width 100
        // gives 50 - 21.33 = 28.67.
        float x = getWidth() / 2 - (radius * 2 + 4);
        float y = getHeight() / 2;
        //Draw circles
        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Centres step by diameter + gap, giving 28.67, 50, 71.33 in the example above.
            float translateX = x + (radius * 2) * i + 4 * i;
            canvas.translate(translateX, y);
            // Scaling after the translate shrinks each circle about its own centre.
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Delays 120 ms apart make the circles pulse one after another.
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(750);
            // -1 is ValueAnimator.INFINITE, so the loop never stops by itself.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);

        }

        return animators;
    }
}
