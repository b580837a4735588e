/*
 * Unpacks a package into the target folder, creating the folder first, and deletes the zip only
 * when unzipping reports success, so a failed install leaves it in place.
 */
package com.pelnefen.game.base.util;

import java.io.File;

/**
 * Installs a downloaded game package (a zip) into the game's source folder.
 */
public class PackageInstallUtil {

    public static boolean install(String packagePath, String dstDir) {
        File pkg = new File(packagePath);
        if (!pkg.exists()) return false;
        File dir = new File(dstDir);
        if (!dir.exists() && !dir.mkdirs()) return false;
        boolean ok = ZipUtil.unzip(packagePath, dstDir);
        if (ok) pkg.delete();
        return ok;
    }
}
