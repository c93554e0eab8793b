/*
 * Handles the initial caret state snapshot found in a patch. The snapshot is acted on only during
 * a rollback operation, when the editor's synchronizer is given the snapshot as its selection. For
 * any other operation it only logs at trace level.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdInitialCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.toEditor
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import com.jetbrains.rdclient.requests.PatchItemOperationType

private val logger = logger<FrontendInitialCaretStateHintHandler>()

// Restores the initial caret state only when the patch is rolled back.
class FrontendInitialCaretStateHintHandler : FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdInitialCaretStateSnapshot> {
  override fun perform(item: RdInitialCaretStateSnapshot, context: FrontendRdPatchHandlerContext) {
    if (logger.isTraceEnabled) {
      logger.trace("Applying initial caret state hint step: " + item.editorId + " with operation type " + context.operation)
    }

    val operation = context.operation
    // Only Rollback matches here; SoftRollback and Merge fall through, so nothing is restored for
    // them.
    if (operation is PatchItemOperationType.Rollback) {
      val editorSynchronizer = getEditorSynchronizer(toEditor(item.editorId))
      // A missing synchronizer throws IllegalStateException with this message rather than skipping
      // the item.
      checkNotNull(editorSynchronizer) { "editor synchronizer is null" }
      editorSynchronizer.receiveSelection(item)
    }
  }
}
