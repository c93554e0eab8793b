// Stand-in for the host platform's inlay renderer of several hint presentations in one inlay, ordered by priority.
package com.intellij.codeInsight.hints

import com.intellij.codeInsight.hints.presentation.InlayPresentation
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.editor.Inlay

/** Where an inline hint stands relative to its neighbours. */
data class HorizontalConstraints(val priority: Int, val relatesToPrecedingText: Boolean, val placedAtTheEndOfLine: Boolean = false)

/** A presentation with what places it among the others of its inlay. */
interface ConstrainedPresentation<Content : Any, Constraints : Any> {
  val root: InlayPresentation
  val priority: Int
  val constraints: Constraints?
}

open class LinearOrderInlayRenderer<Constraint : Any>(
  constrainedPresentations: Collection<ConstrainedPresentation<*, Constraint>>,
  private val createPresentation: (List<ConstrainedPresentation<*, Constraint>>) -> InlayPresentation,
) {
  private val presentations = constrainedPresentations.sortedBy { it.priority }

  /** What the inlay shows: its presentations in order. */
  val presentation: InlayPresentation get() = createPresentation(presentations)

  open fun getContextMenuGroup(inlay: Inlay<*>): ActionGroup? = null

  protected open fun isAcceptablePlacement(placement: Inlay.Placement): Boolean = true
}
