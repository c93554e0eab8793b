package com.intellij.cwm.plugin.common.control.following

import java.awt.Graphics
import javax.swing.JComponent

/**
 * One side of the coloured border around the marked component, filled with its background.
 */
internal class StatePaneControllerCreateBorderLineClosure : JComponent() {
  override fun paintComponent(g: Graphics) {
    g.color = background
    g.fillRect(0, 0, width, height)
  }
}
