/*
 * Chooses the request to send to the backend for an editor action. It runs the action's handler on
 * the frontend while recording the document changes it makes. createRequest first saves the caret
 * and the document length, then may exit early based on shouldExecuteLocally and the list of
 * actions that must not run speculatively. After recording, it compares state before and after to
 * pick a phantom, frontend-only or regular call request, or none. The editor markers
 * EXECUTE_ON_FRONTEND and READONLY_FILE_KEY are shared state: they are reset before the handler
 * runs, the handler may set them, and they are read afterwards.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.impl.CopiedFromEmptySelectionPasteMode
import com.intellij.openapi.editor.impl.EditorCopyPasteHelperImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.lang.ProtocolLanguageManager
import com.jetbrains.rdclient.editorActions.cwm.EditorActionCommandInfo
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler
import com.jetbrains.rdclient.editorActions.cwm.FrontendCallEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.FrontendOnlyCallEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.PhantomCallEditorActionRequest
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rdclient.requests.FrontendSpeculativeRequestRecordingListener
import com.jetbrains.rider.rdclient.languages.assists.EXECUTE_ON_FRONTEND

class RiderCallEditorActionRequestFactory(private val session: ClientAppSession) :
    FrontendAsyncEditorActionHandler.CallEditorActionRequestFactory {
    /**
     * Action ids checked before recording; for protocol languages these produce a phantom request
     * without running the handler here.
     */
    val speculativeExecutionNotAllowed: List<String> = listOf(
        IdeActions.ACTION_EDITOR_CODE_BLOCK_START,
        IdeActions.ACTION_EDITOR_CODE_BLOCK_END,
        IdeActions.ACTION_EDITOR_CODE_BLOCK_START_WITH_SELECTION,
        IdeActions.ACTION_EDITOR_CODE_BLOCK_END_WITH_SELECTION,
        "EditorStartNewLineBefore",
        IdeActions.ACTION_EDITOR_SELECT_WORD_AT_CARET,
        "EditorUnSelectWord",
        IdeActions.ACTION_MOVE_STATEMENT_UP_ACTION,
        IdeActions.ACTION_MOVE_STATEMENT_DOWN_ACTION,
        "MoveElementLeft",
        "MoveElementRight",
        IdeActions.ACTION_EDITOR_INDENT_SELECTION,
        IdeActions.ACTION_EDITOR_UNINDENT_SELECTION,
        IdeActions.ACTION_COMMENT_LINE,
        IdeActions.ACTION_COMMENT_BLOCK
    )

    override suspend fun createRequest(
        editor: Editor,
        editorId: TextControlId,
        frontendActionId: String,
        caret: Caret?,
        baseHandler: EditorActionHandler,
        dataContext: DataContext
    ): FrontendAsyncRequest? {
        // Snapshot taken before the handler runs, so the comparisons after recording can tell
        // whether the action only moved the caret.
        val oldCaret = editor.caretModel.primaryCaret
        val oldCaretOffset = oldCaret.offset
        val oldCaretLogicalPosition = oldCaret.logicalPosition
        val oldCaretVisualPosition = oldCaret.visualPosition
        val beforeTextLength = editor.document.textLength

        // Created before the handler changes anything, and handed to whichever frontend request is
        // built from the recorded patch.
        val resetUndoHistoryToken = editor.createResetUndoHistoryToken()

        val project = editor.project
        // A var because the markers read after the handler runs can still switch it to true, but
        // never back to false.
        var executeLocally = shouldExecuteLocally(editor, caret, dataContext, frontendActionId)
        // Actions that must not run speculatively are sent without a patch in protocol-backed languages
        if (!executeLocally && project != null &&
            speculativeExecutionNotAllowed.contains(frontendActionId) &&
            !(frontendActionId == IdeActions.ACTION_EDITOR_SELECT_WORD_AT_CARET && !editor.caretModel.primaryCaret.hasSelection())
        ) {
            // Word selection at a caret with no selection is excluded above, so it still runs and
            // records a patch; the phantom request here carries no command info.
            val language = PsiUtilBase.getLanguageInEditor(editor, project)
            if (language != null && ProtocolLanguageManager.getInstance()?.isProtocolLanguage(language) == true) {
                //do not compute patch for Protocol
                return PhantomCallEditorActionRequest(frontendActionId, editorId, null)
            }
        }

        // Must run before the handler so the markers read later reflect only this action:
        // EXECUTE_ON_FRONTEND starts as the backend-frozen state and the read-only flag is
        // cleared.
        resetEditorActionFrontendExecutionMarkers(editor)

        // Returns the recorded patch together with the captured command info; the patch may be
        // null, which is handled below.
        val (patch, info) = EditorActionCommandInfo.capture {
            FrontendPatchEngineHost.getInstance(session).engine.recordChanges(
                "RiderCallEditorActionRequestFactory::createRequest"
            ) {
                FrontendSpeculativeRequestRecordingListener.withListener(session) {
                    baseHandler.execute(editor, caret, dataContext)
                }
            }
        }

        //by examining context we figure out the state AFTER action execution
        if (!executeLocally) {
            // Read only after the handler ran, so a handler or a read-only document or file can
            // force frontend execution.
            val file = FileDocumentManager.getInstance().getFile(editor.document)
            val isReadonlyFile = !editor.document.isWritable || file?.getUserData(READONLY_FILE_KEY) == true
            val handlerForcedExecutionOnFrontend = editor.getUserData(EXECUTE_ON_FRONTEND) == true || isReadonlyFile
            executeLocally = handlerForcedExecutionOnFrontend
        }

        // With nothing recorded, local execution needs no request at all (null), while backend
        // execution still sends a phantom request with the command info.
        if (patch == null) {
            return if (executeLocally) null else PhantomCallEditorActionRequest(frontendActionId, editorId, info)
        }

        if (executeLocally)
            return FrontendOnlyCallEditorActionRequest(
                patch,
                editorId,
                frontendActionId,
                session,
                resetUndoHistoryToken,
                info
            )

        // Example: offset 10 before and after, length 200 before and after, logical line changed
        // from 3 to 4 gives a frontend-only request; length 200 becoming 201 gives a regular call
        // request.
        val newCaret = editor.caretModel.primaryCaret
        val newCaretOffset = editor.caretModel.primaryCaret.offset
        val offsetChanged = oldCaretOffset != newCaretOffset
        val newCaretLogicalPosition = newCaret.logicalPosition
        val newCaretVisualPosition = newCaret.visualPosition
        val afterTextLength = editor.document.textLength

        val logicalPositionChanged = oldCaretLogicalPosition != newCaretLogicalPosition
        val documentChanged = beforeTextLength != afterTextLength
        val visualPositionChanged = oldCaretVisualPosition != newCaretVisualPosition
        // True only when the caret position changed while both the offset and the text length
        // stayed the same.
        val documentAndCaretOffsetUnchanged =
            (logicalPositionChanged || visualPositionChanged) && !documentChanged && !offsetChanged

        return if (documentAndCaretOffsetUnchanged) {
            FrontendOnlyCallEditorActionRequest(
                patch,
                editorId,
                frontendActionId,
                session,
                resetUndoHistoryToken,
                info
            )
        } else {
            FrontendCallEditorActionRequest(
                patch,
                editorId,
                frontendActionId,
                session,
                resetUndoHistoryToken,
                info
            )
        }
    }

    private fun resetEditorActionFrontendExecutionMarkers(editor: Editor) {
        // Seeds the marker with the frozen state, so a frozen backend already forces frontend
        // execution after the handler runs.
        editor.putUserData(EXECUTE_ON_FRONTEND, isBackendFrozen())
        editor.putUserData(READONLY_FILE_KEY, null)
    }


    /**
     * Decides whether the action with [actionId] is executed on the frontend only.
     */
    private fun shouldExecuteLocally(
        editor: Editor,
        caret: Caret?,
        dataContext: DataContext,
        actionId: String
    ): Boolean {
        // Multiple carets, an explicit editor flag or a frozen backend each force local execution
        // before the action id is considered.
        val isMultiCaret = editor.caretModel.caretCount > 1
        val forceLocalExecution = editor.getUserData(ActionPlaces.EXECUTE_EDITOR_ACTION_ON_FRONTEND) == true

        if (isMultiCaret || forceLocalExecution || isBackendFrozen()) return true

        return when (actionId) {
            // Caret moves left and right always run on the frontend once the checks above have
            // passed.
            IdeActions.ACTION_EDITOR_LEFT,
            IdeActions.ACTION_EDITOR_RIGHT -> {
                true
            }
            IdeActions.ACTION_EDITOR_COPY -> shouldExecuteCopyEditorActionLocally(caret, dataContext)
            IdeActions.ACTION_EDITOR_PASTE -> shouldExecutePasteEditorActionLocally(editor)
            else -> false
        }

    }

    /**
     * EditorCopy is executed locally when the caret has no selection
     */
    private fun shouldExecuteCopyEditorActionLocally(caret: Caret?, dataContext: DataContext): Boolean =
        (caret ?: CommonDataKeys.CARET.getData(dataContext))?.hasSelection() == false

    /**
     * Check if the paste inserts an entire line above the caret and the editor has no selection
     */
    private fun shouldExecutePasteEditorActionLocally(editor: Editor): Boolean {
        // An empty clipboard means the paste is not run locally.
        val content = CopyPasteManager.getInstance().contents ?: return false
        val options = EditorCopyPasteHelperImpl.CopyPasteOptionsTransferableData.valueFromTransferable(content)
        val copiedFromEmptySelection = options.isCopiedFromEmptySelection
        // Only content copied from an empty selection uses the configured paste mode; other
        // content counts as AT_CARET, which makes the result false.
        val pasteMode = if (copiedFromEmptySelection)
            EditorCopyPasteHelperImpl.getCopiedFromEmptySelectionPasteMode()
        else
            CopiedFromEmptySelectionPasteMode.AT_CARET

        return pasteMode == CopiedFromEmptySelectionPasteMode.ENTIRE_LINE_ABOVE_CARET &&
                !editor.selectionModel.hasSelection()
    }

    /**
     * Queried on each call, so the answer follows the tracker's current state for this session.
     */
    private fun isBackendFrozen() = RiderPatchEngineBackendIsFrozenTracker.getInstance(session).isBackendFrozen
}
