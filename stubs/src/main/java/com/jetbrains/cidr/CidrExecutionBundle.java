// Stand-in for the C/C++ engine's CidrExecutionBundle: its run and test messages.
package com.jetbrains.cidr;

import com.intellij.DynamicBundle;

public final class CidrExecutionBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrExecutionBundle.class, "messages.CidrExecutionBundle");

  private CidrExecutionBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
