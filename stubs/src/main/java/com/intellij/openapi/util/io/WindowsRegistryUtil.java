// Stand-in for the host platform's WindowsRegistryUtil: reads Windows registry values with "reg query"; null elsewhere.
package com.intellij.openapi.util.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public final class WindowsRegistryUtil {
  private WindowsRegistryUtil() { }

  /** The default value of registry [key], or null when there is none or this is not Windows. */
  public static String readRegistryDefault(String key) {
    if (!System.getProperty("os.name", "").startsWith("Windows")) return null;
    try {
      Process p = new ProcessBuilder("reg", "query", key, "/ve").start();
      String result = null;
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        for (String line; (line = r.readLine()) != null; ) {
          String t = line.trim();
          int i = t.indexOf("REG_");
          if (i > 0) {
            int j = t.indexOf(' ', i);
            if (j > 0) result = t.substring(j).trim();
          }
        }
      }
      p.waitFor(10, TimeUnit.SECONDS);
      return result == null || result.isEmpty() ? null : result;
    }
    catch (Exception e) {
      return null;
    }
  }
}
