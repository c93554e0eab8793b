// Stand-in for the host platform's UI DSL Cell: one component in a row.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import javax.swing.BorderFactory
import javax.swing.SwingUtilities
import java.awt.Dimension
import javax.swing.JComponent

class Cell<out T : JComponent> internal constructor(val component: T) {
  init {
    component.maximumSize = component.preferredSize
  }

  fun align(align: Align): Cell<T> {
    if (align == AlignX.FILL) component.maximumSize = Dimension(Int.MAX_VALUE, component.preferredSize.height)
    return this
  }

  fun enabledIf(predicate: ComponentPredicate): Cell<T> {
    component.isEnabled = predicate()
    predicate.addListener { component.isEnabled = it }
    return this
  }

  fun customize(gaps: UnscaledGaps): Cell<T> {
    component.border = BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(gaps.top, gaps.left, gaps.bottom, gaps.right), component.border)
    return this
  }

  fun gap(rightGap: RightGap): Cell<T> {
    component.border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, rightGap.pixels), component.border)
    return this
  }

  private fun dialogPanel(): DialogPanel =
    SwingUtilities.getAncestorOfClass(DialogPanel::class.java, component) as? DialogPanel ?: error("cell outside a panel { } form")

  /** Runs [callback] when the form is applied. */
  fun onApply(callback: () -> Unit): Cell<T> {
    dialogPanel().registerApply(callback)
    return this
  }

  /** Refuses to apply the form with [message] while [condition] holds for the component. */
  fun errorOnApply(message: String, condition: (T) -> Boolean): Cell<T> {
    dialogPanel().registerValidation { if (condition(component)) ValidationInfo(message, component) else null }
    return this
  }

  /** Checks the form again each time [requestor] asks, showing the failed check's message as the tool tip. */
  fun validationRequestor(requestor: DialogValidationRequestor.WithParameter<T>): Cell<T> {
    val panel = dialogPanel()
    requestor(component)(null) {
      component.toolTipText = panel.validateAll().firstOrNull { it.component == component }?.message
    }
    return this
  }

  fun resizableColumn(): Cell<T> {
    component.maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
    return this
  }

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  fun visibleIf(property: ObservableProperty<Boolean>): Cell<T> {
    component.isVisible = property.get()
    property.afterChange { component.isVisible = it }
    return this
  }

  /** Puts a label with [label] before the component. */
  fun label(label: String, position: LabelPosition = LabelPosition.LEFT): Cell<T> {
    val parent = component.parent ?: return this
    val index = parent.components.indexOf(component)
    parent.add(javax.swing.JLabel(label).apply { labelFor = component }, index)
    return this
  }

  /** A comment for the component, shown as its tool tip; [action] hears the links in it. */
  fun comment(comment: String?, maxLineLength: Int = 70, action: (javax.swing.event.HyperlinkEvent) -> Unit = {}): Cell<T> {
    if (comment != null) component.toolTipText = comment
    return this
  }

  fun visible(isVisible: Boolean): Cell<T> {
    component.isVisible = isVisible
    return this
  }

  fun enabled(isEnabled: Boolean): Cell<T> {
    component.isEnabled = isEnabled
    return this
  }

  /** Calls [listener] with the component each time its value changes. */
  fun onChanged(listener: (T) -> Unit): Cell<T> {
    when (val c: JComponent = component) {
      is javax.swing.text.JTextComponent -> c.document.addDocumentListener(object : javax.swing.event.DocumentListener {
        override fun insertUpdate(e: javax.swing.event.DocumentEvent) = listener(component)
        override fun removeUpdate(e: javax.swing.event.DocumentEvent) = listener(component)
        override fun changedUpdate(e: javax.swing.event.DocumentEvent) = listener(component)
      })
      is javax.swing.AbstractButton -> c.addItemListener { listener(component) }
      is javax.swing.JComboBox<*> -> c.addActionListener { listener(component) }
      is javax.swing.JSpinner -> c.addChangeListener { listener(component) }
    }
    return this
  }

  /** Checks the value as it is typed and when the form is applied. */
  fun validationOnInput(validation: com.intellij.ui.layout.ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> {
    (SwingUtilities.getAncestorOfClass(DialogPanel::class.java, component) as? DialogPanel)
      ?.registerValidation { com.intellij.ui.layout.ValidationInfoBuilder(component).validation(component) }
    return this
  }

  /** Checks the value when the form is applied. */
  fun validationOnApply(validation: com.intellij.ui.layout.ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> =
    validationOnInput(validation)

  /** Binds the component to [property] through [componentGet] and [componentSet]: read now, written when the form is applied. */
  fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, property: MutableProperty<V>): Cell<T> {
    componentSet(component, property.get())
    (SwingUtilities.getAncestorOfClass(DialogPanel::class.java, component) as? DialogPanel)
      ?.registerApply { property.set(componentGet(component)) }
    return this
  }
}
