// Stand-in for the host platform's combo-box cell of a UI DSL row, as the top-level function callers import.
package com.intellij.ui.dsl.builder

fun <T> Row.comboBox(items: Collection<T>, renderer: javax.swing.ListCellRenderer<in T?>? = null): Cell<com.intellij.openapi.ui.ComboBox<T>> =
  this.comboBox(items, renderer)
