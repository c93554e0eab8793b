package com.jetbrains.rider.document

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.getEditorSynchronizer
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files
import javax.swing.SwingUtilities

/** Opens [text] as a.cpp of a new project, shares its document with the backend and opens an editor bound to it. */
fun openBoundEditor(text: String): Pair<ClientAppSession, Editor> {
  Host.start()
  val session = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
  val dir = Files.createTempDirectory("docsync")
  Files.writeString(dir.resolve("a.cpp"), text)
  val project = Host.openProject(dir)
  val document = Typing.openEditor(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!).document
  SwingUtilities.invokeAndWait { FrontendDocumentHost.getInstance(session).bindDocument(document) }
  val editor = EditorFactory.getInstance().createEditor(document, project)
  // the editor is bound once its project is open, off the creating thread
  val deadline = System.currentTimeMillis() + 5000
  while (editor.getEditorSynchronizer() == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
  return session to editor
}
