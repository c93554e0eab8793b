// Stand-in for the rd protocol model's NullValue: a setting explicitly set to no value.
package com.jetbrains.rd.ide.model

class NullValue : PredefinedValue() {
  override fun equals(other: Any?): Boolean = other is NullValue
  override fun hashCode(): Int = 0
  override fun toString(): String = "NullValue"
}
