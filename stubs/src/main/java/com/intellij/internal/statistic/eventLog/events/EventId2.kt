// Stand-in for the host platform's EventId2: a usage event with two fields; logging prints it.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

class EventId2<T1, T2>(val group: EventLogGroup, val eventId: String, private val field1: EventField<T1>, private val field2: EventField<T2>) {
  fun log(value1: T1, value2: T2) = group.print(eventId, listOf(field1.with(value1), field2.with(value2)))
  fun log(project: Project?, value1: T1, value2: T2) = log(value1, value2)
  fun metric(value1: T1, value2: T2): MetricEvent = MetricEvent(eventId, listOf(field1.with(value1), field2.with(value2)))
}
