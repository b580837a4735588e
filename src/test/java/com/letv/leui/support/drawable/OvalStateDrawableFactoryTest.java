package com.letv.leui.support.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The oval button background: its normal state is a fill in the normal color over shadow rings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OvalStateDrawableFactoryTest {

    @Test
    public void aWhiteOvalIsFilledWhiteOverItsShadowRings() {
        Drawable oval = OvalStateDrawableFactory.createOval(Color.WHITE, 0xffdddddd);
        oval.setState(new int[0]);
        LayerDrawable layers = (LayerDrawable) oval.getCurrent();

        ShapeDrawable fill = (ShapeDrawable) layers.getDrawable(layers.getNumberOfLayers() - 1);
        ShapeDrawable firstRing = (ShapeDrawable) layers.getDrawable(0);
        assertEquals(Color.WHITE, fill.getPaint().getColor());
        assertEquals(OvalStateDrawableFactory.colors[0], firstRing.getPaint().getColor());
    }
}
