/*
 * Keeps a session-long log of document changes received through the `change` callback, and uses it
 * to move offsets forward past edits made after a given patch item. `record` stores the current
 * end of that log for an anchor patch item. The `replay` overloads then shift each offset by the
 * later changes to the same document, whether the offset sits in a document change, a caret state
 * or a selection. `using` registers a session as a synchronizer listener while an action runs.
 * When the action ends, even by throwing, it unregisters the session and reports caret movements
 * and conflicts.
 */
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.document.DocumentSynchronizerListener
import com.jetbrains.rd.ide.document.DocumentSynchronizerListeners
import com.jetbrains.rd.ide.document.shiftOnePoint
import com.jetbrains.rd.ide.model.DocOffsetAndVirtualModel
import com.jetbrains.rd.ide.model.RdCaret
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdCaretStateChange
import com.jetbrains.rd.ide.model.RdCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdEditorChange
import com.jetbrains.rd.ide.model.RdInitialCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdSelection
import com.jetbrains.rd.ide.model.RdSelectionChangeBase
import com.jetbrains.rd.tracing.SyncEventsLogger
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.diagnostics.CaretMovementTracker
import com.jetbrains.rdclient.diagnostics.ConflictTracker
import com.jetbrains.rdclient.editors.toEditorOrNull

class FrontendRebaseSession private constructor (
  private val conflictTracker: ConflictTracker,
  private val caretMovementTracker: CaretMovementTracker?
) : DocumentSynchronizerListener {
  companion object {

    private val logger: Logger = logger<FrontendRebaseSession>()

    /**
     * The listener is removed in `finally`, so a throwing action never leaves the session
     * subscribed. Reporting happens only after removal, so no further changes reach the history
     * during it.
     */
    internal inline fun using(clientAppSession: ClientAppSession,
                     sessionType: SyncEventsLogger.RebaseSessionType,
                     action: (FrontendRebaseSession) -> Unit) {
      val conflictTracker = ConflictTracker(sessionType)
      val caretMovementTracker = CaretMovementTracker()
      // The same tracker instances are passed into the session so that the reports in `finally`
      // cover whatever the action tracked through it.
      val rebaseSession = createEmpty(sessionType, conflictTracker, caretMovementTracker)
      try {
        DocumentSynchronizerListeners.getInstance(clientAppSession).addListener(rebaseSession)
        action(rebaseSession)
      } finally {
        DocumentSynchronizerListeners.getInstance(clientAppSession).removeListener(rebaseSession)
        // Caret movements are handed to the conflict tracker before its summary is reported.
        caretMovementTracker.reportAllMovements(conflictTracker)
        conflictTracker.reportSummary()
      }
    }

    /**
     * The default leaves out the caret tracker, which makes `beforeApply` a no-op for sessions
     * created this way.
     */
    internal fun createEmpty(sessionType: SyncEventsLogger.RebaseSessionType = SyncEventsLogger.RebaseSessionType.OTHER,
                    conflictTracker: ConflictTracker = ConflictTracker(sessionType),
                    caretMovementTracker: CaretMovementTracker? = null
    ): FrontendRebaseSession =
      FrontendRebaseSession(conflictTracker, caretMovementTracker)
  }

  /**
   * Maps anchor -> the latest [history] index.
   * So rebasing can use all patches after this index to shift offsets.
   */
  private val pointers = mutableMapOf<Any, Int>()

  /**
   * Holds every change in arrival order, mixed across documents, and is never trimmed during the
   * session.
   */
  private val history = mutableListOf<RdDocumentChange>()

  override fun change(change: RdDocumentChange) {
    history += change
  }

  /**
   * Feeds `shiftOnePoint` every change after the anchor's recorded index that belongs to the
   * anchor's document. Example: the anchor was recorded at index 2 and the history holds 5
   * entries, so entries 3 and 4 are applied if they match the document. An unrecorded anchor logs
   * an error and returns the offset unchanged.
   */
  private fun replay(anchor: RdPatchItem, offset: Int): Int {
    val index = pointers[anchor]
    if (index == null) {
      // Note that document changes should be recorded via `change` callback, not `record`.
      // That's why such errors should be LOG.error.
      logger.error("Can not find anchor patch item in the history: ${printToString(anchor)}")
      return offset
    }

    // Only document changes and editor changes carry a document id; any other anchor type throws.
    val documentId = when (anchor) {
      is RdDocumentChangeBase -> anchor.documentId
      is RdEditorChange -> anchor.editorId.documentId
      else -> error("Unknown anchor: ${printToString(anchor)}")
    }
    val changes = history.withIndex()
      .filter { (i, change) -> i > index && change.documentId == documentId }
      .map { it.value }

    val newOffset = shiftOnePoint(changes, offset)
    // An unchanged offset returns early, so only real shifts are traced.
    if (newOffset == offset) return offset

    logger.trace("Offset was rebased: $offset -> $newOffset for change ${anchor::class.java.simpleName}")
    return newOffset
  }

  /**
   * Only the offset is shifted; the virtual delta and the lean flag are copied as they are.
   */
  private fun replay(anchor: RdPatchItem, offsetAndVirtual: DocOffsetAndVirtualModel): DocOffsetAndVirtualModel {
    val shiftOffset = replay(anchor, offsetAndVirtual.offset)
    return DocOffsetAndVirtualModel(shiftOffset, offsetAndVirtual.virtualDelta, offsetAndVirtual.logicalLeansForward)
  }

  fun replay(change: RdDocumentChange): RdDocumentChange {
    // A whole-text replacement is returned untouched, since its offsets are not positions inside
    // the older text.
    if (change.isWholeTextReplaced == true) return change

    val offset = replay(change, change.offset)
    val moveOffset = replay(change, change.moveOffset)
    // The old document length goes through the same point shift as the offsets.
    val oldDocumentLength = replay(change, change.oldDocumentLength)

    return RdDocumentChange(offset, moveOffset, change.newText, change.oldText, change.modificationKind, oldDocumentLength,
                            change.text, change.isWholeTextReplaced, change.documentId)
  }

  /**
   * Replays a [change] supposing that the [Caret.getOffset]'s and [Selection.getStart]/[Selection.getEnd]'s in the [change] are up to date.
   * Assuming that the [change] is the latest action (so no further rebase needed).
   */
  fun replay(change: RdSelectionChangeBase): RdSelectionChangeBase {
    // Each variant is rebuilt with shifted caret states and its editor id kept; any other subtype
    // throws.
    return when (change) {
      is RdCaretStateChange -> RdCaretStateChange(
        replay(change, change.oldState),
        replay(change, change.newState),
        change.editorId
      )
      is RdCaretStateSnapshot -> RdCaretStateSnapshot(
        replay(change, change.state),
        change.editorId
      )
      is RdInitialCaretStateSnapshot -> RdInitialCaretStateSnapshot(
        replay(change, change.state),
        change.editorId
      )
      else -> error("Unsupported selection change: ${this}")
    }
  }

  /**
   * Caret ids and the primary caret id are kept. Each caret offset and each selection bound is
   * shifted on its own against the same anchor.
   */
  private fun replay(anchor: RdPatchItem, caretState: RdCaretState): RdCaretState = RdCaretState(
    caretState.primaryCaretId,
    caretState.carets.map { caret ->
      RdCaret(
        caret.id,
        replay(anchor, caret.offset),
        RdSelection(
          replay(anchor, caret.selection.start),
          replay(anchor, caret.selection.end)
        )
      )
    }
  )

  /**
   * Remember the [anchor] of a change to rebase selection changes supposing that all
   * the positions in it are up to date (i.e. no further rebase needed).
   */
  fun record(anchor: RdPatchItem) {
    // Points at the last change seen so far, or -1 on an empty history, so that `replay` counts
    // only changes that arrive afterwards.
    pointers[anchor] = history.size - 1
  }

  /**
   * Registers with the caret tracker each editor targeted by a selection change in the patches.
   * Editors that cannot be resolved or are disposed are skipped.
   */
  fun beforeApply(patches: List<RdPatchItem>) {
    if (caretMovementTracker == null) {
      return
    }

    val selectionChanges = patches.filterIsInstance<RdSelectionChangeBase>()
    for (change in selectionChanges) {
      val editor = change.editorId.toEditorOrNull() ?: continue
      if (!editor.isDisposed) {
        caretMovementTracker.trackEditor(editor)
      }
    }
  }

  fun trackConflict(request: FrontendAsyncRequest?, conflicts: Int) {
    conflictTracker.trackConflict(request, conflicts)
  }

  fun trackRestoredChanges(count: Int) {
    conflictTracker.trackRestoredChanges(count)
  }
}
