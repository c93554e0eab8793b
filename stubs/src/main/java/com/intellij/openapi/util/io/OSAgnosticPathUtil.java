// Stand-in for the host platform's OSAgnosticPathUtil: path checks that give the same answer on every OS.
package com.intellij.openapi.util.io;

public final class OSAgnosticPathUtil {
  private OSAgnosticPathUtil() { }

  /** Absolute on some OS: "/...", "\\..." or a DOS path. */
  public static boolean isAbsolute(String path) {
    return path.startsWith("/") || path.startsWith("\\") || isAbsoluteDosPath(path);
  }

  /** "C:\..." or "C:/...". */
  public static boolean isAbsoluteDosPath(String path) {
    return path.length() >= 3 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':' &&
           (path.charAt(2) == '/' || path.charAt(2) == '\\');
  }

  /** "\\server\share" or "//server/share". */
  public static boolean isUncPath(String path) {
    return path.length() > 2 && (path.startsWith("\\\\") || path.startsWith("//")) && path.charAt(2) != path.charAt(0);
  }
}
