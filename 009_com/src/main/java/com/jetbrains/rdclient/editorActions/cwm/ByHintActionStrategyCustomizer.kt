/*
 * Picks the BackendWhenAvailableByHint call strategy for an editor action only when the editor
 * holds a hint that the action is available at the caret offset; otherwise it returns null.
 */
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.isActionAvailableByHint
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rdclient.services.IdeBackend

class ByHintActionStrategyCustomizer : FrontendEditorActionHandlerStrategyCustomizer {
  private val logger = logger<ByHintActionStrategyCustomizer>()

  override fun getCustomStrategy(actionId: String, editor: Editor, caret: Caret?, dataContext: DataContext): ActionCallStrategyKind? {
    // Hints are read from EditorEx, so any other editor gets no custom strategy.
    if (editor !is EditorEx) {
      return null
    }

    // With no caret given, the hint is checked at the current caret's offset.
    val caretByDefault = caret ?: editor.caretModel.currentCaret
    val offset = caretByDefault.offset
    val project = editor.project
    // Falls back to the kind "remote" when the editor has no project or the project has no
    // IdeBackend service.
    val ideBackendKind = project?.service<IdeBackend>()?.kind ?: "remote"
    // A null result means no hint exists for this action and offset, so no strategy is chosen.
    val isActionEnabledAtCaret = editor.isActionAvailableByHint(offset, actionId, ideBackendKind) ?: return null

    if (isActionEnabledAtCaret) {
      logger.trace { "Editor $editor has action hint on offset=$offset for action=$actionId. ${ActionCallStrategyKind.BackendWhenAvailableByHint} will be returned." }
      return ActionCallStrategyKind.BackendWhenAvailableByHint
    }
    return null
  }
}
