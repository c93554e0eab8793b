// Stand-in for the host platform's FileOpenedSyncListener: told at once when a file is opened in editors.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic

interface FileOpenedSyncListener {
  fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) {}

  companion object {
    @JvmField val TOPIC: Topic<FileOpenedSyncListener> = Topic(FileOpenedSyncListener::class.java)
  }
}
