// Stand-in for the host platform's EditorComposite: the editors of one file, one of them selected. It takes the
// editors of a model that is known at once (a PrecomputedFlow); disposing it disposes them.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow

open class EditorComposite(val file: VirtualFile, model: Flow<EditorCompositeModel>, val project: Project,
                           val coroutineScope: CoroutineScope) : FileEditorComposite, Disposable {
  val allEditorsWithProviders: List<FileEditorWithProvider> = (model as? PrecomputedFlow)?.model?.fileEditorAndProviderList ?: emptyList()

  @Volatile var selectedWithProvider: FileEditorWithProvider? = allEditorsWithProviders.firstOrNull()
    private set

  override val allEditors: List<FileEditor> get() = allEditorsWithProviders.map { it.fileEditor }

  override val allProviders: List<FileEditorProvider> get() = allEditorsWithProviders.map { it.provider }

  fun setSelectedEditor(providerId: String) {
    allEditorsWithProviders.firstOrNull { it.provider.editorTypeId == providerId }?.let { selectedWithProvider = it }
  }

  fun setSelectedEditor(editorWithProvider: FileEditorWithProvider) {
    if (editorWithProvider in allEditorsWithProviders) selectedWithProvider = editorWithProvider
  }

  override fun dispose() {
    coroutineScope.cancel()
    allEditors.forEach { Disposer.dispose(it) }
  }
}
