// Stand-in for the host platform's FileEditorProviderManager: the registered editor providers that accept a file.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class FileEditorProviderManager {
  fun getProviderList(project: Project, file: VirtualFile): List<FileEditorProvider> =
    FileEditorProvider.EP_FILE_EDITOR_PROVIDER.extensionList.filter { it.accept(project, file) }

  suspend fun getProvidersAsync(project: Project, file: VirtualFile): List<FileEditorProvider> = getProviderList(project, file)

  companion object {
    private val instance = FileEditorProviderManager()

    @JvmStatic fun getInstance(): FileEditorProviderManager = instance
  }
}
