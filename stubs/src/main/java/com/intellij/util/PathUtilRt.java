// Stand-in for the host platform's PathUtilRt: parts of a path in either separator.
package com.intellij.util;

public final class PathUtilRt {
  private PathUtilRt() { }

  /** The path without its last part; "" for a path with one part. */
  public static String getParentPath(String path) {
    if (path.isEmpty()) return "";
    int end = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    if (end == path.length() - 1) end = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1));
    return end <= 0 ? (end == 0 ? path.substring(0, 1) : "") : path.substring(0, end);
  }

  public static String getFileName(String path) {
    int end = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return path.substring(end + 1);
  }
}
