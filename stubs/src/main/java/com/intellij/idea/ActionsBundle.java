// Stand-in for the host platform's ActionsBundle: the texts of actions.
package com.intellij.idea;

import com.intellij.DynamicBundle;

public final class ActionsBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(ActionsBundle.class, "messages.ActionsBundle");

  private ActionsBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static java.util.function.Supplier<String> messagePointer(String key, Object... params) { return () -> message(key, params); }
}
