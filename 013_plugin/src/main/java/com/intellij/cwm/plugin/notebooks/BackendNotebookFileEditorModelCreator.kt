/*
 * Creates the model for notebook editors in files that accept admits. It casts the file editor to
 * a text editor and converts its component into a tracked model. It binds the underlying editor to
 * the backend editor host and wraps the id, component model and provider model in a
 * NotebookFileEditorModel. The model is linked to the editor in both directions: changes to
 * editMode set the editor's mode, and the stored model lets the mode listener write mode changes
 * back.
 */
package com.intellij.cwm.plugin.notebooks

import com.intellij.notebooks.ui.editor.actions.command.mode.NotebookEditorMode
import com.intellij.notebooks.ui.editor.actions.command.mode.setMode
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.fileEditors.toModel
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.ide.model.FileEditorProviderModel
import com.jetbrains.rd.ide.model.NotebookFileEditorModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.fileEditors.BackendFileEditorModelCreator
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

open class BackendNotebookFileEditorModelCreator : BackendFileEditorModelCreator {
  override fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean {
    return file.extension == ""
  }

  override fun createModel(session: ClientProjectSession, lifetime: Lifetime, editorWithProvider: FileEditorWithProvider): FileEditorModel {
    val provider = editorWithProvider.provider

    val providerModel = FileEditorProviderModel(provider.editorTypeId, provider.policy.toModel())
    // Throws ClassCastException if the provider produced an editor that is not a TextEditor.
    val fileEditor = editorWithProvider.fileEditor as TextEditor
    val textFileEditorModel = fileEditor.component.toBeModel(TrackOptions(session.appSession), lifetime)
    val backendEditor = fileEditor.editor
    val backendEditorId = BackendEditorHost.getInstance(session.appSession).bindEditor(backendEditor)

    val model = NotebookFileEditorModel(backendEditorId, textFileEditorModel, providerModel)
    // Until lifetime ends, each editMode value from the model sets the backend editor to EDIT when
    // true and to COMMAND when false.
    model.editMode.advise(lifetime) { editMode ->
      backendEditor.setMode(if (editMode) NotebookEditorMode.EDIT else NotebookEditorMode.COMMAND)
    }
    // BackendNotebookEditorModeListener finds the model through this key, so editors created
    // without this step have their mode changes skipped by its null check.
    backendEditor.putUserData(modelKey, model)
    return model
  }
}
