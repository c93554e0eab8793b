package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdCaretStateChange
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler.CallEditorActionRequestFactory
import com.jetbrains.rdclient.editorActions.cwm.FrontendCallEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.PhantomCallEditorActionRequest
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.requests.FrontendApplyPatchRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.RequestStatus
import com.jetbrains.rider.document.openBoundEditor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.swing.SwingUtilities

/** How an editor action goes to the backend: run locally only, with the patch of its local run, or without one. */
class EditorActionRequestsTest {
  private val bound = openBoundEditor("int value = 42;\n")
  private val session = bound.first
  private val editor = bound.second
  private val id = FrontendTextControlHost.getInstance(session).getTextControlId(editor)!!
  private val factory = session.service<CallEditorActionRequestFactory>()
  private val context = DataContext { null }

  private fun handler(action: (Editor) -> Unit) = object : EditorActionHandler() {
    override fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext) = action(editor)
  }

  @Test
  fun caretMovesRunLocallyEditsCarryTheirPatchAndActionsWithoutEffectGoAsPhantoms() {
    val left = runBlocking { factory.createRequest(editor, id, "EditorLeft", null, handler { it.caretModel.moveToOffset(3) }, context) }
    assertNull(left)
    assertEquals(3, editor.caretModel.offset)

    val edit = runBlocking { factory.createRequest(editor, id, "EditorDuplicate", null, handler { it.document.insertString(0, "//") }, context) }
    val change = (edit as FrontendCallEditorActionRequest).patch!!.changes.filterIsInstance<RdDocumentChange>().single()
    assertEquals(0, change.offset)
    assertEquals("//", change.newText)

    val nothing = runBlocking { factory.createRequest(editor, id, "EditorDuplicate", null, handler { }, context) }
    assertTrue(nothing is PhantomCallEditorActionRequest)
  }

  @Test
  fun caretMovesMergedInTheQueueCompleteWithTheMergedRequest() {
    val executor = FrontendAsyncRequestExecutor.getInstance(session)
    fun move(offset: Int) = FrontendApplyPatchRequest(
      RdPatch(listOf(RdCaretStateChange(RdCaretState(0, listOf()), RdCaretState(offset, listOf()), id)), listOf(), listOf(), listOf(), listOf()),
      session, null)
    val moves = listOf(move(1), move(2), move(3))
    SwingUtilities.invokeAndWait {
      moves.forEach { executor.submitRequest(it) }
      // the backend answers every queued request
      executor.requestQueueItems().forEach { it.status = RequestStatus.COMPLETED }
    }
    assertEquals(Unit, runBlocking { withTimeoutOrNull(2000) { moves.last().await() } })
  }

  @Test
  fun aCompletionSendsThePatchItHoldsAfterARebase() {
    val initial = RdPatch(listOf(RdCaretStateChange(RdCaretState(0, listOf()), RdCaretState(3, listOf()), id)), listOf(), listOf(), listOf(), listOf())
    val request = RiderItemCompletionRequest(session, ItemCompletionData(1, '\n'), id, 5, initial, null)
    val rebased = RdPatch(listOf(), listOf(), listOf(), listOf(), listOf())
    SwingUtilities.invokeAndWait { request.softPerform(rebased) }
    assertEquals(rebased, request.createModel().initialPatch)
  }
}
