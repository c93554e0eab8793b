// Stand-in for the host platform's UI DSL ButtonsGroup: radio buttons whose choice is bound to one property.
package com.intellij.ui.dsl.builder

import javax.swing.ButtonGroup
import javax.swing.JRadioButton

class ButtonsGroup internal constructor(private val form: () -> com.intellij.openapi.ui.DialogPanel?) {
  internal val buttons = ArrayList<Pair<JRadioButton, Any?>>()
  internal val group = ButtonGroup()

  /** Selects the button of the property's value on reset and sets the property from the selected button on apply. */
  fun <T> bind(prop: MutableProperty<T>, type: Class<T>): ButtonsGroup {
    val reset = Runnable { buttons.forEach { (button, value) -> button.isSelected = value == prop.get() } }
    reset.run()
    form()?.registerReset(reset)
    form()?.registerApply { buttons.firstOrNull { it.first.isSelected }?.let { prop.set(type.cast(it.second)) } }
    return this
  }
}
