// Stand-in for the host platform's IdeBundle: its messages.
package com.intellij.ide;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class IdeBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(IdeBundle.class, "messages.IdeBundle");

  private IdeBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return INSTANCE.getLazyMessage(key, params); }
}
