// Stand-in for the host platform's EventField: a named value of a usage event.
package com.intellij.internal.statistic.eventLog.events

open class EventField<T>(val name: String) {
  infix fun with(data: T): EventPair<T> = EventPair(this, data)
}
