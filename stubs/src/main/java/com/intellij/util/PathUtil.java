// Stand-in for the host platform's PathUtil.
package com.intellij.util;

import com.intellij.openapi.util.io.FileUtilRt;

public final class PathUtil {
  private PathUtil() { }

  public static String toSystemDependentName(String path) { return path == null ? null : FileUtilRt.toSystemDependentName(path); }
}
