package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.FilePathsTimestampModel
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rdclient.client.LocalProtocol
import kotlinx.coroutines.runBlocking
import com.jetbrains.rider.document.openBoundEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import stubs.host.psi.LanguageSupport
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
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

  @Test
  fun expandingAGroupWithBackendActionsAsksTheBackendForThem() {
    Host.start()
    val interceptor = Host.extensions<ActionUpdaterInterceptor>("com.intellij.actionUpdaterInterceptor", null)
      .single { it is FrontendActionUpdateInterceptor }
    val child = object : AnAction() { override fun actionPerformed(e: AnActionEvent) {} }
    val group = DefaultActionGroup(child)
    val disposable = Disposer.newDisposable()
    Host.registerExtension("com.intellij.rdclient.actionProvider", object : ActionProvider {
      override fun getAction(backendActionId: String, actionEvent: AnActionEvent?): AnAction? = null
      override fun getAction(model: ActionRegistrationModel): AnAction? = null
      override fun getId(action: AnAction): String? = if (action === group) "Backend.Group" else null
    }, disposable)
    val asked = mutableListOf<String>()
    LocalProtocol.instance.asyncActionsModel.expand.set(null, null) { asked += it.actionId; AsyncActionGroupExpandResponse(listOf(), listOf(), listOf()) }
    val connected = LocalProtocol.instance.wire.connected as Property<Boolean>
    connected.set(true)
    try {
      val context = DataContext { null }
      val event = AnActionEvent.createFromDataContext("MainMenu", Presentation(), context)
      val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SuspendingUpdateSession::class.java)) { _, _, _ -> null } as SuspendingUpdateSession
      val children = runBlocking {
        interceptor.expandActionGroup(group, context, "MainMenu", ActionUiKind.MAIN_MENU, PresentationFactory(), session) {
          interceptor.getGroupChildren(group, event) { group.getChildren(event) }.toList()
        }
      }
      assertEquals(listOf(child), children)
      assertEquals(listOf("Backend.Group"), asked)
    }
    finally {
      connected.set(false)
      Disposer.dispose(disposable)
    }
  }
}
