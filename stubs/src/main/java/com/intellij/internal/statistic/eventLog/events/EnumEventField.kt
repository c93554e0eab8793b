// Stand-in for the host platform's EnumEventField: an event field holding an enum constant.
package com.intellij.internal.statistic.eventLog.events

class EnumEventField<T : Enum<*>>(name: String, val enumClass: Class<T>) : EventField<T>(name)
