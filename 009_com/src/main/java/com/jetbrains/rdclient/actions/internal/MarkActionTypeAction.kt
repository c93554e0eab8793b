/*
 * A toggle action that, when on, installs a global presentation decorator appending a bracketed
 * code to every decorated action text, showing whether that action runs on the frontend, on the
 * backend, or on both. isSelected and setSelected both work on that single global decorator slot.
 * The classification is recomputed by getExecutionKind each time a text is decorated, so nothing
 * is cached per action.
 */
package com.jetbrains.rdclient.actions.internal

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionPresentationDecorator
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.editor.actionSystem.EditorAction
import com.intellij.openapi.project.DumbAwareToggleAction
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rdclient.actions.base.BackendActionTrait
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler

class MarkActionTypeAction : DumbAwareToggleAction() {
  enum class ExecutionKind(val code: String) {
    Frontend("F"),
    Backend("B"),
    FrontendAndBackend("F+B")
  }

  /**
   * The order of the branches matters: an EditorAction is classified by its handler before the
   * backend trait and the remote behavior specification are checked, and any other action counts
   * as Frontend. For a FrontendAsyncEditorActionHandler, FrontendOnly gives F, FrontendFirst gives
   * F+B, and every other declared strategy gives B. Any other editor handler gives F.
   */
  private fun getExecutionKind(action: AnAction): ExecutionKind {
    return when (action) {
      is EditorAction -> {
        val editorHandler = action.handler
        if (editorHandler is FrontendAsyncEditorActionHandler) {
          when (editorHandler.backendDeclaredStrategy) {
            ActionCallStrategyKind.FrontendOnly -> ExecutionKind.Frontend
            ActionCallStrategyKind.FrontendFirst -> ExecutionKind.FrontendAndBackend
            else -> ExecutionKind.Backend
          }
        }
        else {
          ExecutionKind.Frontend
        }
      }
      is BackendActionTrait -> {
        ExecutionKind.Backend
      }
      is ActionRemoteBehaviorSpecification -> {
        // Only the two mixed behaviors count as F+B; every other behavior, whatever it is, is
        // shown as F.
        when (ActionRemoteBehaviorSpecification.getActionBehavior(action)) {
          ActionRemoteBehavior.FrontendThenBackend,
          ActionRemoteBehavior.BackendThenFrontend -> {
            ExecutionKind.FrontendAndBackend
          }
          else -> {
            ExecutionKind.Frontend
          }
        }
      }
      else -> {
        ExecutionKind.Frontend
      }
    }
  }

  private val decorator = object : ActionPresentationDecorator {
    override fun decorateText(action: AnAction, text: String): String {
      // For example, a BackendActionTrait action with text "Copy" is shown as "Copy [B]".
      return text + " [" + getExecutionKind(action).code + "]"
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun isSelected(e: AnActionEvent): Boolean {
    // This reports whether any decorator is installed, so a decorator set by other code also shows
    // this toggle as selected.
    return ActionPresentationDecorator.getInstance() != null
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Turning the toggle off clears the global slot to null, which also removes any decorator that
    // other code installed.
    ActionPresentationDecorator.setInstance(if (state) decorator else null)
  }
}
