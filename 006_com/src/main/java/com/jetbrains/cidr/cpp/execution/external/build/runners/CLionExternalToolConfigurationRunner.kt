/*
 * Runs an external tool for an action event, either through the tool's own launch path or, when
 * the tool uses a console, through a run environment built from a CLionExternalToolRunProfile with
 * the default run executor. In the console path, open documents are saved first and an optional
 * process listener is attached to the process handler before it starts. False means nothing was
 * launched.
 */
package com.jetbrains.cidr.cpp.execution.external.build.runners

import com.intellij.execution.ExecutionException
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.execution.util.ExecutionErrorDialog
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.tools.Tool
import com.intellij.tools.ToolsBundle
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalToolRunProfile

internal suspend fun Tool.executeWithCustomConsole(
  event: AnActionEvent,
  dataContext: DataContext,
  executionId: Long,
  processListener: ProcessListener?,
): Boolean {
  // Tools without a console skip the run environment and return whatever executeIfPossible
  // returns.
  if (!isUseConsole) {
    return executeIfPossible(event, dataContext, executionId, processListener)
  }

  val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return false
  writeIntentReadAction {
    FileDocumentManager.getInstance().saveAllDocuments()
  }

  try {
    val runExecutorInstance = DefaultRunExecutor.getRunExecutorInstance()

    val environment = ExecutionEnvironmentBuilder
      .create(project, runExecutorInstance, CLionExternalToolRunProfile(this, dataContext))
      .build { descriptor ->
        val processHandler = descriptor.getProcessHandler()

        if (processHandler != null && processListener != null) {
          // The listener only gets the start event if it is added before start notification.
          CPPLog.LOG.assertTrue(!processHandler.isStartNotified, "ProcessHandler is already startNotified, the listener won't be correctly notified")
          processHandler.addProcessListener(processListener)
        }
      }

    // No run profile state means there is nothing to launch, so false is returned without running.
    if (environment.state == null) {
      return false
    }
    environment.executionId = executionId
    environment.runner.execute(environment)
    return true
  }
  catch (ee: ExecutionException) {
    // Launch failures are shown to the user in a dialog and reported as false rather than
    // rethrown.
    ExecutionErrorDialog.show(ee, ToolsBundle.message("tools.process.start.error"), project)
    return false
  }
}
