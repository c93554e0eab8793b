// Stand-in for the host platform's MetricEvent: one state value that a usage collector reports.
package com.intellij.internal.statistic.beans

import com.intellij.internal.statistic.eventLog.events.EventPair

data class MetricEvent(val eventId: String, val data: List<EventPair<*>>)
