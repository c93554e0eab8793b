// Stand-in for the host platform's UI DSL Row: components laid out from left to right.
package com.intellij.ui.dsl.builder

import com.intellij.ui.components.JBCheckBox
import java.awt.event.ActionEvent
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel

class Row internal constructor(private val rowPanel: JPanel) {
  fun <T : JComponent> cell(component: T): Cell<T> {
    rowPanel.add(component)
    return Cell(component)
  }

  fun label(text: String): Cell<javax.swing.JLabel> = cell(javax.swing.JLabel(text))

  fun <T : JComponent> scrollCell(component: T): Cell<javax.swing.JScrollPane> = cell(javax.swing.JScrollPane(component))

  fun resizableRow(): Row = this

  fun visibleIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Row {
    rowPanel.isVisible = property.get()
    property.afterChange { rowPanel.isVisible = it }
    return this
  }

  fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))

  fun button(text: String, actionListener: (event: ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { addActionListener { actionListener(it) } })

  /** A read-only text; [maxLineLength] is kept for the host's wrapping, which this stand-in does not do. */
  fun text(text: String, maxLineLength: Int = 0): Cell<JEditorPane> =
    cell(JEditorPane("text/plain", text).apply { isEditable = false; isOpaque = false })
}
