// Stand-in for the host platform's handler of a click on a link in inline documentation.
package com.intellij.codeInsight.documentation.render

import java.awt.Point
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.event.HyperlinkEvent

interface DocRenderLinkActivationHandler {
  fun activateLink(event: HyperlinkEvent, renderer: DocRenderer)

  /** Where the link is on screen: the bounds of its source element, if the event tells them. */
  fun getLocation(event: HyperlinkEvent): Rectangle? = (event.inputEvent as? MouseEvent)?.let { Rectangle(it.x, it.y, 1, 1) }

  /** Whether the link was clicked the way that goes to a declaration: with Ctrl (Cmd) held. */
  fun isGotoDeclarationEvent(): Boolean =
    (java.awt.EventQueue.getCurrentEvent() as? InputEvent)?.let { it.isControlDown || it.isMetaDown } == true

  /** Where a popup for the link opens: just below it. */
  fun popupPosition(location: Rectangle, renderer: DocRenderer): Point = Point(location.x, location.y + location.height)
}
