// Stand-in for the host platform's executor of mod commands: runs composite commands in order, shows messages, writes
// new file texts; commands that need a user's choice or a dialog are reported as not run here.
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.openapi.editor.Editor
import java.nio.file.Files
import java.nio.file.Paths

open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    val result = executeInBatch(context, command)
    if (result is ModCommandExecutor.BatchExecutionResult.Error) println("[host] ${result.message}")
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult = when (command) {
    is ModNothing -> ModCommandExecutor.BatchExecutionResult.Nothing
    is ModCompositeCommand -> command.commands().map { executeInBatch(context, it) }
      .firstOrNull { it is ModCommandExecutor.BatchExecutionResult.Error } ?: ModCommandExecutor.BatchExecutionResult.Success
    is ModDisplayMessage ->
      if (command.kind == ModDisplayMessage.MessageKind.ERROR) ModCommandExecutor.BatchExecutionResult.Error(command.messageText)
      else ModCommandExecutor.BatchExecutionResult.Success.also { println("[host] ${command.messageText}") }
    is ModUpdateFileText -> {
      Files.writeString(Paths.get(command.file.path), command.newText)
      ModCommandExecutor.BatchExecutionResult.Success
    }
    else -> ModCommandExecutor.BatchExecutionResult.Error("${command.javaClass.simpleName} is not run by this host")
  }
}
