package com.alvonix.calendar.module.note.rtf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A note picture read from its file for the editor, framed by one pixel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "mdpi")
public class RtfImageUtilsTest {

    @Test
    public void aPictureAskedForBeforeTheEditorIsMeasuredKeepsItsOwnSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);

        Drawable framed = RtfImageUtils.getDrawableByPath1pxRect(context, Uri.fromFile(file), 0);

        // The photo with its frame, not the 48px placeholder.
        assertEquals(42, framed.getBounds().width());
        assertEquals(32, framed.getBounds().height());
    }
}
