// Stand-in for the host platform's EventLogGroup: a named group of usage events; logged events are printed.
package com.intellij.internal.statistic.eventLog

import com.intellij.internal.statistic.eventLog.events.*

class EventLogGroup(val id: String, val version: Int) {
  fun registerEvent(eventId: String): EventId = EventId(this, eventId)

  fun registerEvent(eventId: String, description: String?): EventId = EventId(this, eventId)

  fun <T> registerEvent(eventId: String, field1: EventField<T>): EventId1<T> = EventId1(this, eventId, field1)

  fun <T1, T2> registerEvent(eventId: String, field1: EventField<T1>, field2: EventField<T2>): EventId2<T1, T2> =
    EventId2(this, eventId, field1, field2)

  fun <T1, T2, T3> registerEvent(eventId: String, field1: EventField<T1>, field2: EventField<T2>, field3: EventField<T3>): EventId3<T1, T2, T3> =
    EventId3(this, eventId, field1, field2, field3)

  fun registerVarargEvent(eventId: String, vararg fields: EventField<*>): VarargEventId = VarargEventId(this, eventId)

  fun registerVarargEvent(eventId: String, description: String?, vararg fields: EventField<*>): VarargEventId = VarargEventId(this, eventId)

  internal fun print(eventId: String, pairs: List<EventPair<*>>) {
    println("[fus] $id.$eventId" + pairs.joinToString("") { " ${it.field.name}=${it.data}" })
  }
}
