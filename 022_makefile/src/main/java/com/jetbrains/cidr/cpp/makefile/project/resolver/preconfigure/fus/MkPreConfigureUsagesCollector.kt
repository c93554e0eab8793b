/*
 * Reports for each project whether the pre-configure commands of its first linked Makefile project
 * contain code. The result is sent as a single enabled/disabled metric in the
 * "cidr.makefile.settings" group.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.fus

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings
import com.jetbrains.cidr.cpp.makefile.util.posix.MkPosixShellScriptUtils

class MkPreConfigureUsagesCollector : ProjectUsagesCollector() {
  override fun getGroup() = GROUP

  override fun getMetrics(project: Project): Set<MetricEvent> {
    // Only the first linked settings entry is examined. If no project is linked, no metric is
    // reported at all.
    val settings = MakefileUtil.linkedProjectSettings(project).firstOrNull() as MakefileProjectSettings? ?: return emptySet()

    // Enabled is true exactly when getContainsCode finds code in the pre-configure command text.
    val commandsEnabled = COMMANDS_ENABLED.metric(MkPosixShellScriptUtils.getContainsCode(settings.preConfigureCommands))

    return setOf(commandsEnabled)
  }

  private val GROUP = EventLogGroup("cidr.makefile.settings", 1)

  private val COMMANDS_ENABLED = GROUP.registerEvent("preconfigure.commands", EventFields.Enabled)
}
