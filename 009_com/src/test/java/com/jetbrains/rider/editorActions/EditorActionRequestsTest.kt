package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler.CallEditorActionRequestFactory
import com.jetbrains.rdclient.editorActions.cwm.FrontendCallEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.PhantomCallEditorActionRequest
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.document.openBoundEditor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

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
}
