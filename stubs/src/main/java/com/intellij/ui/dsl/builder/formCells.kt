// Stand-in for more of the host platform's UI DSL: groups, links, combo boxes and spinners, cell labels and comments,
// bindings to getter/setter pairs (read now, written when the form is applied) and validation messages.
@file:JvmName("FormCellsKt")
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.ActionLink
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.util.ui.ThreeStateCheckBox
import java.awt.event.ActionEvent
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.JSpinner
import javax.swing.JToggleButton
import javax.swing.ListCellRenderer
import javax.swing.SpinnerNumberModel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkEvent
import javax.swing.text.JTextComponent

private fun Cell<*>.form(): DialogPanel? = SwingUtilities.getAncestorOfClass(DialogPanel::class.java, component) as? DialogPanel

private fun Cell<*>.whenApplied(action: () -> Unit) {
  form()?.registerApply(action)
}

enum class LabelPosition { LEFT, TOP }

fun <T : JTextComponent> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> {
  component.text = getter()
  whenApplied { setter(component.text) }
  return this
}

fun <T : JTextComponent> Cell<T>.bindText(property: MutableProperty<String>): Cell<T> = bindText(property::get, property::set)

fun <T : JToggleButton> Cell<T>.bindSelected(getter: () -> Boolean, setter: (Boolean) -> Unit): Cell<T> {
  component.isSelected = getter()
  whenApplied { setter(component.isSelected) }
  return this
}

fun <T : JSpinner> Cell<T>.bindIntValue(getter: () -> Int, setter: (Int) -> Unit): Cell<T> {
  component.value = getter()
  whenApplied { setter((component.value as Number).toInt()) }
  return this
}

fun <T, C : ComboBox<T>> Cell<C>.bindItem(property: MutableProperty<T?>): Cell<C> {
  component.selectedItem = property.get()
  @Suppress("UNCHECKED_CAST")
  whenApplied { property.set(component.selectedItem as T?) }
  return this
}

fun <T, C : ComboBox<T>> Cell<C>.bindItem(prop: kotlin.reflect.KMutableProperty0<T?>): Cell<C> = bindItem(prop.toMutableProperty())

/** Keeps the selected item and [property] equal, both ways. */
fun <T, C : ComboBox<T>> Cell<C>.bindItem(property: com.intellij.openapi.observable.properties.ObservableMutableProperty<T>): Cell<C> {
  component.selectedItem = property.get()
  @Suppress("UNCHECKED_CAST")
  component.addActionListener { (component.selectedItem as T?)?.let { if (it != property.get()) property.set(it) } }
  property.afterChange { if (component.selectedItem != it) component.selectedItem = it }
  return this
}

fun <T : ThreeStateCheckBox> Cell<T>.bindState(property: ObservableMutableProperty<ThreeStateCheckBox.State>): Cell<T> {
  component.state = property.get()
  component.addItemListener { property.set(component.state) }
  property.afterChange { if (component.state != it) component.state = it }
  return this
}

fun <T : JTextComponent> Cell<T>.bindText(prop: kotlin.reflect.KMutableProperty0<String>): Cell<T> {
  bindText(prop.toMutableProperty())
  whenReset { component.text = prop.get() }
  return this
}

private fun Cell<*>.whenReset(action: () -> Unit) {
  form()?.registerReset(action)
}

/** The field shows [prop] and writes it back when the form is applied. */
@JvmName("bindBrowseText")
fun <T : com.intellij.openapi.ui.TextFieldWithBrowseButton> Cell<T>.bindText(prop: kotlin.reflect.KMutableProperty0<String>): Cell<T> {
  component.text = prop.get()
  whenApplied { prop.set(component.text) }
  return this
}
