// Stand-in for the host platform's EventPair: a field of a usage event with its value.
package com.intellij.internal.statistic.eventLog.events

class EventPair<T>(val field: EventField<T>, val data: T) {
  override fun toString(): String = "${field.name}=$data"
}
