/*
 * Checks and aligns the editor version that a patch expects with the version held by that editor's
 * synchronizer. validate compares the patch's expected version with the synchronizer's current
 * one, getActualVersion reports the current one under the same id, and update resets the
 * synchronizer to the patch's version during rollback, soft rollback or merge. All three find the
 * synchronizer through the private lookup, which warns and gives null when either the editor or
 * its synchronizer is missing. apply does nothing, because this item carries no edit.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdPatchEditorVersion
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemHandler
import com.jetbrains.rdclient.requests.PatchItemOperationType

private val logger = logger<FrontendEditorPatchItemHandler>()

class FrontendEditorPatchItemHandler : FrontendRdPatchItemHandler<RdPatchEditorVersion, RdPatchItem> {
  override fun validate(version: RdPatchEditorVersion, context: FrontendRdPatchHandlerContext): Boolean {
    /* Validate versions */
    val expectedVersion = version.version
    // When no editor or synchronizer is found this is null, and the check below is skipped.
    val actualVersion = getEditorSynchronizer(version)?.version

    if (actualVersion != null) {
      if (actualVersion != expectedVersion) {
        logger.error("Not matched versions for " + version.id + ", actual: " + actualVersion + ", expected: " + expectedVersion)
        return false
      }
    }

    // A missing editor or synchronizer counts as valid; only a found, differing version fails.
    return true
  }

  override fun getActualVersion(version: RdPatchEditorVersion, session: ClientAppSession): RdPatchEditorVersion? {
    val editorSynchronizer = getEditorSynchronizer(version) ?: return null
    // Rebuilds the patch version from the synchronizer's current version, keeping the patch's id.
    return RdPatchEditorVersion(editorSynchronizer.version as RdEditorVersion, version.id)
  }

  override fun update(version: RdPatchEditorVersion, context: FrontendRdPatchHandlerContext) {
    if (logger.isTraceEnabled) {
      logger.trace("Update editor version: " + version.version + " for operation " + context.operation)
    }

    /* If patch is a step of rollback or merge, then we need to preemptively update editor version */
    if (context.operation is PatchItemOperationType.Rollback ||
        context.operation is PatchItemOperationType.SoftRollback ||
        context.operation is PatchItemOperationType.Merge) {
      // Only these three operations reset the version; for any other operation the synchronizer's
      // version is left unchanged.
      getEditorSynchronizer(version)?.resetVersion(version.version)
    }
  }

  @Suppress("UNUSED_PARAMETER")
  override fun apply(item: RdPatchItem, context: FrontendRdPatchHandlerContext) {
    // Nothing to apply here
  }

  private fun getEditorSynchronizer(version: RdPatchEditorVersion): EditorSynchronizer? {
    // The id is cast to TextControlId, so an id of any other type throws ClassCastException here.
    val editor = toEditorOrNull(version.id as TextControlId)
    if (editor == null) {
      logger.warn("There is no editor for " + version.id)
      return null
    }

    val editorSynchronizer = getEditorSynchronizer(editor)
    if (editorSynchronizer == null) {
      logger.warn("There is no EditorSynchronizer for " + version.id)
      return null
    }
    return editorSynchronizer
  }
}
