/*
 * Applies selection-change patch items to frontend editors, choosing the action from the patch
 * operation type. A normal perform passes the item to the editor's synchronizer. Soft perform and
 * soft redo only advance the synchronizer version, and soft rollback does nothing. Rollback
 * applies the reversed step through the synchronizer and records the original step in the rebase
 * session. Redo replays the item through that session and writes the resulting caret snapshot back
 * onto the editor, re-creating carets by id.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.jetbrains.rd.ide.editor.CaretRestoreHelper
import com.jetbrains.rd.ide.editor.getActualState
import com.jetbrains.rd.ide.editor.getCaretById
import com.jetbrains.rd.ide.editor.increment
import com.jetbrains.rd.ide.editor.reverse
import com.jetbrains.rd.ide.editor.setId
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdPatchInitialCaretStateHintExtension
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.model.RdSelectionChangeBase
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemHandler
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.PatchItemOperationType
import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendSelectionChangeHandler>()

internal class FrontendSelectionChangeHandler : FrontendRdPatchItemHandler<RdPatchItemVersion, RdSelectionChangeBase> {

  override fun apply(item: RdSelectionChangeBase, context: FrontendRdPatchHandlerContext) {
    val operation = context.operation

    if (logger.isTraceEnabled) {
      logger.trace("Applying selection change step: ${item.editorId} with operation type $operation")
    }

    when (operation) {
      PatchItemOperationType.Rollback -> {
        rollback(item, context, context.rebaseSession)
      }
      PatchItemOperationType.Redo -> {
        redo(item, context.rebaseSession)
      }
      else -> {
        // The editor is looked up before the soft-rollback check, so a missing editor is logged as
        // a warning even for a soft rollback.
        val editor = item.editorId.toEditorOrNull()
        if (editor == null) {
          logger.warn("There is no editor for ${item.editorId}")
          return
        }

        // soft rollback leaves the selection untouched
        if (operation is PatchItemOperationType.SoftRollback) {
          return
        }

        // soft perform and soft redo only advance the editor version
        getEditorSynchronizer(editor)!!.apply {
          if (operation is PatchItemOperationType.SoftPerform || operation is PatchItemOperationType.SoftRedo) {
            // The selection is not applied here; only the version moves forward. The cast requires
            // the synchronizer's version to be an RdEditorVersion.
            resetVersion((version as RdEditorVersion).increment())
          } else {
            receiveSelection(item)
          }
        }
      }
    }
  }

  private fun rollback(step: RdSelectionChangeBase, context: FrontendRdPatchHandlerContext, rebaseSession: FrontendRebaseSession) {
    // Takes the hint from the first patch extension of that type. If the patch has none, the hint
    // is null and the check below is false, so the rollback goes ahead.
    val rdInitialCaretStateHintStep = context.patch.extensions.firstNotNullOfOrNull {
      (it as? RdPatchInitialCaretStateHintExtension)
    }?.initialCaretStateHint

    // A step for the same editor as the patch's initial caret state hint is never reverted.
    if (rdInitialCaretStateHintStep?.editorId == step.editorId) {
      if (logger.isTraceEnabled) {
        logger.trace(
          "Do not rollback initial caret state hint: ${step.editorId} - " +
          "RdPatchInitialCaretStateHintExtension for ${step.editorId} is not present")
      }
      return
    }

    val editor = step.editorId.toEditorOrNull()
    if (editor == null) {
      if (logger.isTraceEnabled) {
        logger.trace("Do not rollback caret state change: ${step.editorId} with operation type " +
                     "${context.operation} because editor does not exist")
      }
      return
    }

    val caretRestoreHelper = CaretRestoreHelper.getInstance()
    // Only a rollback that finds this value null stores the primary caret's leansForward. While it
    // stays non-null, later rollbacks leave it unchanged.
    if (caretRestoreHelper.lastCaretBeforeRollbackLeansForward == null) {
      caretRestoreHelper.lastCaretBeforeRollbackLeansForward = editor.caretModel.primaryCaret.logicalPosition.leansForward
    }

    if (logger.isTraceEnabled) {
      logger.trace("Rollback caret state change: ${step.editorId} with operation type ${context.operation}")
    }
    getEditorSynchronizer(editor)?.apply {
      // The reversed step is what gets applied, but the original, unreversed step is what gets
      // recorded in the rebase session.
      receiveSelection(step.reverse())
      rebaseSession.record(step)
    } ?: error("editor synchronizer is null")
  }

  private fun redo(item: RdSelectionChangeBase, rebaseSession: FrontendRebaseSession) {
    val editor = item.editorId.toEditorOrNull()
    if (editor == null) {
      logger.warn("There is no editor for ${item.editorId}")
      return
    }

    // Replaying the item yields the caret snapshot to restore. Each snapshot caret is matched to
    // an editor caret by its id.
    val stateSnapshot = rebaseSession.replay(item).getActualState()

    for (rdCaret in stateSnapshot.carets) {
      val caretModel = editor.caretModel

      var caret = caretModel.getCaretById(rdCaret.id)

      if (caret == null) {
        // recreate a caret that the editor no longer has
        val isPrimary = rdCaret.id == stateSnapshot.primaryCaretId
        // A missing caret is added at the snapshot offset and made primary if its id equals the
        // snapshot's primary caret id. addCaret may return null, which the safe calls below
        // tolerate.
        val position = editor.offsetToLogicalPosition(rdCaret.offset.offset)

        caret = editor.caretModel.addCaret(position, isPrimary)

        caret?.setId(rdCaret.id)
      }


      // An offset of -1 means unset, so the caret stays where it is.
      if (rdCaret.offset.offset != -1) {
        caret?.moveToOffset(rdCaret.offset.offset)
      }

      val selection = rdCaret.selection
      // A selection is set only when both ends are set and start is before end. For example, 5..12
      // is applied, while 12..12 or -1..12 is skipped and leaves any existing selection in place.
      if (selection.start.offset != -1 && selection.end.offset != -1 && selection.start.offset < selection.end.offset) {
        caret?.setSelection(selection.start.offset, selection.end.offset)
      }
    }
  }
}
