// Stand-in for the IDE's BaseComboItem: a combo box entry wrapping a value, shown by its text.
package com.jetbrains.cidr.ui

open class BaseComboItem(val value: Any?) {
  override fun toString(): String = value?.toString() ?: ""

  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass && (other as BaseComboItem).value == value

  override fun hashCode(): Int = value?.hashCode() ?: 0
}
