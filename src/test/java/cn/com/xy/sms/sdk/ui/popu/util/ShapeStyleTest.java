package cn.com.xy.sms.sdk.ui.popu.util;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShapeStyleTest {

    @Test
    public void theGradientCenterLiesWithinTheShape() {
        GradientDrawable drawable = (GradientDrawable) ShapeStyle.parse(RuntimeEnvironment.getApplication(),
                "S#ff0000;E#0000ff;GT1;GR40;W100;H80;CX25;CY60").toDrawable();
        assertEquals(0.25f, drawable.getGradientCenterX(), 0.01f);
        assertEquals(0.75f, drawable.getGradientCenterY(), 0.01f);
    }
}
