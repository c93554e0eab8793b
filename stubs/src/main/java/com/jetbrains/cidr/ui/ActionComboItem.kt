// Stand-in for the IDE's ActionComboItem: a combo box entry that runs an action when picked instead of being a value.
package com.jetbrains.cidr.ui

import javax.swing.JComboBox

open class ActionComboItem(val text: String, private val action: (JComboBox<*>) -> Unit = {}) {
  open fun perform(comboBox: JComboBox<*>) = action(comboBox)

  override fun toString(): String = text
}
