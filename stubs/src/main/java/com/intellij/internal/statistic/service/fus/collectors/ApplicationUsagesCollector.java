// Stand-in for the host platform's ApplicationUsagesCollector: reports the application's state as metrics.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;

import java.util.Set;

public abstract class ApplicationUsagesCollector {
  public abstract EventLogGroup getGroup();

  public abstract Set<MetricEvent> getMetrics();
}
