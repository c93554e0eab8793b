// Stand-in for the host platform's SmRunnerBundle: the test runner's messages.
package com.intellij.execution.testframework.sm;

import com.intellij.DynamicBundle;

public final class SmRunnerBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(SmRunnerBundle.class, "messages.SmRunnerBundle");

  private SmRunnerBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
