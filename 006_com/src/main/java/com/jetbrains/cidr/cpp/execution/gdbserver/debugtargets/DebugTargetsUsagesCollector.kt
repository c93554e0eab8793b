/*
 * Reports, for each debug target type, how many targets of that type the project has, as one
 * "counter" event per type.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class DebugTargetsUsagesCollector : ProjectUsagesCollector() {
  private val GROUP_STATE = EventLogGroup("cidr.debug.servers.state", 1)
  private val DEBUG_TARGET_TYPE: EnumEventField<DebugTargetType> = EventFields.Enum("type", DebugTargetType::class.java)
  /**
   * Event "counter" carries the target type and an integer "number".
   */
  private val DEBUG_TARGET_COUNTER: EventId2<DebugTargetType, Int> = GROUP_STATE.registerEvent("counter", DEBUG_TARGET_TYPE,
                                                                                               EventFields.Int("number"))

  override fun getGroup(): EventLogGroup = GROUP_STATE

  override fun getMetrics(project: Project): Set<MetricEvent> {
    val counters = mutableMapOf<DebugTargetType, Int>()
    // For example, two targets of type A and one of type B give the events (A, 2) and (B, 1).
    // Types with no targets produce no event, and an empty target list gives an empty set.
    project.service<DebugTargetService>().getDebugTargetsParameters().forEach {
      val type = it.fusDebugTargetType
      counters[type] = counters.getOrDefault(type, 0) + 1
    }
    return counters.map { DEBUG_TARGET_COUNTER.metric(it.key, it.value) }.toSet()
  }
}
