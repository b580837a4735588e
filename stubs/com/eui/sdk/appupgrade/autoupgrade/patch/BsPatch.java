package com.eui.sdk.appupgrade.autoupgrade.patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

/**
 * Stand-in for the upgrade SDK's native bspatch: applies a bsdiff patch to the old file and writes
 * the new one, through jbsdiff. Returns 0 on success, non-zero on failure, as the native call did.
 */
public class BsPatch {
    public static int patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] oldBytes = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patchBytes = Files.readAllBytes(new File(patchPath).toPath());
            OutputStream out = new FileOutputStream(newPath);
            try {
                Patch.patch(oldBytes, patchBytes, out);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            new File(newPath).delete();
            return -1;
        }
    }
}
