// Stand-in for the C/C++ engine's CidrWorkspaceBundle: its messages.
package com.jetbrains.cidr;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class CidrWorkspaceBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrWorkspaceBundle.class, "messages.CidrWorkspaceBundle");

  private CidrWorkspaceBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return INSTANCE.getLazyMessage(key, params); }
}
