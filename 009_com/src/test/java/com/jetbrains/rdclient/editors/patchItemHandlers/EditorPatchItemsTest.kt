package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.DocOffsetAndVirtualModel
import com.jetbrains.rd.ide.model.RdCaret
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdCaretStateChange
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchEditorVersion
import com.jetbrains.rd.ide.model.RdSelection
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.putEditorSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.patches.FrontendRdPatchHandlerRegistry
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.PatchItemOperationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files

/** The backend's caret and editor-version patch items, applied through the registered patch item handlers. */
class EditorPatchItemsTest {
  private val session = run { Host.start(); ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication()) }
  private val id = TextControlId(object : RdDocumentId() {}, "local", TextControlLocation.EditorTab)
  private val registry = FrontendRdPatchHandlerRegistry.getInstance()
  private val emptyPatch = RdPatch(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

  private fun openBoundEditor(): Pair<Editor, EditorSynchronizer> {
    val dir = Files.createTempDirectory("patches")
    Files.writeString(dir.resolve("a.cpp"), "int value = 42;\n")
    val project = Host.openProject(dir)
    val editor = Typing.openEditor(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!)
    val model = TextControlModel()
    FrontendTextControlHost.getInstance(session).bind(Lifetime.Eternal, id, model, editor)
    val synchronizer = EditorSynchronizer(Lifetime.Eternal, session, editor, id, model)
    putEditorSynchronizer(editor, synchronizer)
    return editor to synchronizer
  }

  private fun state(offset: Int, selectionStart: Int = offset, selectionEnd: Int = offset): RdCaretState {
    fun at(o: Int) = DocOffsetAndVirtualModel(o, 0, false)
    return RdCaretState(7, listOf(RdCaret(7, at(offset), RdSelection(at(selectionStart), at(selectionEnd)))))
  }

  private fun context(operation: PatchItemOperationType, rebase: FrontendRebaseSession? = null) =
    if (rebase == null) FrontendRdPatchHandlerContext(session, emptyPatch, null, operation)
    else FrontendRdPatchHandlerContext(session, emptyPatch, null, operation, rebase)

  @Test
  fun caretChangesArePerformedRolledBackAndRedone() {
    val (editor, synchronizer) = openBoundEditor()
    val change = RdCaretStateChange(state(0), state(4, 4, 9), id)

    registry.apply(listOf(change), context(PatchItemOperationType.Perform))
    assertEquals(4, editor.caretModel.primaryCaret.offset)
    assertEquals("value", editor.selectionModel.selectedText)

    val rebase = context(PatchItemOperationType.Rollback).rebaseSession
    registry.apply(listOf(change), context(PatchItemOperationType.Rollback, rebase))
    assertEquals(0, editor.caretModel.primaryCaret.offset)

    registry.apply(listOf(change), context(PatchItemOperationType.Redo, rebase))
    assertEquals(4, editor.caretModel.primaryCaret.offset)

    // soft steps leave the carets and only move the frontend's editor version on
    val before = synchronizer.version as RdEditorVersion
    registry.apply(listOf(RdCaretStateChange(state(4), state(12), id)), context(PatchItemOperationType.SoftPerform))
    assertEquals(4, editor.caretModel.primaryCaret.offset)
    assertEquals(before.slave + 1, (synchronizer.version as RdEditorVersion).slave)
  }

  @Test
  fun aPatchMadeAtAnotherEditorVersionIsRejectedAndARollbackResetsTheVersion() {
    val (_, synchronizer) = openBoundEditor()
    synchronizer.resetVersion(RdEditorVersion(3, 5))
    assertTrue(registry.validate(listOf(RdPatchEditorVersion(RdEditorVersion(3, 5), id)), context(PatchItemOperationType.Perform)))
    assertFalse(registry.validate(listOf(RdPatchEditorVersion(RdEditorVersion(3, 4), id)), context(PatchItemOperationType.Perform)))

    registry.update(listOf(RdPatchEditorVersion(RdEditorVersion(2, 0), id)), context(PatchItemOperationType.Perform))
    assertEquals(RdEditorVersion(3, 5), synchronizer.version)
    registry.update(listOf(RdPatchEditorVersion(RdEditorVersion(2, 0), id)), context(PatchItemOperationType.Rollback))
    assertEquals(RdEditorVersion(2, 0), synchronizer.version)
  }
}
