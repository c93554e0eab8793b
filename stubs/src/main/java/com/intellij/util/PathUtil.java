// Stand-in for the host platform's PathUtil.
package com.intellij.util;

import com.intellij.openapi.util.io.FileUtilRt;

public final class PathUtil {
  private PathUtil() { }

  public static String toSystemDependentName(String path) { return path == null ? null : FileUtilRt.toSystemDependentName(path); }

  public static String toSystemIndependentName(String path) { return path == null ? null : FileUtilRt.toSystemIndependentName(path); }

  /** The last name of [path], after its last slash or backslash. */
  public static String getFileName(String path) {
    String p = path.endsWith("/") || path.endsWith("\\") ? path.substring(0, path.length() - 1) : path;
    return p.substring(Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\')) + 1);
  }

  /** [text] made into a valid file name: characters that no file system allows become '_'. */
  public static String suggestFileName(String text) {
    return suggestFileName(text, true, true);
  }

  /** The same; dots are kept when [allowDots] and spaces when [allowSpaces], else they too become '_'. */
  public static String suggestFileName(String text, boolean allowDots, boolean allowSpaces) {
    String name = text.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    if (!allowDots) name = name.replace('.', '_');
    if (!allowSpaces) name = name.replace(' ', '_');
    name = name.trim();
    return name.isEmpty() ? "_" : name;
  }

  /** The extension of the file name at the end of [path], without the dot; null when it has none. */
  public static String getFileExtension(String path) {
    String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }
}
