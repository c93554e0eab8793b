package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.util.ThreeState

/**
 * Records the Python propagation choices made on the CMake Python settings page.
 */
object CMakePythonUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("cmake.python", 1)

  val pythonStateChangedFromCMakePythonConfigurable: EventId1<ThreeState> =
    GROUP.registerEvent("python.state.changed.from.configurable", EventFields.Enum("state", ThreeState::class.java))

  override fun getGroup(): EventLogGroup = GROUP
}
