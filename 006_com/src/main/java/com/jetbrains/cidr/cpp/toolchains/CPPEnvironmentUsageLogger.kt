/*
 * Usage-statistics counter collector for the cpp.environment event group, at group version 1.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CPPEnvironmentUsageLogger : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("cpp.environment", 1)

  override fun getGroup(): EventLogGroup = GROUP

  /**
   * The created event carries one CPPToolSet.Kind as its toolset field, and JvmField exposes it to
   * Java as a static field.
   */
  @JvmField
  val CREATED: EventId1<CPPToolSet.Kind> = GROUP.registerEvent("created", EventFields.Enum("toolset", CPPToolSet.Kind::class.java))
}
