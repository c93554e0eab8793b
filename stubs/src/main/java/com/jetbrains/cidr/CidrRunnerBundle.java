// Stand-in for the C/C++ engine's CidrRunnerBundle: its messages about build targets and runs.
package com.jetbrains.cidr;

import com.intellij.DynamicBundle;

public final class CidrRunnerBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrRunnerBundle.class, "messages.CidrRunnerBundle");

  private CidrRunnerBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
