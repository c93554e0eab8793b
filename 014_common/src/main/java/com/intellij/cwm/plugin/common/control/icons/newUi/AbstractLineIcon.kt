/*
 * Draws a rounded outline around the icon's square area, enlarged by a scaled padding on every
 * side. Subclasses supply only the stroke, which sets the line's thickness and dash pattern.
 */
package com.intellij.cwm.plugin.common.control.icons.newUi

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

internal abstract class AbstractLineIcon protected constructor(
  override var color: Color?,
  private val unscaledWidth: Int
): ColoredIcon {

  private val padding = JBUIScale.scale(4f)

  override fun getIconWidth() = JBUI.scale(unscaledWidth)

  /**
   * Height reuses the width, so the icon is always square.
   */
  override fun getIconHeight() = JBUI.scale(unscaledWidth)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    // A copy keeps antialiasing, stroke and color from leaking into the caller's Graphics; it is
    // disposed after drawing.
    val graphics = g.create() as Graphics2D
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    // At scale 1 with x=10 and width 16, padding 4 gives left 6 and width 24.
    val left = x - padding
    val top = y - padding
    val width = iconWidth + padding * 2
    val height = iconHeight + padding * 2

    graphics.stroke = stroke
    graphics.color = color

    // Arc sizes equal to the full box make the square outline a circle.
    val shape = RoundRectangle2D.Float(left, top, width, height, width, height)
    graphics.draw(shape)
    graphics.dispose()
  }

  abstract val stroke: BasicStroke
}
