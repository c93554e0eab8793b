/*
 * Registers the usage-statistics group "cmake.checker", version 2, with a single "error" event
 * that records which CPPToolSet.Kind failed; getGroup hands this group to the collector framework.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import kotlin.jvm.JvmField

object CheckerCounter : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("cmake.checker", 2)
  /**
   * Each kind is logged by its enum name.
   */
  private val VALUES: EnumEventField<CPPToolSet.Kind> = EventFields.Enum("kind", CPPToolSet.Kind::class.java) { it.name }
  @JvmField
  val ERROR: EventId1<CPPToolSet.Kind> = GROUP.registerEvent("error", VALUES)

  override fun getGroup(): EventLogGroup {
    return GROUP
  }
}
