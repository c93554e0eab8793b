/*
 * Builds the client-facing model for Markdown split editors on the backend. accept admits this
 * creator only for the Markdown split provider. createModel then takes the text half of that split
 * editor and binds its editor to the backend editor host. It packages the resulting id, a tracked
 * model of the text editor's component and the provider's type id and policy into a
 * TextFileEditorModel.
 */
package com.intellij.cwm.plugin.markdown

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.fileEditors.toModel
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.ide.model.FileEditorProviderModel
import com.jetbrains.rd.ide.model.TextFileEditorModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.fileEditors.BackendFileEditorModelCreator
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import org.intellij.plugins.markdown.ui.preview.MarkdownEditorWithPreview
import org.intellij.plugins.markdown.ui.preview.MarkdownSplitEditorProvider

internal class MarkdownBackendFileEditorModelCreator : BackendFileEditorModelCreator {
  override fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean {
    return provider is MarkdownSplitEditorProvider
  }

  override fun createModel(session: ClientProjectSession, lifetime: Lifetime, editorWithProvider: FileEditorWithProvider): FileEditorModel {
    // The cast depends on accept having admitted only the Markdown split provider; any other file
    // editor would throw ClassCastException here.
    val markdownEditor = editorWithProvider.fileEditor as MarkdownEditorWithPreview
    val editor: TextEditor = markdownEditor.textEditor
    val provider = editorWithProvider.provider
    val backendEditor = editor.editor
    // Binding goes through the application-level session, so the id belongs to that session's
    // editor host rather than to the project session.
    val backendEditorId = BackendEditorHost.getInstance(session.appSession).bindEditor(backendEditor)

    val providerModel = FileEditorProviderModel(provider.editorTypeId, provider.policy.toModel())
    // Only the text editor's component is converted, so the preview half of the split editor is
    // not part of this model.
    return TextFileEditorModel(
      backendEditorId,
      editor.component.toBeModel(TrackOptions(session.appSession), lifetime),
      providerModel)
  }
}
