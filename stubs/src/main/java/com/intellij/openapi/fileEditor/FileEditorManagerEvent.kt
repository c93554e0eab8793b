// Stand-in for the host platform's FileEditorManagerEvent: the selected editor changed from one to another.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider

class FileEditorManagerEvent(val manager: FileEditorManager, val oldEditorWithProvider: FileEditorWithProvider?,
                             val newEditorWithProvider: FileEditorWithProvider?) {
  val oldEditor: FileEditor? get() = oldEditorWithProvider?.fileEditor
  val newEditor: FileEditor? get() = newEditorWithProvider?.fileEditor
  val oldFile get() = oldEditorWithProvider?.fileEditor?.file
  val newFile get() = newEditorWithProvider?.fileEditor?.file
}
