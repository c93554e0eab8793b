package com.jetbrains.rider.cpp.debugger

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rider.model.ResolveLocalSymbolResult
import com.jetbrains.rider.model.psiDebuggerHostModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import javax.swing.SwingUtilities

/** The Variables view keeps the locals declared before the caret, `this` first, in declaration order. */
class FilterLocalVariablesTest {
  @Test
  fun localsDeclaredBeforeTheCaretAreKeptInDeclarationOrder() {
    Host.start()
    val dir = Files.createTempDirectory("locals")
    Files.writeString(dir.resolve("a.cpp"), "void S::f() {\n  int d = 1;\n  int a = 2;\n  // caret\n  int b = 3;\n}\n")
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!
    val document = FileDocumentManager.getInstance().getDocument(file)!!
    val session = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    SwingUtilities.invokeAndWait { FrontendDocumentHost.getInstance(session).bindDocument(document) }

    // the backend answers with each variable's declaration offset; `c` it cannot resolve
    val declarations = mapOf("d" to document.text.indexOf("int d"), "a" to document.text.indexOf("int a"), "b" to document.text.indexOf("int b"))
    project.solution.psiDebuggerHostModel.resolveLocalSymbol.set { _, arg -> RdTask.fromResult(declarations[arg.name]?.let { ResolveLocalSymbolResult(it) }) }

    val process = object : XDebugProcess(XDebugSessionImpl(project, null)) {}
    val caret = document.text.indexOf("// caret")
    val position = object : XSourcePosition {
      override fun getLine() = document.getLineNumber(caret)
      override fun getOffset() = caret
      override fun getFile(): VirtualFile = file
    }
    val vars = listOf("b", "a", "c", "this", "d").map { LLValue(it, "int") }

    val shown = runBlocking { RiderCppDebuggerTypesHelper(process).filterLocalVariables(vars, position, Lifetime.Eternal) }

    // b is declared after the caret; the unresolved c stays (the registry key is off) just after `this`
    assertEquals(listOf("this", "c", "d", "a"), shown.map { it.name })
    assertFalse(vars.single { it.name == "c" }.isValid)
  }
}
