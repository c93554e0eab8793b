/*
 * Reports the exit codes of CMake configure and build runs, reduced to whether each code was zero.
 * The exact exit code is never sent.
 */
package com.jetbrains.cidr.cpp.cmake.stats

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CMakeExitCodeCollector : CounterUsagesCollector() {
  private val GROUP_NAME = "cmake.exit.code"
  private val GROUP = EventLogGroup(GROUP_NAME, 1)

  /**
   * The is_zero field holds exitCode == 0. For example, 0 gives true, while 1 or -1 gives false.
   */
  private val CONFIGURE: EventId1<Boolean> = GROUP.registerEvent("configure", EventFields.Boolean("is_zero"))
  private val BUILD: EventId1<Boolean> = GROUP.registerEvent("build", EventFields.Boolean("is_zero"))

  override fun getGroup(): EventLogGroup = GROUP

  @JvmStatic
  fun logConfigureExitCode(exitCode: Int) = CONFIGURE.log(exitCode == 0)

  @JvmStatic
  fun logBuildExitCode(exitCode: Int) = BUILD.log(exitCode == 0)
}
