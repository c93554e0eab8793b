// Stand-in for the host platform's lifecycle usage statistics: the host collects no usage statistics.
package com.intellij.featureStatistics.fusCollectors;

public final class LifecycleUsageTriggerCollector {
  private LifecycleUsageTriggerCollector() { }

  public static void onIdeStart() { }
}
