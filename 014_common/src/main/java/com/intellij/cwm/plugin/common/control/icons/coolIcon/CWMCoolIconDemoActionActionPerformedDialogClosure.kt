/*
 * Builds a demo dialog whose center panel holds one red widget with white text for each character
 * from '0' to 'Z', wrapped left-aligned into rows.
 */
package com.intellij.cwm.plugin.common.control.icons.coolIcon

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.util.ui.WrapLayout
import java.awt.Color
import java.awt.FlowLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal class CWMCoolIconDemoActionActionPerformedDialogClosure internal constructor() : DialogWrapper(null, false) {
  init {
    setSize(500, 500)
    // init() builds the dialog UI, which calls createCenterPanel, so the size is set first.
    init()
  }

  override fun createCenterPanel(): JComponent {
    // WrapLayout moves widgets onto new rows instead of letting one row overflow the dialog width.
    val panel = JPanel(WrapLayout(FlowLayout.LEFT))
    // One widget per digit, punctuation and upper-case letter from '0' to 'Z'
    for (c in '0'..'Z') {
      panel.add(CWMCoolUserWidget(c.toString()).apply {
        background = Color.RED
        foreground = Color.WHITE
      })
    }
    return panel
  }
}
