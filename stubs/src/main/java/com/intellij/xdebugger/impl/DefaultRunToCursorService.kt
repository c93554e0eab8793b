// Stand-in for the host platform's DefaultRunToCursorService: whether the run-to-cursor inlay shows on an editor line.
package com.intellij.xdebugger.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

open class DefaultRunToCursorService(protected val project: Project) {
  /** Shown while a debug session of the project is paused. */
  open fun shouldShowInlay(): Boolean = false

  /** Whether the paused program is at [line] of [file]; the stand-in pauses no program. */
  open fun isAtExecution(file: VirtualFile, line: Int): Boolean = false

  open suspend fun canRunToCursor(editor: Editor, lineNumber: Int): Boolean = shouldShowInlay()
}
