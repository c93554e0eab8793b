package com.jetbrains.cidr.cpp.execution.external.build.runners

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalToolConfiguration
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * Builds or cleans the configurations of custom build targets whose build or clean step is an external tool: runs the tool in
 * a run console and waits for it; the build or clean fails when the tool does not start or ends with an exit code other than 0.
 */
class CLionExternalToolTaskRunner : ProjectTaskRunner() {
  override fun canRun(projectTask: ProjectTask): Boolean = step(projectTask)?.second is CLionExternalToolConfiguration

  /** The custom target's configuration that [task] builds or cleans, with the step that does it. */
  private fun step(task: ProjectTask): Pair<CLionExternalBuildConfiguration, CLionExternalConfiguration?>? = when (task) {
    is CidrCleanTaskImpl -> (task.buildConfiguration as? CLionExternalBuildConfiguration)?.let { it to it.clean }
    is ProjectModelBuildTask<*> -> (task.buildableElement as? CLionExternalBuildConfiguration)?.let { it to it.build }
    else -> null
  }

  override fun run(project: Project, context: ProjectTaskContext, vararg tasks: ProjectTask): Promise<Result> {
    val promise = AsyncPromise<Result>()
    ApplicationManager.getApplication().executeOnPooledThread {
      val built = runCatching { runBlocking { tasks.all { build(project, it) } } }
      promise.setResult(if (built.getOrDefault(false)) TaskRunnerResults.SUCCESS else TaskRunnerResults.FAILURE)
    }
    return promise
  }

  private suspend fun build(project: Project, task: ProjectTask): Boolean {
    val (configuration, step) = step(task)!!
    val tool = (step as CLionExternalToolConfiguration).createTool(configuration.name, project.basePath)
    val dataContext = SimpleDataContext.getProjectContext(project)
    val exitCode = CompletableDeferred<Int>()
    val listener = object : ProcessListener {
      override fun processTerminated(event: ProcessEvent) {
        exitCode.complete(event.exitCode)
      }
    }
    val event = AnActionEvent.createFromDataContext(ActionPlaces.UNKNOWN, null, dataContext)
    return withContext(Dispatchers.EDT) { tool.executeWithCustomConsole(event, dataContext, 0, listener) } && exitCode.await() == 0
  }
}
