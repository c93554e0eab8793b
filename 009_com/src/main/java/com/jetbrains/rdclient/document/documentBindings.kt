package com.jetbrains.rdclient.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdclient.client.getFrontendProjectSession
import java.util.concurrent.ConcurrentHashMap

/** A document's binding to one session's protocol model: its id there and its synchronizer. */
private class DocumentBinding(val id: RdDocumentId, val synchronizer: DocumentSynchronizer)

private val DOCUMENT_BINDINGS_KEY = Key.create<ConcurrentHashMap<ClientAppSession, DocumentBinding>>("FrontendDocumentBindings")

private val EDITOR_SYNCHRONIZER_KEY = Key.create<EditorSynchronizer>("FrontendEditorSynchronizer")

private fun Document.bindings(): ConcurrentHashMap<ClientAppSession, DocumentBinding> = synchronized(this) {
  getUserData(DOCUMENT_BINDINGS_KEY) ?: ConcurrentHashMap<ClientAppSession, DocumentBinding>().also { putUserData(DOCUMENT_BINDINGS_KEY, it) }
}

fun Document.putModel(session: ClientAppSession, documentId: RdDocumentId, synchronizer: DocumentSynchronizer) {
  bindings()[session] = DocumentBinding(documentId, synchronizer)
}

fun Document.removeModel(session: ClientAppSession) {
  bindings().remove(session)
}

fun Document.getDocumentId(session: ClientAppSession): RdDocumentId? = getUserData(DOCUMENT_BINDINGS_KEY)?.get(session)?.id

fun Document.getDocumentId(project: Project): RdDocumentId? = getDocumentId(project.getFrontendProjectSession().appSession)

fun Document.getDocumentSynchronizer(session: ClientAppSession): DocumentSynchronizer? = getUserData(DOCUMENT_BINDINGS_KEY)?.get(session)?.synchronizer

fun Document.getDocumentSynchronizer(project: Project): DocumentSynchronizer? = getDocumentSynchronizer(project.getFrontendProjectSession().appSession)

/** Binds [synchronizer] to [editor]; null unbinds it. */
fun putEditorSynchronizer(editor: Editor, synchronizer: EditorSynchronizer?) = editor.putUserData(EDITOR_SYNCHRONIZER_KEY, synchronizer)

fun getEditorSynchronizer(editor: Editor): EditorSynchronizer? = editor.getUserData(EDITOR_SYNCHRONIZER_KEY)

@JvmName("getEditorSynchronizerOf")
fun Editor.getEditorSynchronizer(): EditorSynchronizer? = getEditorSynchronizer(this)

@get:JvmName("editorSynchronizerProperty")
val Editor.editorSynchronizer: EditorSynchronizer? get() = getEditorSynchronizer(this)
