// Stand-in for the remote-development backend's provider of popup positions: a point on the screen, since the
// stand-in host shows no component to a client.
package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BeBalloonPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import java.awt.Dimension
import java.awt.Point
import javax.swing.SwingUtilities

object BeBackendContextProvider {
  /** Where [point] is on the screen, or null when its component is not on the screen. */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension? = null, position: BeBalloonPosition? = null): BePopupPositionContext? {
    val component = point.component ?: return null
    if (!component.isShowing) return null
    val screenPoint = Point(point.point)
    SwingUtilities.convertPointToScreen(screenPoint, component)
    return BePopupPositionScreenPointContext(screenPoint.x, screenPoint.y, position)
  }
}
