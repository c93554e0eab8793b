// Stand-in for the host platform's EventId1: a usage event with one field; logging prints it.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

class EventId1<T>(val group: EventLogGroup, val eventId: String, private val field1: EventField<T>) {
  fun log(value1: T) = group.print(eventId, listOf(field1.with(value1)))
  fun log(project: Project?, value1: T) = log(value1)
  fun metric(value1: T): MetricEvent = MetricEvent(eventId, listOf(field1.with(value1)))
}
