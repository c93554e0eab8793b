package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.document.putEditorSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.patches.engine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Binds a project's editors to text controls of the backend. An editor is bound when the backend shares its document
 * (the document has a patch-engine synchronizer): it gets a text control id and model in the frontend's text control
 * host and a patch-engine editor synchronizer, for as long as the editor lives. An editor made before its project is
 * open waits for it.
 */
@Service(Service.Level.PROJECT)
class RiderTextControlHost(private val project: Project, private val scope: CoroutineScope) {
  private val session: ClientAppSession get() = project.getFrontendProjectSession().appSession

  /** The bound editors by their text control ids. */
  val openedEditors: MutableMap<TextControlId, Editor> = ConcurrentHashMap()

  fun editorCreated(event: EditorFactoryEvent) {
    val editor = event.editor
    val session = session
    val documentSynchronizer = editor.document.getDocumentSynchronizer(session) as? PatchEngineDocumentSynchronizer ?: return
    val lifetime = (editor as? EditorImpl)?.disposable?.createLifetime() ?: return
    val id = TextControlId(documentSynchronizer.documentId, session.clientId.value, TextControlLocation.EditorTab, project.rdProjectId)
    val model = TextControlModel()
    FrontendTextControlHost.getInstance(session).bind(lifetime, id, model, editor)
    putEditorSynchronizer(editor, RiderPatchEngineEditorSynchronizer.create(session, lifetime, id, model, editor, documentSynchronizer, session.engine))
    openedEditors[id] = editor
    lifetime.onTermination {
      openedEditors.remove(id)
      putEditorSynchronizer(editor, null)
    }
  }

  /** Hands each editor made in a project to the project's host, once the project is open. */
  class Listener : EditorFactoryListener {
    override fun editorCreated(event: EditorFactoryEvent) {
      val project = event.editor.project ?: return
      val host = project.service<RiderTextControlHost>()
      host.scope.launch { RiderTextControlHostEditorCreatedClosure(AtomicReference(project), host, event)(this) }
    }
  }
}
