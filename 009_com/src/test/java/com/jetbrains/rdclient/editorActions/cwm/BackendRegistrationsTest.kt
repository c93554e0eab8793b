package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.jetbrains.rd.ide.model.FilePathsTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rider.document.openBoundEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import stubs.host.psi.LanguageSupport
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files

/** As the host reaches them: typing, completion and action timestamps go through 009's registrations. */
class BackendRegistrationsTest {
  private fun logged(block: () -> Unit): String {
    val err = System.err
    val buffer = ByteArrayOutputStream()
    System.setErr(PrintStream(buffer, true))
    try { block() } finally { System.setErr(err) }
    return buffer.toString()
  }

  @Test
  fun typingGoesThroughTheRawTypedHandlerToLocalTypingWithoutBackend() {
    val dir = Files.createTempDirectory("rawTyping")
    Files.writeString(dir.resolve("a.cpp"), "int x = ;")
    val editor = Typing.openEditor(Host.openProject(dir), LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!)
    editor.caretModel.moveToOffset(8)
    System.setProperty("rdclient.patch.engine.enabled", "true")
    Logger.getInstance(FrontendAsyncRawTypedHandler::class.java).setLevel(LogLevel.TRACE)
    val log = try { logged { Typing.type(editor, '1') } } finally { System.clearProperty("rdclient.patch.engine.enabled") }
    assertTrue(log, log.contains("Execute default handler :: charTyped=`1`"))
    assertEquals("int x = 1;", editor.document.text)
  }

  @Test
  fun completionAsksTheBackend() {
    val (_, editor) = openBoundEditor("int value = 42;\n")
    val project = editor.project!!
    val file = ReadAction.compute<_, Throwable> {
      PsiManager.getInstance(project).findFile(PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!.virtualFile)!!
    }
    val log = logged { ReadAction.run<Throwable> { LanguageSupport.complete(file, 4, editor) } }
    assertTrue(log, log.contains("No backend to complete with"))
  }

  @Test
  fun actionsCarryThePathsOfTheSelectedFiles() {
    val dir = Files.createTempDirectory("stamps")
    Files.writeString(dir.resolve("a.cpp"), "")
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!
    val values = mapOf(PlatformDataKeys.SELECTED_ITEMS.name to arrayOf<Any>(), CommonDataKeys.VIRTUAL_FILE_ARRAY.name to arrayOf(file, file))
    val set = ActionTimestampModelProvider.createTimestampModelSet("Delete", DataContext { values[it] }, false)
    assertTrue(FilePathsTimestampModel(listOf(file.path)) in set.timestamps)
  }
}
