// Stand-in for the host platform's EventId: a usage event without fields; logging prints it.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

open class EventId(val group: EventLogGroup, val eventId: String) {
  fun log() = group.print(eventId, emptyList())
  fun log(project: Project?) = log()
  fun metric(): MetricEvent = MetricEvent(eventId, emptyList())
}
