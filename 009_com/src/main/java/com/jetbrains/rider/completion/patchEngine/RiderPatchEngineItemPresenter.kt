/*
 * Pushes updated presentations from the backend completion session into the items of an open
 * completion lookup. The session is found in one of two ways: as the single current session when
 * preemptive completion is enabled, or by a session id stored on the lookup otherwise. If no text
 * control model or session is found, it returns false and nothing is requested. Otherwise it
 * starts an asynchronous call and returns true at once. The names and types are written into the
 * items later, then block runs.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.CompletionSession
import com.jetbrains.rd.ide.model.PatchEngineCompletionSession
import com.jetbrains.rd.ide.model.getRiderPatchEngineCompletionModel
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem

private val logger = logger<RiderPatchEngineItemPresenter>()

@Service(Service.Level.PROJECT)
class RiderPatchEngineItemPresenter {
  fun updatePresentation(
    itemsToUpdate: List<RiderPatchEngineProtocolItem>,
    lookup: LookupImpl,
    block: () -> Unit,
  ): Boolean {
    // The lookup and its items are touched here and in the success handler, so the caller must
    // already be on the event dispatch thread.
    ThreadingAssertions.assertEventDispatchThread()
    val textControlModel = lookup.editor.getTextControlModel() ?: return false
    // In preemptive mode the lookup session id is only traced. The session comes from the model's
    // single current value, not from that id.
    val completionSession = if (isPreemptiveCompletionEnabled()) {
      val lookupSessionId = lookup.getUserData(RiderPatchEngineProtocolProvider.lookupSessionIdKey)
      if (logger.isTraceEnabled) logger.trace("Update presentations :: lookupSessionId=${lookupSessionId}")

      textControlModel.getRiderPatchEngineCompletionModel()
        .completionSession.valueOrNull ?: return false
    }
    else {
      val sessionId = lookup.getUserData(RiderPatchEngineOldProtocolProvider.sessionIdKey) ?: return false
      textControlModel.getRiderPatchEngineCompletionModel()
        .completionSessions[sessionId] ?: return false
    }

    // Each cast matches the session type chosen above. It relies on isPreemptiveCompletionEnabled
    // giving the same answer both times.
    val call = if (isPreemptiveCompletionEnabled())
      (completionSession as CompletionSession).updatePresentation
    else
      (completionSession as PatchEngineCompletionSession).updatePresentation

    // Ids are sent in the order of itemsToUpdate, so result i belongs to item i. The handler runs
    // only on success.
    call.startAndAdviseSuccess(itemsToUpdate.map { it.completionItem.id }) {
      val lookupSessionId = lookup.getUserData(RiderPatchEngineProtocolProvider.lookupSessionIdKey)

      for (i in it.indices) {
        // If the lookup was disposed in the meantime, the remaining items are skipped, but block
        // below still runs.
        if (lookup.isLookupDisposed) {
          if (logger.isTraceEnabled) logger.trace("Lookup disposed during presentations updating :: lookupSessionId=${lookupSessionId}")
          break
        }

        val lookupItem = itemsToUpdate[i]
        // A null result or an id mismatch throws, which stops the loop and skips block.
        val presentation = requireNotNull(it[i])

        // presentations without a display name leave the item unchanged
        if (presentation.displayName == null) continue
        require(lookupItem.completionItem.id == presentation.id)
        lookupItem.displayName = presentation.displayName
        lookupItem.typeName = presentation.returnType
        // Records when this item's presentation was last refreshed, in nanoTime units.
        lookupItem.updateFinishedTime = System.nanoTime()
      }
      if (logger.isTraceEnabled) logger.trace("Presentations updated successfully :: lookupSessionId=${lookupSessionId}")
      block()
    }
    return true
  }
}
