// Stand-in for the host platform's BrowserUtil: prints the address it is asked to open.
package com.intellij.ide;

public final class BrowserUtil {
  private BrowserUtil() { }

  public static void browse(String url) { System.out.println("[host] open in browser: " + url); }

  public static void open(String url) { browse(url); }
}
