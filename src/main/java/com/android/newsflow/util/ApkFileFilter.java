/*
 * Accepts only entries whose name equals the constructor's name exactly and case-sensitively,
 * ignoring the directory; a null name matches nothing.
 */
package com.android.newsflow.util;

import java.io.File;
import java.io.FilenameFilter;

public class ApkFileFilter implements FilenameFilter {
    private String fileName;

    public ApkFileFilter(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.equals(fileName);
    }
}
