/*
 * Ends a command session when closed. For a navigation command with a project, it first tells the
 * document history whether the selected editor changed since the command began, then marks the
 * command as navigation. It then finishes the command and, after that, the merge-allowing token.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.command.CommandToken
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.project.Project

class RdCommandServiceSessionStartCommandAndGetClosableInlinedAutoCloseableClosure(
  private val command: RdCommandService.Command,
  private val project: Project?,
  private val selectedEditorBeforeCommand: FileEditor?,
  private val token: CommandToken,
  private val allowMergeGlobalCommandsToken: AccessToken,
) : AutoCloseable {

  override fun close() {
    // The editor comparison is by reference, so reopening the same editor instance does not count
    // as a move.
    if (command.isNavigation && project != null) {
      val selectedEditor = FileEditorManager.getInstance(project).selectedEditor
      if (selectedEditor != selectedEditorBeforeCommand)
        IdeDocumentHistory.getInstance(project).setCurrentCommandHasMoves()
      IdeDocumentHistory.getInstance(project).includeCurrentCommandAsNavigation()
    }
    RdCommandService.commandProcessor.finishCommand(token, null)
    allowMergeGlobalCommandsToken.finish()
  }
}
