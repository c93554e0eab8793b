// Stand-in for the host platform's CounterUsagesCollector: a collector of usage events as they happen.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.EventLogGroup;

public abstract class CounterUsagesCollector {
  public abstract EventLogGroup getGroup();
}
