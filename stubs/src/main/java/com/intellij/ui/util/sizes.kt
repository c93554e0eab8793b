// Stand-in for the host platform's component size helpers.
package com.intellij.ui.util

import java.awt.Dimension
import javax.swing.JComponent

fun JComponent.setPreferredHeight(height: Int) {
  preferredSize = Dimension(preferredSize.width, height)
}
