// Stand-in for the performance-testing plug-in's message bundle (messages/PerformanceTestingBundle.properties).
package com.jetbrains.performancePlugin;

import com.intellij.DynamicBundle;

public final class PerformanceTestingBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(PerformanceTestingBundle.class, "messages.PerformanceTestingBundle");

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
