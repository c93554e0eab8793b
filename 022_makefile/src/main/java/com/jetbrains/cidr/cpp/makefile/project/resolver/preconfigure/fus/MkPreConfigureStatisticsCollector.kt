/*
 * Declares the counter statistics group "cidr.makefile" with one event recording which
 * build-system detector class was detected.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object MkPreConfigureStatisticsCollector : CounterUsagesCollector() {
  override fun getGroup() = GROUP

  private val GROUP = EventLogGroup("cidr.makefile", 1)

  /**
   * GROUP must be declared above this line, because registering the event before GROUP is
   * initialized would use an uninitialized group.
   */
  internal val BUILD_SYSTEM = GROUP.registerEvent("build.system.detected", EventFields.Class("build_system_detector_class"))
}
