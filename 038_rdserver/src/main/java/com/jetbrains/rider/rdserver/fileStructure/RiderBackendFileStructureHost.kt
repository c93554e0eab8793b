package com.jetbrains.rider.rdserver.fileStructure

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.TextEditor
import com.jetbrains.rd.ide.model.StructureTimestamp
import com.jetbrains.rd.lang.ProtocolLanguageManager
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.editors.getPsiFile
import com.jetbrains.rdclient.fileStructure.FrontendFileStructureHost
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdserver.BackendFileStructureHost
import com.jetbrains.rdserver.SelectedEditor
import com.jetbrains.rdserver.StructureViewData

/**
 * Protocol-language editors take their structure from the frontend, so calls wait until the
 * frontend tree matches the synchronized document; other editors fall through to the base
 * behaviour.
 */
class RiderBackendFileStructureHost(private val session: ClientProjectSession) : BackendFileStructureHost(session) {

  override suspend fun toolWindowStateChanged(visible: Boolean) {
    val backend = IdeBackend.getInstance(session.project)
    val codeStructure = backend.codeStructureTreeModel
    codeStructure.toolWindowVisible.set(visible)
  }

  override suspend fun getStructureViewBuilder(selectedEditor: SelectedEditor): StructureViewBuilder? {
    // If it's not a protocol language, then we can just do it backend-side
    val textEditor = selectedEditor.editor as? TextEditor ?: return super.getStructureViewBuilder(selectedEditor)
    if (!isProtocolLanguage(textEditor.editor)) return super.getStructureViewBuilder(selectedEditor)

    // If it's a frontend document, try to get a sync version from the frontend and identify if the file structure is
    // from the real document version - it doesn't matter if the PSI or structure view are for a later version.
    // If we know the original document to get, we can suspend until we have a structure for that
    val document = textEditor.editor.document
    // Without a synchronizer there is no document version to wait for, so the backend builds the
    // structure directly.
    val synchronizer = document.getDocumentSynchronizer(session.project) ?: return super.getStructureViewBuilder(selectedEditor)

    val structure = FrontendFileStructureHost.getInstance(session.project).structureTree
    val documentId = synchronizer.documentId
    val documentVersion = synchronizer.version

    // Build the structure view.
    val builder = super.getStructureViewBuilder(selectedEditor)

    // Find out if we're already there
    val currentStructure = structure.valueOrNull?.third as StructureTimestamp?
    if (currentStructure?.documentId == documentId && currentStructure.version == documentVersion) return builder

    // Not there yet. Wait for the right structure to arrive.
    nextValue(structure) {
      // A null timestamp never matches, so waiting continues until a stamped structure for this
      // document and version arrives.
      val timestamp = it.third as StructureTimestamp?
      timestamp?.documentId == documentId && timestamp.version == documentVersion
    }
    // The builder was made before waiting; only the arrival of a matching frontend structure is
    // awaited, not a rebuild.
    return builder
  }

  private suspend fun isProtocolLanguage(editor: Editor): Boolean {
    // With no manager registered, no language counts as a protocol language.
    val protocolLanguageManager = ProtocolLanguageManager.getInstance() ?: return false
    // The PSI file lookup needs read access.
    return readAction {
      val psiFile = editor.getPsiFile()
      psiFile?.language?.let { protocolLanguageManager.isProtocolLanguage(it) } ?: false
    }
  }

  override suspend fun updateStructureOnPsiChanged(viewData: StructureViewData, selectedEditor: SelectedEditor) {
    val textEditor = selectedEditor.editor as? TextEditor
    if (textEditor == null || !isProtocolLanguage(textEditor.editor)) {
      super.updateStructureOnPsiChanged(viewData, selectedEditor)
      return
    }
    val document = textEditor.editor.document
    val synchronizer = document.getDocumentSynchronizer(session.project)
    if (synchronizer == null) {
      super.updateStructureOnPsiChanged(viewData, selectedEditor)
      return
    }

    // Wait for the frontend to give us a structure for the current document version.
    val documentId = synchronizer.documentId
    val version = synchronizer.version
    val structure = FrontendFileStructureHost.getInstance(session.project).structureTree
    // Suspends until a structure stamped with this document and version arrives; if the frontend never sends
    // one, the update never runs.
    nextValue(structure) {
      val timestamp = it.third as StructureTimestamp?
      timestamp?.documentId == documentId && timestamp.version == version
    }

    // Let the FileStructureView update.
    super.updateStructureOnPsiChanged(viewData, selectedEditor)
  }
}
