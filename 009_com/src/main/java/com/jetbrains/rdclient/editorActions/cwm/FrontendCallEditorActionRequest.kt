/*
 * Wraps an editor action run on the frontend as a request that can be replayed locally and sent to
 * the backend. redo runs the action again in the editor named by editorId while recording the
 * document changes into a fresh patch. createModel builds the wire request from the backend's id
 * for the action, the editor id and the patch. Since redo takes a rebase session, it may run more
 * than once for the same request.
 */
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.RdCallEditorActionRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.services.AppLevelIdeBackend

/**
 * Batching, redo and the client-id check are shared with subclasses, which may override
 * createModel to change what is sent.
 */
open class FrontendCallEditorActionRequest(
  patch: RdPatch,
  override val editorId: TextControlId,
  val frontendActionId: String,
  session: ClientAppSession,
  resetUndoHistoryToken: ResetUndoHistoryToken?,
  override val info: EditorActionCommandInfo?
) : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken), FrontendEditorActionRequest {
  override fun isBatchingAllowed(): Boolean = true

  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    // Redo fails with false if the editor can no longer be resolved or is not an EditorImpl.
    val editor = editorId.toEditorOrNull() as? EditorImpl ?: return false

    // The undo token is refreshed before the action runs again.
    resetUndoHistoryToken?.refresh()
    val patchAfterRedo = session.getEngine().recordChanges("Redoing call editor action $frontendActionId") {
      // Throws inside the recording block when the id no longer resolves to a registered action.
      val action = ActionManager.getInstance().getAction(frontendActionId) ?: error("Not found action id: $frontendActionId")
      // The event uses the KEYBOARD_SHORTCUT place and the editor's own data context, so the
      // action sees the same editor it first ran in.
      val actionEvent = AnActionEvent.createFromAnAction(action, null, ActionPlaces.KEYBOARD_SHORTCUT, editor.dataContext)
      ActionUtil.performActionDumbAwareWithCallbacks(action, actionEvent)
    }

    // Redo counts as successful if updating with the new patch returns non-null or the request is
    // still executing.
    return updatePatchAfterRedo(patchAfterRedo) != null || status.isExecuting
  }

  override fun assertClientId() {
    // The check uses the client id stored in editorId, labelled with the description and document
    // id.
    ClientId(editorId.clientId).assertClientIdConsistency(
      debugDescription() + "::" + editorId.documentId)
  }

  override fun createModel(): RdRequest {
    // The frontend id is mapped by AppLevelIdeBackend, so the backend can receive a different id.
    val backendActionId = AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId)
    return RdCallEditorActionRequest(backendActionId, editorId, patch)
  }

  override fun debugDescription(): String {
    return "Call editor action=$frontendActionId Patch: ${patch.printToString()}"
  }
}
