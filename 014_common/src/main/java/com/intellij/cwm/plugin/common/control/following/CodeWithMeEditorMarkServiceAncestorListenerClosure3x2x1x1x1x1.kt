package com.intellij.cwm.plugin.common.control.following

import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/**
 * Ends the stopped state when the marked component leaves the window.
 */
internal class CodeWithMeEditorMarkServiceAncestorListenerClosure3x2x1x1x1x1(private val leadSLT: SequentialLifetimes) : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent) {}

  override fun ancestorRemoved(event: AncestorEvent) {
    leadSLT.terminateCurrent()
  }

  override fun ancestorMoved(event: AncestorEvent) {}
}
