// Stand-in for the frontend's page of extra code-completion options: a column of Swing rows that a language adds to.
package com.jetbrains.rider.completion

import com.intellij.openapi.options.Configurable
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

abstract class RiderCodeCompletionExtraOptionsBase : Configurable {
  /** A border that keeps rows apart. */
  protected val emptyBorderWithVerticalGap: Border = EmptyBorder(2, 0, 2, 0)

  override fun getDisplayName(): String = "Code Completion"

  override fun createComponent(): JComponent = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }

  override fun isModified(): Boolean = false

  override fun apply() {}

  /** A row with one check box showing [text], checked as [value]; [consumer] gets the check box. */
  protected fun createPanelWithCheckBox(text: String, value: Boolean, consumer: (JCheckBox) -> Unit): JPanel {
    val checkBox = JCheckBox(text, value)
    consumer(checkBox)
    return JPanel(BorderLayout()).apply { add(checkBox, BorderLayout.WEST) }
  }

  /** A row with [text] and a combo box of [values] showing [defaultValue]; [consumer] gets the combo box. */
  protected fun <T> createComboBoxWithLabel(text: String, defaultValue: T, values: Array<T>, consumer: (JComboBox<T>) -> Unit): JComponent {
    val comboBox = JComboBox(values)
    comboBox.selectedItem = defaultValue
    consumer(comboBox)
    return JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
      add(JLabel(text))
      add(comboBox)
    }
  }
}
