package com.intellij.cwm.plugin

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.driver.RobotHostServiceImpl
import com.intellij.cwm.plugin.markdown.MarkdownBackendFileEditorModelCreator
import com.intellij.cwm.plugin.notebooks.BackendNotebookFileEditorModelCreator
import com.intellij.notebooks.ui.editor.actions.command.mode.NotebookEditorMode
import com.intellij.notebooks.ui.editor.actions.command.mode.NotebookEditorModeListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FileEditorPolicyModel
import com.jetbrains.rd.ide.model.FileEditorProviderModel
import com.jetbrains.rd.ide.model.LxRobotEvent
import com.jetbrains.rd.ide.model.NotebookFileEditorModel
import com.jetbrains.rd.ide.model.TextFileEditorModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.fileEditors.BackendFileEditorModelCreator
import org.intellij.plugins.markdown.ui.preview.MarkdownSplitEditorProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import java.nio.file.Path

class RemoteEditorsTest {
  private val dir: Path = Files.createTempDirectory("cwmPlugin")
  private val project = Host.openProject(dir)
  private val session = object : ClientProjectSession {
    override fun getProject(): Project = this@RemoteEditorsTest.project
    override fun getClientId(): ClientId = ClientId.localId
  }
  private val creators = Host.extensions<BackendFileEditorModelCreator>("com.jetbrains.rdserver.fileEditorModelCreator", null)

  private fun file(name: String, text: String): VirtualFile =
    LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text))!!

  @Test
  fun markdownSplitEditorIsShownThroughItsTextEditor() {
    val file = file("README.md", "# Title\n")
    val provider = MarkdownSplitEditorProvider()
    val accepting = creators.filter { it.accept(session, file, provider) }
    assertTrue(accepting.single() is MarkdownBackendFileEditorModelCreator)

    val splitEditor = provider.createEditor(project, file)
    val model = accepting.single().createModel(session, LifetimeDefinition(), FileEditorWithProvider(splitEditor, provider)) as TextFileEditorModel
    val inner = (splitEditor as org.intellij.plugins.markdown.ui.preview.MarkdownEditorWithPreview).textEditor.editor
    assertEquals(inner.getTextControlId(), model.textControlId)
    assertEquals(FileEditorProviderModel(provider.editorTypeId, FileEditorPolicyModel.HIDE_DEFAULT_EDITOR), model.provider)
  }

  @Test
  fun clientSwitchOfNotebookModeSetsTheEditorsModeWhileTheModelLives() {
    val file = file("cells", "print(1)\n")
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project)
    val provider = object : FileEditorProvider {
      override fun accept(project: Project, file: VirtualFile) = true
      override fun createEditor(project: Project, file: VirtualFile): FileEditor = TextEditorImpl(project, file, editor)
      override fun getEditorTypeId() = "notebook"
    }
    val seen = ArrayList<NotebookEditorMode>()
    val disposable = Disposer.newDisposable()
    ApplicationManager.getApplication().messageBus.connect(disposable).subscribe(NotebookEditorModeListener.TOPIC, object : NotebookEditorModeListener {
      override fun onModeChange(editor: Editor, mode: NotebookEditorMode) { seen += mode }
    })
    val creator = creators.single { it is BackendNotebookFileEditorModelCreator }
    val lifetime = LifetimeDefinition()
    val model = creator.createModel(session, lifetime, FileEditorWithProvider(provider.createEditor(project, file), provider)) as NotebookFileEditorModel
    assertEquals(editor.getTextControlId(), model.textControlId)

    model.editMode.set(true)
    model.editMode.set(true)
    lifetime.terminate()
    model.editMode.set(false)
    Disposer.dispose(disposable)
    assertEquals(listOf(NotebookEditorMode.COMMAND, NotebookEditorMode.EDIT), seen)
  }

  @Test
  fun robotEventIsPlayedByTheClientAndItsFailureReachesTheDriver() {
    val robot = RobotHostServiceImpl(session.appSession)
    val played = ArrayList<LxRobotEvent>()
    robot.luxRobotModel.robotEvent.set { _, event -> played += event; RdTask.fromResult(Unit) }
    val event = LxRobotEvent()
    robot.sendEvent(event)
    assertSame(event, played.single())

    robot.luxRobotModel.robotEvent.set { _, _ -> RdTask.faulted(IllegalStateException("no window to click")) }
    try {
      robot.sendEvent(LxRobotEvent())
      fail("the client's failure is not passed on")
    }
    catch (e: IllegalStateException) {
      assertEquals("no window to click", e.message)
    }
  }
}
