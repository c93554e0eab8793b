// Stand-in for the frontend's registry of editors bound to the backend by their text control ids.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ui.bedsl.extensions.UpdateFlag
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

class FrontendTextControlHost(val session: ClientAppSession) {
  private class Bound(val id: TextControlId, val model: TextControlModel, val editor: Editor)

  private val byId = ConcurrentHashMap<TextControlId, Bound>()
  private val byEditor = ConcurrentHashMap<Editor, Bound>()
  val editorIsReleasingLock = UpdateFlag()

  /** Binds [editor] under [id] for [lifetime] and tells the listeners. */
  fun bind(lifetime: Lifetime, id: TextControlId, model: TextControlModel, editor: Editor) {
    val bus = ApplicationManager.getApplication().messageBus.syncPublisher(FrontendTextControlHostListener.TOPIC)
    bus.beforeEditorBound(lifetime, id, editor)
    val bound = Bound(id, model, editor)
    byId[id] = bound
    byEditor[editor] = bound
    lifetime.onTermination { byId.remove(id); byEditor.remove(editor) }
    bus.editorBound(lifetime, session, id, model, editor)
  }

  fun getEditor(id: TextControlId): Editor? = byId[id]?.editor
  fun getEditorsIds(): Collection<TextControlId> = byId.keys
  /** The editors bound to the backend. */
  val editors: Collection<Editor> get() = byEditor.keys
  fun getTextControlId(editor: Editor): TextControlId? = byEditor[editor]?.id
  fun getTextControlModel(editor: Editor): TextControlModel? = byEditor[editor]?.model

  companion object {
    private val hosts = ConcurrentHashMap<ClientAppSession, FrontendTextControlHost>()
    @JvmStatic fun getInstance(session: ClientAppSession): FrontendTextControlHost = hosts.computeIfAbsent(session) { FrontendTextControlHost(it) }
    fun all(): Collection<FrontendTextControlHost> = hosts.values
  }
}
