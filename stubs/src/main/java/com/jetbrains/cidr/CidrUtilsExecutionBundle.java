// Stand-in for the C/C++ engine's CidrUtilsExecutionBundle: its messages.
package com.jetbrains.cidr;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class CidrUtilsExecutionBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrUtilsExecutionBundle.class, "messages.CidrUtilsExecutionBundle");

  private CidrUtilsExecutionBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return INSTANCE.getLazyMessage(key, params); }
}
