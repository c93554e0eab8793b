package com.jetbrains.cidr.cpp.execution.external.build.runners

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalToolConfiguration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * Builds the configurations of custom build targets whose build step is an external tool: runs the tool in a run console
 * and waits for it; the build fails when the tool does not start or ends with an exit code other than 0.
 */
class CLionExternalToolTaskRunner : ProjectTaskRunner() {
  override fun canRun(projectTask: ProjectTask): Boolean =
    ((projectTask as? ProjectModelBuildTask<*>)?.buildableElement as? CLionExternalBuildConfiguration)?.build is CLionExternalToolConfiguration

  override fun run(project: Project, context: ProjectTaskContext, vararg tasks: ProjectTask): Promise<Result> {
    val promise = AsyncPromise<Result>()
    ApplicationManager.getApplication().executeOnPooledThread {
      val built = runCatching { runBlocking { tasks.all { build(project, (it as ProjectModelBuildTask<*>).buildableElement as CLionExternalBuildConfiguration) } } }
      promise.setResult(if (built.getOrDefault(false)) TaskRunnerResults.SUCCESS else TaskRunnerResults.FAILURE)
    }
    return promise
  }

  private suspend fun build(project: Project, configuration: CLionExternalBuildConfiguration): Boolean {
    val tool = (configuration.build as CLionExternalToolConfiguration).createTool(configuration.name, project.basePath)
    val dataContext = SimpleDataContext.getProjectContext(project)
    val exitCode = CompletableDeferred<Int>()
    val listener = object : ProcessListener {
      override fun processTerminated(event: ProcessEvent) {
        exitCode.complete(event.exitCode)
      }
    }
    val event = AnActionEvent.createFromDataContext(ActionPlaces.UNKNOWN, null, dataContext)
    return tool.executeWithCustomConsole(event, dataContext, 0, listener) && exitCode.await() == 0
  }
}
