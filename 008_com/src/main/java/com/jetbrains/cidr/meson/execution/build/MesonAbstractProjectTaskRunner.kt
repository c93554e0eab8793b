/*
 * Runs one Meson command as a build task for a fixed build configuration. Subclasses supply the
 * command, names, task type and titles, and executeTask drives the run. It builds a
 * CidrBuild.BuildContext and creates the toolchain environment. Then, inside execute, it creates
 * the process handler, stores it on the context, opens the build console on the EDT and starts the
 * process on the IO dispatcher. Failures are recorded on the context, and the run's result is
 * converted into the returned promise.
 */
package com.jetbrains.cidr.meson.execution.build

import com.intellij.execution.ExecutionException
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.jetbrains.cidr.cpp.execution.build.createBuildConsole
import com.jetbrains.cidr.execution.build.CidrBuild
import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.execution.build.CidrBuildUtil
import com.jetbrains.cidr.execution.build.execute
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.instance.MesonCommand
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.instance.createProcessHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import java.nio.file.Path
import java.util.concurrent.CancellationException


private val LOG = logger<MesonAbstractProjectTaskRunner<*>>()

abstract class MesonAbstractProjectTaskRunner<T : MesonBuildConfiguration>(val buildConfiguration: T) :
  CidrTaskRunner {
  // Defaults to the configuration's build directory. The same path is the process working
  // directory, the console directory and the only directory passed to startProcess.
  protected open val workingDir: Path = buildConfiguration.buildDir
  protected abstract fun getCommand(project: Project): MesonCommand
  protected abstract val taskName: String
  protected abstract fun getBuildTaskType(): CidrBuildTaskType?
  protected abstract val progressTitle: String
  protected abstract val taskDescription: String

  override suspend fun executeTask(
    project: Project,
    task: ProjectTask,
    sessionId: Any,
    context: ProjectTaskContext
  ): Promise<ProjectTaskRunner.Result?> {
    // The command is fetched once per run and reused for both the log lines and the process
    // parameters.
    val command = getCommand(project)
    LOG.info("Starting the task $taskName"
      + ", command = " + command
      + ", buildConfiguration = " + buildConfiguration)

    val buildContext = CidrBuild.BuildContext(
      project,
      buildConfiguration,
      getBuildTaskType(),
      taskName,
      progressTitle,
    )
    // If the toolchain environment can't be created, the error is recorded on the context and
    // reported to the Messages tool window. The run then ends early with the context's current
    // result, and no process is started.
    val environment = try {
      MesonWorkspace.getInstance(project).createEnvironment(buildConfiguration.toolchainName)
    } catch (e: ExecutionException) {
      buildContext.error(e)
      ExecutionUtil.handleExecutionError(project, ToolWindowId.MESSAGES_WINDOW, taskName, e)
      LOG.warn(
        "Can't create environment for "
          + "project: " + project
          + ", with task = " + taskName
          + ", buildConfiguration = " + buildConfiguration
      )
      return CidrBuildUtil.toPromise(buildContext.getResult())
    }

    val hostMachine = environment.hostMachine
    val result = execute(
      project, buildContext, hostMachine,
      {
        try {
          val parameters = MesonRunner.Parameters(
            project, environment,
            workingDir,
            buildConfiguration.mesonExecutable,
            command
          )
          val processHandler = parameters.createProcessHandler()
          // The handler is stored on the context before the console is created and the process is
          // started, since both of those calls receive buildContext rather than the handler.
          buildContext.processHandler = processHandler

          // Console creation switches to the EDT, while the process start below runs on the IO
          // dispatcher.
          withContext(Dispatchers.EDT) {
            createBuildConsole(
              project,
              environment,
              workingDir.toFile(),
              taskName,
              taskDescription,
              sessionId,
              buildContext
            )
          }

          withContext(Dispatchers.IO) {
            CidrBuild.startProcess(project, buildContext, listOf(workingDir.toFile()))
          }
        } catch (e: CancellationException) {
          throw e
        } catch (e: ExecutionException) {
          buildContext.error(e)
          ExecutionUtil.handleExecutionError(project, ToolWindowId.MESSAGES_WINDOW, taskName, e)
        } catch (e: Exception) {
          buildContext.error(e)
        }
        // Logged after success and after a caught failure; a rethrown cancellation skips it.
        LOG.info("Finish execute task with " + "name = " + taskName + ", command = " + command + ", configuration = " + buildConfiguration)
      }
    )
    return CidrBuildUtil.toPromise(result)
  }
}
