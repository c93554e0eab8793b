package com.jetbrains.rider.document

import com.jetbrains.rd.ide.model.RdInitialCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.editors.RiderPatchEngineEditorSynchronizer
import com.jetbrains.rider.requests.TrustFrontendRecoveringStrategy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A document shared with the backend, the editors bound to it, and recovery that resends their states. */
class DocumentSyncTest {
  @Test
  fun anEditorOfASharedDocumentIsBoundAndRecoveryResendsItsTextAndCarets() {
    val (session, editor) = openBoundEditor("int value = 42;\n")
    editor.caretModel.moveToOffset(4)
    assertTrue(editor.getEditorSynchronizer() is RiderPatchEngineEditorSynchronizer)
    val id = FrontendTextControlHost.getInstance(session).getTextControlId(editor)!!

    var sent: RdPatch? = null
    session.getProtocol().documentsOperationModel.requestResponseModel.resetEditorStates.set { patch -> sent = patch }
    runBlocking { TrustFrontendRecoveringStrategy(session).recover() }

    val items = sent!!.changes
    assertEquals("int value = 42;\n", items.filterIsInstance<RdResetDocumentChange>().single().text)
    val caretState = items.filterIsInstance<RdInitialCaretStateSnapshot>().single { it.editorId == id }.state
    assertEquals(4, caretState.carets.single().offset.offset)
  }
}
