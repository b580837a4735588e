package com.alvonix.upgrade;

import android.support.v4.content.FileProvider;

/**
 * Shares the downloaded package with the installer (authority com.alvonix.upgrade.fileprovider).
 */
public class UpgradeProvider extends FileProvider {
}
