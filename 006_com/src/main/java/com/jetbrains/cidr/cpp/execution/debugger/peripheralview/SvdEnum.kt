package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** The named values of a field (its `enumeratedValues`). */
class SvdEnum(val values: List<Value>) {
  class Value(val name: String, val description: String, val value: Long)

  val displayValues: Collection<String> get() = values.map { it.name }

  fun getEnumValue(name: String): Value? = values.firstOrNull { it.name == name }

  fun getEnumName(value: Long): String? = values.firstOrNull { it.value == value }?.name
}
