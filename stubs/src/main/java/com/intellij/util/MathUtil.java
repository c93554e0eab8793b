// Stand-in for the host platform's MathUtil.
package com.intellij.util;

public final class MathUtil {
  private MathUtil() { }

  /** The absolute value, with Integer.MIN_VALUE (which has none) given as 0. */
  public static int nonNegativeAbs(int i) { return i >= 0 ? i : i == Integer.MIN_VALUE ? 0 : -i; }

  public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
}
