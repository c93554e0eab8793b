// Stand-in for the host platform's GotItTooltip: a one-time hint next to a component, shown once per id.
package com.intellij.ui

import com.intellij.openapi.Disposable
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Point

class GotItTooltip(val id: String, private val builder: GotItComponentBuilder, private val parentDisposable: Disposable) {
  /** Whether the hint has not been shown yet. */
  fun canShow(): Boolean = id !in shown

  /** Shows the hint at the point [pointProvider] gives on [component], and remembers that it was shown. */
  fun show(component: Component, pointProvider: (Component, Any) -> Point) {
    if (!canShow()) return
    shown += id
    builder.build(parentDisposable).show(RelativePoint(component, pointProvider(component, Unit)), com.intellij.openapi.ui.popup.Balloon.Position.below)
  }

  companion object {
    private val shown = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    @JvmField
    val BOTTOM_MIDDLE: (Component, Any) -> Point = { c, _ -> Point(c.width / 2, c.height) }

    @JvmField
    val TOP_MIDDLE: (Component, Any) -> Point = { c, _ -> Point(c.width / 2, 0) }
  }
}
