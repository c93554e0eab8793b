// Stand-in for the host platform's UsageViewBundle: its messages.
package com.intellij.usageView;

import com.intellij.DynamicBundle;

public final class UsageViewBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(UsageViewBundle.class, "messages.UsageViewBundle");

  private UsageViewBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
