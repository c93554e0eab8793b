// Stand-in for the host platform's VarargEventId: a usage event with any of its fields; logging prints it.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

class VarargEventId(val group: EventLogGroup, val eventId: String) {
  fun log(vararg pairs: EventPair<*>) = group.print(eventId, pairs.toList())
  fun log(project: Project?, vararg pairs: EventPair<*>) = log(*pairs)
  fun log(project: Project?, pairs: List<EventPair<*>>) = group.print(eventId, pairs)
  fun log(pairs: List<EventPair<*>>) = group.print(eventId, pairs)
  fun metric(vararg pairs: EventPair<*>): MetricEvent = MetricEvent(eventId, pairs.toList())
}
