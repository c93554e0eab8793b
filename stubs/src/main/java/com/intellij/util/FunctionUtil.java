// Stand-in for the host platform's FunctionUtil: ready-made functions.
package com.intellij.util;

public final class FunctionUtil {
  private FunctionUtil() { }

  public static <A, B> Function<A, B> nullConstant() { return a -> null; }

  public static <A> Function<A, A> id() { return a -> a; }
}
