// Stand-in for the host platform's ProjectUsagesCollector: reports a project's state as metrics.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.Set;

public abstract class ProjectUsagesCollector {
  public abstract EventLogGroup getGroup();

  protected Set<MetricEvent> getMetrics(Project project) { return Set.of(); }
}
