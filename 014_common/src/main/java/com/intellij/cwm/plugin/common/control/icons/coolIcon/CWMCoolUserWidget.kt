package com.intellij.cwm.plugin.common.control.icons.coolIcon

import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.StartupUiUtil
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JComponent

/**
 * A user's circle: its initial on a disc in the user's colour (the background), the letter in the foreground.
 */
internal class CWMCoolUserWidget(var text: String) : JComponent() {
  init {
    preferredSize = JBDimension(22, 22)
    minimumSize = preferredSize
    isOpaque = false
  }

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val size = minOf(width, height)
      g2.color = background
      g2.fillOval((width - size) / 2, (height - size) / 2, size, size)
      g2.color = foreground
      g2.font = StartupUiUtil.getLabelFont().deriveFont(Font.BOLD, size * 0.5f)
      val metrics = g2.fontMetrics
      g2.drawString(text, (width - metrics.stringWidth(text)) / 2, (height - metrics.height) / 2 + metrics.ascent)
    }
    finally {
      g2.dispose()
    }
  }
}
