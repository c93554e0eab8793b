// Stand-in for the C/C++ language engine's bundle of inspection messages.
package com.jetbrains.cidr.lang;

import com.intellij.DynamicBundle;

public final class OCInspectionsBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(OCInspectionsBundle.class, "messages.OCInspectionsBundle");

  private OCInspectionsBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
