/*
 * Renders an inline hint from a collection of horizontally constrained presentations, using the
 * linear-order renderer to merge them into one root presentation. The context menu depends on
 * whether this hint's inlay properties have an interaction controller. Only inline and
 * after-line-end placements are accepted.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.codeInsight.hints.ConstrainedPresentation
import com.intellij.codeInsight.hints.HorizontalConstraints
import com.intellij.codeInsight.hints.LinearOrderInlayRenderer
import com.intellij.codeInsight.hints.presentation.SequencePresentation
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.editor.Inlay

class FrontendInlineHintRenderer(
  override val id: Long,
  override val info: InlayInfo,
  constrainedPresentations: Collection<ConstrainedPresentation<*, HorizontalConstraints>>
) : LinearOrderInlayRenderer<HorizontalConstraints>(constrainedPresentations, { constrained ->
  // a single presentation is shown as is, several ones are laid out one after another
  when (constrained.size) {
    // One constraint yields its root directly, without an extra sequence wrapper.
    1 -> constrained.first().root
    else -> SequencePresentation(constrained.map { it.root })
  }
}), FrontendInlayRenderer {

  // The menu is chosen only from the interaction-controller flag of this renderer's own info, not
  // from the inlay argument.
  override fun getContextMenuGroup(inlay: Inlay<*>): ActionGroup? = getContextMenuGroup(info.inlayProperties.hasInteractionController)

  // Any other placement, such as above or below a line, is rejected.
  override fun isAcceptablePlacement(placement: Inlay.Placement) = placement in listOf(Inlay.Placement.INLINE, Inlay.Placement.AFTER_LINE_END)

}
