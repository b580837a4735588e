package com.alvonix.calendar.module.note.rtf;

import static org.junit.Assert.assertNotNull;

import android.net.Uri;
import android.os.Parcel;

import com.alvonix.calendar.ShadowSignedPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A note picture span that keeps its source, as it is read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ImageSourceSpanTest {

    @Test
    public void aSpanReadFromAParcelLoadsItsPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        Parcel parcel = Parcel.obtain();
        parcel.writeString(Uri.fromFile(file).toString());
        parcel.setDataPosition(0);

        assertNotNull(new ImageSourceSpan(parcel).getDrawable());
        parcel.recycle();
    }
}
