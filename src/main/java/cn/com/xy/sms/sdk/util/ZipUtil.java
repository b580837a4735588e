/*
 * Extracts a zip archive entry by entry into a directory, copying each file's bytes through one
 * shared buffer and collecting the canonical paths of the files written.
 */
package cn.com.xy.sms.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Unpacks the zip into dir and returns the paths of its files; entries that would land outside
     * dir are skipped. Null when the zip can't be read.
     */
    public static List<String> unzip(String zipPath, String dir) {
        List<String> paths = new ArrayList<String>();
        ZipInputStream in = null;
        try {
            // Both the base and each target are made canonical so that ".." segments and links are
            // resolved before the containment test.
            File base = new File(dir).getCanonicalFile();
            in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = in.getNextEntry()) != null) {
                File out = new File(base, e.getName()).getCanonicalFile();
                // The trailing separator matters: with base /d/x, an entry ../x2/f resolves to
                // /d/x2/f, which starts with /d/x but not with /d/x/, so it is skipped; an entry
                // resolving to the base itself is skipped too.
                if (!out.getPath().startsWith(base.getPath() + File.separator)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because a file entry may come before its directory
                // entry, or have none at all.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, so the loop copies exactly
                    // one entry's bytes.
                    while ((n = in.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                    }
                } finally {
                    fos.close();
                }
                paths.add(out.getPath());
            }
        } catch (IOException e) {
            // Any I/O failure returns null rather than a partial list, though files extracted
            // before the failure stay on disk.
            return null;
        } finally {
            FileUtils.close(in);
        }
        return paths;
    }
}
