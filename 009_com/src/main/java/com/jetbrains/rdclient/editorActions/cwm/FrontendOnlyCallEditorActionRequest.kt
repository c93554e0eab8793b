/*
 * Variant of the call-editor-action request that sends only the recorded patch for the backend to
 * apply, not an action call.
 */
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.model.RdApplyPatchRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId

/**
 * Sends only the recorded patch to the backend instead of calling the action there.
 */
class FrontendOnlyCallEditorActionRequest(
  patch: RdPatch,
  editorId: TextControlId,
  frontendActionId: String,
  session: ClientAppSession,
  resetUndoHistoryToken: ResetUndoHistoryToken?,
  info: EditorActionCommandInfo?
) : FrontendCallEditorActionRequest(patch, editorId, frontendActionId, session, resetUndoHistoryToken, info) {
  /**
   * Throws if the patch is null, since there is then nothing to apply; redo and the other members
   * are inherited.
   */
  override fun createModel(): RdRequest {
    return RdApplyPatchRequest(patch ?: error("Patch is null"))
  }
}
