/*
 * Null-tolerant helpers for equality, list emptiness and file paths.
 */
package com.android.newsflow.util;

import java.io.File;
import java.util.List;

public class SafeUtils {

  /**
   * False when either side is null, including when both are, so two nulls are not equal here.
   */
  public static boolean safeEquals(Object o1, Object o2) {
    if (o1 == null || o2 == null) {
      return false;
    }
    return o1.equals(o2);
  }

  public static boolean safeListEmpty(List<?> list) {
    return list == null || list.size() < 1;
  }

  public static String safeGetPath(File file) {
    if (file != null) {
      return file.getPath();
    }
    return null;
  }
}
