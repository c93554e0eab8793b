// Stand-in for the host platform's EventFields: makers of usage event fields.
package com.intellij.internal.statistic.eventLog.events

object EventFields {
  @JvmStatic fun Boolean(name: String): EventField<Boolean> = EventField(name)
  @JvmStatic fun Int(name: String): EventField<Int> = EventField(name)
  @JvmStatic fun Long(name: String): EventField<Long> = EventField(name)
  @JvmStatic fun String(name: String, allowedValues: List<String>): EventField<String?> = EventField(name)
  @JvmStatic fun StringValidatedByRegexpReference(name: String, regexpRef: String): EventField<String?> = EventField(name)
  @JvmStatic fun <T : Enum<*>> Enum(name: String, enumClass: Class<T>): EnumEventField<T> = EnumEventField(name, enumClass)
  @JvmStatic fun <T : Enum<*>> Enum(name: String, enumClass: Class<T>, transform: (T) -> String): EnumEventField<T> = EnumEventField(name, enumClass)
  inline fun <reified T : Enum<*>> Enum(name: String): EnumEventField<T> = EnumEventField(name, T::class.java)
}
