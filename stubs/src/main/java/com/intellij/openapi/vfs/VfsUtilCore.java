// Stand-in for the host platform's VfsUtilCore: virtual file helpers.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.io.FileUtilRt;

public class VfsUtilCore {
  /** True when [file] stands at [path] (either separator style). */
  public static boolean pathEqualsTo(VirtualFile file, String path) {
    return file.getPath().equals(FileUtilRt.toSystemIndependentName(path));
  }

  /** The file:// url of a local path. */
  public static String pathToUrl(String path) { return "file://" + FileUtilRt.toSystemIndependentName(path); }

  /** The path of a file:// URL; other URLs stay as they are. */
  public static String urlToPath(String url) { return url != null && url.startsWith("file://") ? url.substring("file://".length()) : url; }

  public static String fileToUrl(java.io.File file) { return pathToUrl(file.getAbsolutePath()); }

  public static java.io.File virtualToIoFile(VirtualFile file) { return new java.io.File(file.getPath()); }
}
