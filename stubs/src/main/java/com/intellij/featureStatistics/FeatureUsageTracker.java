// Stand-in for the host platform's FeatureUsageTracker: counts the features a person used, in memory.
package com.intellij.featureStatistics;

import com.intellij.openapi.application.ApplicationManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureUsageTracker {
  private final Map<String, Integer> usages = new ConcurrentHashMap<>();

  public static FeatureUsageTracker getInstance() { return ApplicationManager.getApplication().getService(FeatureUsageTracker.class); }

  public void triggerFeatureUsed(String featureId) { usages.merge(featureId, 1, Integer::sum); }

  public int getUsageCount(String featureId) { return usages.getOrDefault(featureId, 0); }
}
