package com.meituan.android.walle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel App reads at start: from the APK signing block that Walle writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalleChannelReaderTest {

    /** A zip whose central directory is preceded by a signing block holding the given pairs. */
    private static byte[] apkWithSigningBlock(int[] ids, String[] values) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        byte[] plain = zipBytes.toByteArray();
        ByteBuffer in = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = plain.length - 22;
        int cdOffset = in.getInt(eocd + 16);

        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            byte[] value = values[i].getBytes("UTF-8");
            ByteBuffer pair = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
            pair.putLong(4 + value.length).putInt(ids[i]).put(value);
            pairs.write(pair.array());
        }
        long blockSize = pairs.size() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).put(pairs.toByteArray()).putLong(blockSize)
                .put("APK Sig Block 42".getBytes("US-ASCII"));

        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(plain, 0, cdOffset);
        apk.write(block.array());
        apk.write(plain, cdOffset, plain.length - cdOffset);
        byte[] result = apk.toByteArray();
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(result.length - 22 + 16, cdOffset + block.capacity());
        return result;
    }

    private static Application appWithApk(byte[] apk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("base", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        app.getApplicationInfo().sourceDir = file.getPath();
        return app;
    }

    @Test
    public void readsTheChannelAndItsExtraPairs() throws Exception {
        Application app = appWithApk(apkWithSigningBlock(new int[]{0x7109871a, 0x71777777},
                new String[]{"signature", "{\"channel\":\"huawei\",\"buildtime\":\"20261213\"}"}));
        ChannelInfo info = WalleChannelReader.getChannelInfo(app);
        assertEquals("huawei", info.getChannel());
        assertEquals("20261213", info.getExtraInfo().get("buildtime"));
        assertEquals(1, info.getExtraInfo().size());
    }

    @Test
    public void noChannelBlockGivesNull() throws Exception {
        Application app = appWithApk(apkWithSigningBlock(new int[]{0x7109871a}, new String[]{"signature"}));
        assertNull(WalleChannelReader.getChannelInfo(app));
    }
}
