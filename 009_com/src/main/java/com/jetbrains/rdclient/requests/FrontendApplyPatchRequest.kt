/*
 * Wraps an RdPatch as an async request whose wire model is an RdApplyPatchRequest. When queued
 * requests are merged, tryMergeWith folds a following patch request into this one only if both
 * patches hold a single caret or selection change for the same editor. mergeCaretChanges decides
 * the combined change, the handler registry is told about the merge, and a new request carrying a
 * copy of this patch is returned.
 */
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.jetbrains.rd.ide.model.RdApplyPatchRequest
import com.jetbrains.rd.ide.model.RdCaretStateChange
import com.jetbrains.rd.ide.model.RdCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdSelectionChangeBase
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.patches.FrontendRdPatchHandlerRegistry

class FrontendApplyPatchRequest(
  p: RdPatch,
  session: ClientAppSession,
  resetUndoHistoryToken: ResetUndoHistoryToken?,
) : FrontendAsyncRequestWithImmediateResult(session, p, resetUndoHistoryToken) {

  private val patchHandlerRegistry by lazy { FrontendRdPatchHandlerRegistry.getInstance() }

  /**
   * Throws IllegalStateException with the message below if the request has no patch.
   */
  override fun createModel(): RdRequest = RdApplyPatchRequest(checkNotNull(patch) { "patch is null" })

  override fun tryMergeWith(nextRequest: FrontendAsyncRequest): FrontendAsyncRequest? {
    val currentPatch = patch ?: return null
    val newPatch = (nextRequest as? FrontendApplyPatchRequest ?: return null).patch ?: return null
    // singleOrNull yields null for zero changes or for several, so only single-change patches can
    // merge.
    val currentCaretChange = currentPatch.changes.singleOrNull() as? RdSelectionChangeBase ?: return null
    val newCaretChange = newPatch.changes.singleOrNull() as? RdSelectionChangeBase ?: return null

    val mergedCaretChange = mergeCaretChanges(currentCaretChange, newCaretChange) ?: return null

    // The registry update runs before the merged request exists, and gets this patch's item
    // versions and the absorbed request.
    patchHandlerRegistry.update(currentPatch.updatedItemVersions, FrontendRdPatchHandlerContext(session, currentPatch, nextRequest, PatchItemOperationType.Merge))
    return FrontendApplyPatchRequest(
      currentPatch.copy(changes = listOf(mergedCaretChange)),
      session,
      resetUndoHistoryToken
    )
  }

  private fun mergeCaretChanges(old: RdSelectionChangeBase, base: RdSelectionChangeBase): RdSelectionChangeBase? {
    if (old.editorId != base.editorId) {
      logger.trace { "Failed to merge caret changes with different editorId: ${old.editorId} and ${base.editorId}" }
      return null
    }

    val editorId = old.editorId

    val result = when {
      base is RdCaretStateSnapshot -> base
      // Two deltas compose end to end, so A→B followed by B→C becomes A→C; an earlier snapshot
      // followed by a delta does not merge.
      old is RdCaretStateChange && base is RdCaretStateChange -> RdCaretStateChange(old.oldState, base.newState, editorId)
      else -> null
    }

    if (result == null) {
      logger.trace { "Failed to merge the following caret changes, old: $old, new: $base" }
    }

    return result
  }

  override fun debugDescription() = "Patch: ${patch.printToString()}"

  companion object {
    private val logger = logger<FrontendApplyPatchRequest>()
  }
}
