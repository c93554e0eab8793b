// Stand-in for the host platform's UI DSL Row: components laid out from left to right.
package com.intellij.ui.dsl.builder

import com.intellij.ui.components.JBCheckBox
import java.awt.event.ActionEvent
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel

class Row internal constructor(private val rowPanel: JPanel) {
  /** The radio button group the row belongs to, if any. */
  internal var buttonsGroup: ButtonsGroup? = null

  /** An empty cell, keeping the place of a column. */
  fun cell() {
    rowPanel.add(javax.swing.Box.createHorizontalStrut(0))
  }

  /** A radio button of the row's group, standing for [value]. */
  fun radioButton(text: String, value: Any? = null): Cell<com.intellij.ui.components.JBRadioButton> {
    val button = com.intellij.ui.components.JBRadioButton(text)
    buttonsGroup?.let {
      it.group.add(button)
      it.buttons += button to value
    }
    return cell(button)
  }

  /** A grey comment line. */
  fun comment(text: String): Cell<JEditorPane> = text(text)

  fun <T : JComponent> cell(component: T): Cell<T> {
    rowPanel.add(component)
    return Cell(component)
  }

  fun label(text: String): Cell<javax.swing.JLabel> = cell(javax.swing.JLabel(text))

  fun icon(icon: javax.swing.Icon): Cell<javax.swing.JLabel> = cell(javax.swing.JLabel(icon))

  /** A text field whose button lets a person pick a file, in a chooser titled [browseDialogTitle]. */
  fun textFieldWithBrowseButton(browseDialogTitle: String?): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
    textFieldWithBrowseButton(com.intellij.openapi.fileChooser.FileChooserDescriptor(true, false, false, false, false, false)
                                .withTitle(browseDialogTitle ?: ""))

  fun textField(): Cell<com.intellij.ui.components.JBTextField> = cell(com.intellij.ui.components.JBTextField())

  fun expandableTextField(): Cell<com.intellij.ui.components.fields.ExpandableTextField> =
    cell(com.intellij.ui.components.fields.ExpandableTextField())

  fun <T : JComponent> scrollCell(component: T): Cell<javax.swing.JScrollPane> = cell(javax.swing.JScrollPane(component))

  fun resizableRow(): Row = this

  fun bottomGap(gap: BottomGap): Row {
    rowPanel.border = BorderFactory.createCompoundBorder(rowPanel.border, BorderFactory.createEmptyBorder(0, 0, gap.pixels, 0))
    return this
  }

  fun layout(rowLayout: RowLayout): Row = this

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

  fun topGap(gap: TopGap): Row = this

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<com.intellij.ui.components.ActionLink> =
    cell(com.intellij.ui.components.ActionLink(text, action))

  /** A small help mark whose tool tip is [description]. */
  fun contextHelp(description: String, title: String? = null): Cell<javax.swing.JLabel> =
    cell(javax.swing.JLabel("?").apply { toolTipText = if (title == null) description else "$title: $description" })

  fun <T> comboBox(items: Collection<T>, renderer: javax.swing.ListCellRenderer<in T?>? = null): Cell<com.intellij.openapi.ui.ComboBox<T>> {
    val combo = com.intellij.openapi.ui.ComboBox<T>(javax.swing.DefaultComboBoxModel(java.util.Vector(items)))
    if (renderer != null) combo.renderer = renderer
    return cell(combo)
  }

  fun spinner(range: IntRange, step: Int = 1): Cell<javax.swing.JSpinner> =
    cell(javax.swing.JSpinner(javax.swing.SpinnerNumberModel(range.first, range.first, range.last, step)))

  fun threeStateCheckBox(text: String): Cell<com.intellij.util.ui.ThreeStateCheckBox> = cell(com.intellij.util.ui.ThreeStateCheckBox(text))
}
