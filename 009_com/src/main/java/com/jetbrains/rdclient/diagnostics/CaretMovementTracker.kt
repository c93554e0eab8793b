package com.jetbrains.rdclient.diagnostics

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.tracing.SyncEventsLogger
import com.jetbrains.rdclient.document.getEditorSynchronizer

/**
 * Monitors caret position changes in [Editor] instances.
 *
 * Captures the initial caret state on [trackEditor] and logs any delta via
 * [SyncEventsLogger], using the context of a [ConflictTracker], when [reportAllMovements] is invoked.
 */
internal class CaretMovementTracker {
    /**
     * Keyed by editor instance; entries live only until reportAllMovements clears them, so
     * disposed editors are not kept past one report.
     */
    private val originalCaretPositions = mutableMapOf<Editor, CaretPosition>()

    /** Records the current caret position for [editor] if not already tracked. */
    fun trackEditor(editor: Editor) {
        val currentCaret = editor.caretModel.primaryCaret

        val editorSynchronizer = editor.getEditorSynchronizer()
        val editorVersion = editorSynchronizer?.version as? RdEditorVersion
        // False when the editor has no synchronizer or its version is not an RdEditorVersion,
        // since null == -1 is false.
        val isInitial = editorVersion?.caretModelVersion == -1

        // putIfAbsent keeps the first snapshot, so repeated tracking within one session never
        // moves the baseline.
        originalCaretPositions.putIfAbsent(editor, CaretPosition(
            isInitial,
            currentCaret.offset,
            currentCaret.logicalPosition
        ))
    }

    /** Logs all caret movements since tracking began and clears internal state. */
    fun reportAllMovements(conflictTracker: ConflictTracker) {
        // Only the primary caret is compared; secondary carets are ignored.
        originalCaretPositions.forEach { (editor, originalPosition) ->
            if (editor.isDisposed) return@forEach
            val editorCaretModel = editor.caretModel
            val currentCaret = editorCaretModel.primaryCaret
            val currentOffset: Int = currentCaret.offset
            val currentLogicalPosition = currentCaret.logicalPosition

            // Compared by logical position, so an offset-only change with the same line and column
            // is not logged.
            if (originalPosition.logicalPosition != currentLogicalPosition) {
                // Absolute deltas: moving from offset 120 to 95 reports 25, the same as moving
                // forward.
                val offsetDelta = Math.abs(currentOffset - originalPosition.offset)

                val lineChange = Math.abs(currentLogicalPosition.line - originalPosition.logicalPosition.line)
                val columnChange = Math.abs(currentLogicalPosition.column - originalPosition.logicalPosition.column)

                SyncEventsLogger.logCaretChange(
                    originalPosition.isInitial,
                    offsetDelta,
                    lineChange,
                    columnChange,
                    conflictTracker.sessionType,
                    conflictTracker.primaryConflict?.requestType,
                    conflictTracker.primaryConflict?.actionId,
                    editor.virtualFile?.fileType)
            }
        }
        // Cleared even for skipped disposed editors, so the next session starts from an empty map.
        originalCaretPositions.clear()
    }

    /**
     * Immutable snapshot of caret position at the moment of first tracking.
     *
     * @param isInitial Whether the editor's caret model version was still the initial one
     * @param offset Offset position in the document
     * @param logicalPosition Logical (line/column) position
     */
    private data class CaretPosition(
        val isInitial: Boolean,
        val offset: Int,
        val logicalPosition: LogicalPosition
    )
}
