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
  inline fun <reified T : Enum<*>> Enum(name: String, description: String?): EnumEventField<T> = EnumEventField(name, T::class.java)
  /** An enum field whose value may be null, logged then as [nullValue]. */
  inline fun <reified T : Enum<*>> NullableEnum(name: String, nullValue: String? = null): EventField<T?> = EventField(name)
  @JvmField val Enabled: EventField<Boolean> = EventField("enabled")
  @JvmStatic fun Class(name: String): EventField<Class<*>?> = EventField(name)
}
