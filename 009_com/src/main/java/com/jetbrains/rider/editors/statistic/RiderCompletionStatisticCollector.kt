package com.jetbrains.rider.editors.statistic

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.lang.Language
import com.intellij.openapi.project.Project

/** Usage statistics of completion: how long after typing an auto-popup lookup with items appears. */
object RiderCompletionStatisticCollector : CounterUsagesCollector() {
  override fun getGroup() = GROUP

  fun logAutoPopupShown(project: Project, language: Language, durationMs: Long) = AUTO_POPUP_SHOWN.log(project, language.id, durationMs)

  private val GROUP = EventLogGroup("rider.completion", 1)
  private val AUTO_POPUP_SHOWN: EventId2<String?, Long> =
    GROUP.registerEvent("autopopup.shown", EventFields.StringValidatedByRegexpReference("language", "language"), EventFields.Long("duration_ms"))
}
