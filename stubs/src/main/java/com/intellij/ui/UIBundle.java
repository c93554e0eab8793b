// Stand-in for the host platform's UIBundle: its messages.
package com.intellij.ui;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class UIBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(UIBundle.class, "messages.UIBundle");

  private UIBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return INSTANCE.getLazyMessage(key, params); }
}
