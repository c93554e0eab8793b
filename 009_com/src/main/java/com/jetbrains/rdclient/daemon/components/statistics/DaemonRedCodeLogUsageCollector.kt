/*
 * Counts a "hasErrors" event for a project in the "file.daemon" usage-statistics group each time
 * log is called.
 */
package com.jetbrains.rdclient.daemon.components.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object DaemonRedCodeLogUsageCollector : CounterUsagesCollector() {
  /**
   * Group id "file.daemon" at version 1; the single event carries only the project.
   */
  private val GROUP = EventLogGroup("file.daemon", 1)
  private val HAS_ERRORS: EventId = GROUP.registerEvent("hasErrors")

  fun log(project: Project) {
    HAS_ERRORS.log(project)
  }

  override fun getGroup() = GROUP
}
