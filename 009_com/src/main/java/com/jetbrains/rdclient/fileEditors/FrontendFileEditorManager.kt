package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project

/** The frontend's file editor manager: it also opens and closes the composites that the backend asks for. */
class FrontendFileEditorManager(project: Project) : FileEditorManagerImpl(project) {

  /**
   * Closes this one composite, wherever it is open; the file stays open in the other windows that show it. An unknown
   * or already closed composite is ignored.
   */
  fun closeFile(composite: EditorComposite) {
    val window = windowOf(composite) ?: return
    closeComposite(window, composite)
    if (getAllComposites(composite.file).isEmpty()) closeFile(composite.file)
  }

  companion object {
    fun getInstance(project: Project): FrontendFileEditorManager = FileEditorManager.getInstance(project) as FrontendFileEditorManager
  }
}
