package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Makes the frontend editor for a file editor model that the backend opened. The first registered handler that
 * accepts a model makes its editor.
 */
interface FrontendFileEditorModelHandler {
  fun accept(project: Project, file: VirtualFile, model: FileEditorModel): Boolean

  /** The editor, with its provider, for [model]; it lives while [lifetime] does. */
  fun createEditorWithProvider(project: Project, lifetime: Lifetime, file: VirtualFile, model: FileEditorModel): FileEditorWithProvider

  companion object {
    private val EP_NAME: ExtensionPointName<FrontendFileEditorModelHandler> =
      ExtensionPointName.create("com.intellij.rdclient.fileEditorModelHandler")

    fun getEP(): ExtensionPointName<FrontendFileEditorModelHandler> = EP_NAME
  }
}
