package com.intellij.platform.execution.frontend.split

import com.intellij.execution.impl.ConsoleTokenUtil
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.command.undo.UndoUtil
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.platform.execution.frontend.split.configurations.ThinClientRunContentHost
import com.jetbrains.rd.ide.model.ConsoleContentTypeHighlighterExtension
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rd.ide.model.DefaultHighlighterModel
import com.jetbrains.rdclient.daemon.FrontendHighlighterExtensionHandler
import com.jetbrains.thinclient.services.ThinClientPermissionHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import javax.swing.SwingUtilities

class ConsoleTest {
  private class Highlighter(private val document: Document) : UserDataHolderBase(), RangeHighlighterEx {
    override fun getId() = 1L
    override fun getStartOffset() = 0
    override fun getEndOffset() = document.textLength
    override fun getDocument() = document
  }

  /** A frontend console over a backend text control: no undo, typing only with write access, output types kept. */
  @Test
  fun theFrontendConsoleTypesOnlyWithWriteAccessAndKeepsOutputTypes() {
    Host.start()
    val project = Host.openProject(Files.createTempDirectory("console"))
    val console = ThinClientRunContentHost.createTextControlConsole(project, null)
    val editor = console.editor
    val document = editor.document
    assertTrue(UndoUtil.isUndoDisabledFor(document))

    val permissions = ThinClientPermissionHost.getInstance()
    try {
      permissions.writeAccess = false
      SwingUtilities.invokeAndWait { console.type(editor, "ls") }
      assertEquals("", document.text)
      permissions.writeAccess = true
      SwingUtilities.invokeAndWait { console.type(editor, "ls") }
      assertEquals("ls", document.text)
    }
    finally {
      permissions.writeAccess = true
    }

    val highlighter = Highlighter(document)
    val model = DefaultHighlighterModel(null, false, false, false, false, 0, false, null, false, false, false, null, null, 1, HighlighterProperties(""), 0, 2)
    FrontendHighlighterExtensionHandler.processAll(highlighter, model, listOf(ConsoleContentTypeHighlighterExtension("ERROR_OUTPUT")))
    assertSame(ConsoleViewContentType.ERROR_OUTPUT, ConsoleTokenUtil.getTokenType(highlighter))
  }
}
