// Stand-in for the host platform's inlay hint presentations: what an inlay shows, its size, and a row of them.
package com.intellij.codeInsight.hints.presentation

import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

interface InlayPresentation {
  val width: Int
  val height: Int
}

/** Several presentations one after another. */
class SequencePresentation(val presentations: List<InlayPresentation>) : InlayPresentation {
  override val width: Int get() = presentations.sumOf { it.width }
  override val height: Int get() = presentations.maxOfOrNull { it.height } ?: 0
}

enum class MouseButton { Left, Middle, Right }

/** The button of a mouse event, if it is one of the three. */
val MouseEvent.mouseButton: MouseButton?
  get() = when {
    SwingUtilities.isLeftMouseButton(this) -> MouseButton.Left
    SwingUtilities.isMiddleMouseButton(this) -> MouseButton.Middle
    SwingUtilities.isRightMouseButton(this) -> MouseButton.Right
    else -> null
  }
