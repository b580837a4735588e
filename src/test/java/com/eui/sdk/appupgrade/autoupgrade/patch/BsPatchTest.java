package com.eui.sdk.appupgrade.autoupgrade.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import io.sigpipe.jbsdiff.Diff;

/** The upgrade's patch step: a bsdiff patch applied to the old file gives the new one. */
public class BsPatchTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void patchRebuildsTheNewFileAndFailsOnABadPatch() throws Exception {
        byte[] oldBytes = new byte[64 * 1024];
        new Random(7).nextBytes(oldBytes);
        byte[] newBytes = oldBytes.clone();
        for (int i = 1000; i < 1100; i++) {
            newBytes[i] = (byte) i;
        }
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(oldBytes, newBytes, patch);

        File oldFile = dir.newFile("old.apk");
        File patchFile = dir.newFile("update.patch");
        File newFile = new File(dir.getRoot(), "new.apk");
        Files.write(oldFile.toPath(), oldBytes);
        Files.write(patchFile.toPath(), patch.toByteArray());

        assertEquals(0, BsPatch.patch(oldFile.getPath(), newFile.getPath(), patchFile.getPath()));
        assertArrayEquals(newBytes, Files.readAllBytes(newFile.toPath()));

        Files.write(patchFile.toPath(), "not a patch".getBytes("UTF-8"));
        File broken = new File(dir.getRoot(), "broken.apk");
        assertEquals(-1, BsPatch.patch(oldFile.getPath(), broken.getPath(), patchFile.getPath()));
        assertFalse(broken.exists());
    }
}
