// Stand-in for the host platform's usage preview: the key by which an element asks that its name range be kept as is.
package com.intellij.usages.impl;

import com.intellij.openapi.util.Key;

public final class UsagePreviewPanel {
  public static final Key<Boolean> DO_NOT_ADJUST_NAME_RANGE = Key.create("DO_NOT_ADJUST_NAME_RANGE");

  private UsagePreviewPanel() { }
}
