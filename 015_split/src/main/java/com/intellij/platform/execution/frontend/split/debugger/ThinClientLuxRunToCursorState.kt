/*
 * Answers run-to-cursor questions for the debugger: with the Lux debugger enabled, from the light
 * suspend context in the backend's debugger model, otherwise from the inherited service. The flag
 * and context are re-read on every call.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.impl.DefaultRunToCursorService
import com.jetbrains.codeWithMe.model.LightSuspendContextModel
import com.jetbrains.codeWithMe.model.getDebuggerModel
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rdclient.services.IdeBackend

class ThinClientLuxRunToCursorState(project: Project) : DefaultRunToCursorService(project) {

  private val isLuxDebugger: Boolean
    get() = ThinClientDebuggerHost.useLuxDebugger()

  override fun shouldShowInlay(): Boolean {
    return if (isLuxDebugger) context != null else super.shouldShowInlay()
  }

  override fun isAtExecution(file: VirtualFile, line: Int): Boolean {
    return if (!isLuxDebugger)
    {
      super.isAtExecution(file, line)
    }
    else
    {
      // Only protocol files have a fileId to compare with the model's current file.
      if (file !is IProtocolVirtualFile) {
        return false
      }
      val model = context ?: return false
      if (file.fileId != model.currentFile) {
        return false
      }
      // No known line means nothing is at execution.
      val currentLine = model.currentLine ?: return false
      line == currentLine
    }
  }

  /**
   * Always true, in both modes.
   */
  override suspend fun canRunToCursor(editor: Editor, lineNumber: Int): Boolean {
    return true
  }

  /**
   * Null when nothing is suspended, which hides the inlay.
   */
  private val context: LightSuspendContextModel?
    get() {
      val solution = IdeBackend.getInstance(project).solution
      return solution.debuggerModel.lightSuspendContext.value
    }
}
