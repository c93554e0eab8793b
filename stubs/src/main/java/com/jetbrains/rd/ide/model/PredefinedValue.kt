// Stand-in for the rd protocol model's PredefinedValue: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

/** A setting value of one of the kinds the backend knows: a boolean, a number or a string. */
sealed class PredefinedValue {
  data class Bool(val value: Boolean) : PredefinedValue()
  data class Number(val value: Long) : PredefinedValue()
  data class Text(val value: String) : PredefinedValue()
}
