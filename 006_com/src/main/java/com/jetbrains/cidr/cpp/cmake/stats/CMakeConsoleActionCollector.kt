/*
 * Counts uses of a console action for fixing the CMake minimum version. It keeps separate events
 * for when the action is invoked and when it fixes something.
 */
package com.jetbrains.cidr.cpp.cmake.stats

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CMakeConsoleActionCollector : CounterUsagesCollector() {
  private val GROUP_NAME = "cmake.console.actions"
  private val GROUP = EventLogGroup(GROUP_NAME, 1)

  /**
   * Neither event carries any fields. Each log call records one occurrence under the group
   * "cmake.console.actions".
   */
  private val FIX_MIN_VER_FIXED: EventId = GROUP.registerEvent("fix.min.version.fixed")
  private val FIX_MIN_VER_INVOKED: EventId = GROUP.registerEvent("fix.min.version.invoked")

  override fun getGroup(): EventLogGroup = GROUP

  fun logFixMinimumVersionActionFixed() = FIX_MIN_VER_FIXED.log()

  fun logFixMinimumVersionActionInvoked() = FIX_MIN_VER_INVOKED.log()
}
