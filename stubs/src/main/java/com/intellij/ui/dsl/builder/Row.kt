// Stand-in for the host platform's UI DSL Row: components laid out from left to right.
package com.intellij.ui.dsl.builder

import com.intellij.ui.components.JBCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

class Row internal constructor(private val rowPanel: JPanel) {
  fun <T : JComponent> cell(component: T): Cell<T> {
    rowPanel.add(component)
    return Cell(component)
  }

  fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))
}
