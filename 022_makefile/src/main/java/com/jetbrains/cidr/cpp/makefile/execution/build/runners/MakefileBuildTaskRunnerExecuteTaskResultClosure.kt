package com.jetbrains.cidr.cpp.makefile.execution.build.runners

import com.intellij.execution.ExecutionException
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.cpp.makefile.MakefileWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.build.CidrBuild
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * The build itself: make's process, its console, then the run; a failure to start is shown and recorded.
 */
internal class MakefileBuildTaskRunnerExecuteTaskResultClosure<T : ProjectTask>(
  private val buildContext: CidrBuild.BuildContext,
  private val project: Project,
  private val name: String,
  private val runner: MakefileBuildTaskRunner<T>,
  private val task: T,
  private val sessionId: Any,
  private val environment: CPPEnvironment,
) : suspend () -> Unit {
  override suspend fun invoke() {
    try {
      buildContext.processHandler = runner.createBuildProcess(project, task, environment)
      runner.createBuildConsole(project, task, sessionId, environment, buildContext)
      withContext(Dispatchers.IO) {
        CidrBuild.startProcess(project, buildContext, listOf(MakefileWorkspace.getInstance(project).projectPath.toFile()))
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: ExecutionException) {
      buildContext.error(e)
      ExecutionUtil.handleExecutionError(project, "Messages", name, e)
    }
  }
}
