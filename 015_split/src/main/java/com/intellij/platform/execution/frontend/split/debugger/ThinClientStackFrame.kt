/*
 * Shows a stack frame received from the protocol model in the debugger UI; source position,
 * locals, evaluator and rendered text all come from frameModel. Locals are requested through the
 * frame's computeLocals call and filled into the tree by the shared value-container helper, bound
 * to this frame's lifetime and session. Each getEvaluator call creates a new evaluator for this
 * frame.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ColoredTextContainer
import com.intellij.util.ui.UIUtil
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.codeWithMe.model.SourcePositionModel
import com.jetbrains.codeWithMe.model.StackFrameModel
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.util.idea.ui.toSimpleTextAttributes

import javax.swing.JComponent

class ThinClientStackFrame(private val lifetime: Lifetime,
                           private val session: XDebugSession,
                           val frameModel: StackFrameModel)
  : XStackFrame() {
  companion object {
    private val logger: Logger = Logger.getInstance(ThinClientStackFrame::class.java)
  }

  /**
   * Null when the model has no position or its file cannot be resolved; the cast assumes the
   * model's position object is a SourcePositionModel.
   */
  override fun getSourcePosition(): XSourcePosition? = frameModel.sourcePosition?.let {
    ThinClientSourcePosition.create(it as SourcePositionModel)
  }

  /**
   * Frames are matched by their joined presentation text: fragments "foo" and "():12" give "foo,
   * ():12", so frames with equal fragments count as equal even when other model fields differ.
   */
  override fun getEqualityObject(): Any = frameModel.presentation.fragments.parts.joinToString(transform = { it.text })

  override fun computeChildren(node: XCompositeNode) {
    // Skip the remote request when the tree node has already been discarded.
    if (node.isObsolete) {
      return
    }
    ThinClientValueContainerBase.computeChildren(
      call = frameModel.computeLocals,
      arg = Unit,
      session = session,
      lifetime = lifetime,
      node = node,
      logger = logger
    )
  }

  override fun getEvaluator(): XDebuggerEvaluator {
    return ThinClientDebuggerEvaluator(
      lifetime = lifetime,
      session = session,
      frameModel = frameModel
    )
  }

  override fun customizePresentation(component: ColoredTextContainer) {
    if (component is JComponent) {
      // Leave the selection highlight untouched
      val currentBackground = component.background
      // A background equal to either the focused or the unfocused list selection color is treated
      // as selected.
      val isSelected = (currentBackground == UIUtil.getListSelectionBackground(true)) ||
                       (currentBackground == UIUtil.getListSelectionBackground(false))
      if (!isSelected) {
        // Otherwise use the model's background color, falling back to the default list background
        // when the model gives none.
        component.background = frameModel.presentation.backgroundColor?.toColor() ?: UIUtil.getListBackground()
      }
    }

    val presentation = frameModel.presentation
    component.setToolTipText(presentation.tooltipText)
    component.setIcon(presentation.icon?.fromModel())
    // Fragments are appended in model order, each with its own text attributes.
    for (fragment in presentation.fragments.parts) {
      component.append(fragment.text, fragment.toSimpleTextAttributes())
    }
  }
}
