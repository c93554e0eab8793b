/*
 * Wraps a dialog panel and paints a scaled gradient icon, clipped to a rounded rectangle, before
 * the panel draws itself. The gradient uses a clipped copy of the graphics context, while the
 * panel paints through the original one.
 */
package com.intellij.cwm.plugin.licensing

import com.intellij.cwm.plugin.common.icons.CwmPluginCommonIcons
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D

internal class RoundedPanelWrapper(panel: DialogPanel, val radius: Int) : Wrapper(panel) {

  // Clips to a rounded rectangle and paints the gradient background beneath the wrapped panel.
  override fun paint(g: Graphics?) {
    // The copy keeps the clip away from the caller's context; if g is null or not a Graphics2D, g2
    // is null and the clip is skipped.
    val g2 = g?.create() as? Graphics2D
    g2?.clip(
      RoundRectangle2D.Double(
        bounds.x.toDouble(),
        bounds.y.toDouble(),
        (bounds.width - JBUIScale.scale(1)).toDouble(),
        (bounds.height - JBUIScale.scale(1)).toDouble(),
        radius.toDouble(),
        radius.toDouble()
      )
    )
    // The icon is rescaled to 0.9 on every paint.
    val popupBackgroundGradient = IconUtil.scale(CwmPluginCommonIcons.CodeWithMeInactivePopupGrad, this, 0.9f)
    popupBackgroundGradient.paintIcon(this, g2, 0, 0)
    // Painted after the gradient so the panel appears on top of it.
    super.paint(g)
    g2?.dispose()
  }
}
