// Stand-in for the host platform's executor of mod commands, interactively in an editor or in batch.
package com.intellij.modcommand

import com.intellij.openapi.editor.Editor

interface ModCommandExecutor {
  /** The outcome of a command run in batch: done, nothing to do, or why it stopped. */
  sealed class BatchExecutionResult(val message: String?) {
    object Success : BatchExecutionResult(null)
    object Nothing : BatchExecutionResult(null)
    class Error(message: String) : BatchExecutionResult(message)
  }

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}
