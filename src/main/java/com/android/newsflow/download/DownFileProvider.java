package com.android.newsflow.download;

import android.support.v4.content.FileProvider;

/**
 * The file provider that hands the downloaded update package to the installer.
 */
public class DownFileProvider extends FileProvider {
}
