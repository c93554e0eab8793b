// Stand-in for the host platform's Formats: durations as short human-readable text, e.g. "1 m 5 s 20 ms".
package com.intellij.openapi.util.text;

import java.time.Duration;

public final class Formats {
  private Formats() { }

  public static String formatDuration(long millis) {
    if (millis <= 0) return "0 ms";
    long[] sizes = {86_400_000L, 3_600_000L, 60_000L, 1000L, 1L};
    String[] units = {"d", "h", "m", "s", "ms"};
    StringBuilder text = new StringBuilder();
    long rest = millis;
    for (int i = 0; i < sizes.length; i++) {
      long n = rest / sizes[i];
      rest %= sizes[i];
      if (n > 0) text.append(text.length() == 0 ? "" : " ").append(n).append(' ').append(units[i]);
    }
    return text.toString();
  }

  public static String formatDuration(Duration duration) { return formatDuration(duration.toMillis()); }
}
