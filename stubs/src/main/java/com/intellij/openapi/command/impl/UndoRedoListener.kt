// Stand-in for the host platform's listener of undo and redo: told as one starts; what it registers on the given
// disposable runs once it has finished.
package com.intellij.openapi.command.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

interface UndoRedoListener {
  fun undoRedoStarted(project: Project?, undoManager: UndoManager, editor: FileEditor?, isUndo: Boolean, disposable: Disposable) {}

  companion object {
    @JvmField val TOPIC: Topic<UndoRedoListener> = Topic(UndoRedoListener::class.java)
  }
}
