package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.document.ProtocolDocumentHost
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.platform.rdProjectId
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The editors of one client, by the ids under which the client shows them, each with its synchronizer. */
class BackendEditorHost private constructor(private val session: ClientAppSession) {
  /** Keeps one editor in step with the client's. */
  class EditorSynchronizer(val id: TextControlId, val editor: Editor) {
    val textControlId: TextControlId get() = id

    /** Sends the caret state the editor starts with; the stand-in host has no client to send it to. */
    fun sendInitialCaretState() {}
  }

  private val synchronizers = ConcurrentHashMap<TextControlId, EditorSynchronizer>()

  fun tryGetSynchronizer(id: TextControlId): EditorSynchronizer? = synchronizers[id]

  /** Shows [editor] to this client: the id it is bound under, made with its synchronizer the first time. */
  fun bindEditor(editor: Editor): TextControlId = synchronized(synchronizers) {
    synchronizers.values.firstOrNull { it.editor === editor }?.let { return it.id }
    val id = TextControlId(documentIds.createId(editor.document), session.clientId.value, TextControlLocation.EditorTab, editor.project?.rdProjectId)
    synchronizers[id] = EditorSynchronizer(id, editor)
    id
  }

  companion object {
    private val instances = WeakHashMap<ClientAppSession, BackendEditorHost>()
    private val documentIds = object : ProtocolDocumentHost {}

    @JvmStatic fun getInstance(session: ClientAppSession): BackendEditorHost =
      synchronized(instances) { instances.getOrPut(session) { BackendEditorHost(session) } }

    /** The synchronizer of [editor] in whichever client's host shows it, or null. */
    @JvmStatic fun getSynchronizer(editor: Editor): EditorSynchronizer? =
      synchronized(instances) { instances.values.toList() }.firstNotNullOfOrNull { host -> host.synchronizers.values.firstOrNull { it.editor === editor } }
  }
}
