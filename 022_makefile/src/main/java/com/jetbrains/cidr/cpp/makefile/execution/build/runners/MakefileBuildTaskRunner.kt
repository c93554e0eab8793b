/*
 * Runs a Makefile build task: a build context is assembled from the abstract per-task hooks, a
 * toolchain environment is created, and the run is handed to `execute` on that environment's host
 * machine. The closure passed to `execute` receives this runner, the task, the session id and the
 * environment. `createBuildProcess` turns the configuration, project settings and IDE build
 * options into a make command line started in the build directory. `createBuildConsole` opens the
 * console on the EDT, then attaches termination listeners to the context's process handler.
 */
package com.jetbrains.cidr.cpp.makefile.execution.build.runners

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.vfs.encoding.EncodingManager
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.execution.build.createBuildConsole
import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.MakefileWorkspace
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MkEnvironmentAwareProcessEnvironmentProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakeLocator
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.locators.MkEnvironmentBasedMakeLocator
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsFacade
import com.jetbrains.cidr.cpp.makefile.tool.MakeSwitchBuilder
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.build.CidrBuild
import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.execution.build.CidrBuildUtil
import com.jetbrains.cidr.execution.build.execute
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise

/**
 * Subclasses supply the configuration, task type, names and progress title for their task type
 * `T`; this base class turns them into one make invocation.
 */
internal abstract class MakefileBuildTaskRunner<T : ProjectTask> : CidrTaskRunner {
  abstract fun buildConfiguration(task: T): MakefileBuildConfiguration
  abstract fun taskType(task: T): CidrBuildTaskType
  abstract fun taskName(task: T): String
  abstract fun taskDescription(task: T): String
  @NlsContexts.ProgressTitle
  abstract fun taskProgressName(task: T): String

  @Suppress("UNCHECKED_CAST")
  override suspend fun executeTask(
    project: Project, task: ProjectTask, sessionId: Any,
    context: ProjectTaskContext
  ): Promise<ProjectTaskRunner.Result> {
    // Narrows the untyped parameter so that the subclass hooks below can take it.
    task as T
    val name = taskName(task)
    val buildContext = CidrBuild.BuildContext(
      project,
      buildConfiguration(task),
      taskType(task),
      name,
      taskProgressName(task)
    )
    // An `ExecutionException` here stops the run before make starts: the error is recorded on the
    // context, shown under the task name, and the context's current result is returned as the
    // promise. Other exception types are not caught.
    val env: CPPEnvironment
    try {
      env = createEnvironment(project, task)
    }
    catch (e: ExecutionException) {
      buildContext.error(e)
      ExecutionUtil.handleExecutionError(project, "Messages", name, e)
      return CidrBuildUtil.toPromise(buildContext.result)
    }

    // the build itself runs inside the closure on the host machine of the environment
    return CidrBuildUtil.toPromise(
      execute(
        project,
        buildContext,
        env.hostMachine,
        MakefileBuildTaskRunnerExecuteTaskResultClosure(buildContext, project, name, this, task, sessionId, env)
      )
    )
  }

  private fun createEnvironment(project: Project, task: T): CPPEnvironment {
    val config = buildConfiguration(task)
    // The environment is picked by the toolchain name stored in the task's configuration.
    return MakefileWorkspace.getInstance(project).createEnvironment(config.getToolchainName())
  }

  private fun additionalSwitches(project: Project): List<String> {
    val settings = MakefileSettingsFacade(project)
    // `ParametersListUtil` keeps quoted groups together, so `-j4 "CFLAGS=-O2 -g"` yields two
    // switches rather than three.
    val buildOptions = ParametersListUtil.parse(settings.effectiveBuildOptions)
    return buildOptions
  }

  internal fun createBuildProcess(
    project: Project,
    task: T,
    environment: CPPEnvironment
  ): ProcessHandler {
    val buildConfig: MakefileBuildConfiguration = buildConfiguration(task)
    val localMakeLocator: MkMakeLocator =
      MkEnvironmentBasedMakeLocator(environment)
    // If the locator finds no make location, its default executable is used instead.
    val makeExecutable = localMakeLocator.getMakeLocation()
                         ?: localMakeLocator.defaultMakeExecutable
    val targets: List<String> = buildConfig.getMakeTargets()
    val makeSwitches = MakeSwitchBuilder.getInstance()
      .withSwitches(additionalSwitches(project))
      .withTargets(targets)

    // The command line is the make executable first, followed by switches and targets in the order
    // the builder emits them.
    val argv: MutableList<MkParsedArg> = ArrayList()
    argv.add(MkParsedArg(makeExecutable))
    argv.addAll(makeSwitches.build().asSequence().map(::MkParsedArg))

    // Only the first linked project's settings are read. With no settings, or no build directory
    // set, `.` is used, so make runs in the project path itself.
    val settings =
      MakefileUtil.linkedProjectSettings(project).firstOrNull() as MakefileProjectSettings?
    val buildDirectoryPath = settings?.buildDirectory ?: "."
    val workspace = MakefileWorkspace.getInstance(project)
    val localProjectDirectory = workspace.projectPath
    // A relative build directory is resolved against the project path and normalized; for example,
    // `/p` with `out/../build` gives `/p/build`.
    val buildDirectory = localProjectDirectory.resolve(buildDirectoryPath).normalize()
    // Whether the process gets a pseudo-terminal depends on the environment.
    val usePty = CPPBuildUtil.usePty(environment)
    val consoleEncoding = EncodingManager.getInstance().getDefaultConsoleEncoding()
    return with(MkEnvironmentAware) {
      MkEnvironmentAwareProcessEnvironmentProvider.asProcessEnvironmentProvider(
        environment,
        localProjectDirectory,
        consoleEncoding
      ).createProcess(argv, buildDirectory, true, usePty)
    }
  }

  internal suspend fun createBuildConsole(
    project: Project,
    task: T,
    sessionId: Any,
    environment: CPPEnvironment,
    context: CidrBuild.BuildContext
  ) {
    // Creating the console touches UI, so that step runs on the EDT; the listener code after this
    // block runs back on the caller's dispatcher.
    withContext(Dispatchers.EDT) {
      val workspace = MakefileWorkspace.getInstance(project)
      val localProjectDirectory = workspace.projectPath
      val projectDirectory = localProjectDirectory.toFile()
      val taskName = context.taskName
      createBuildConsole(
        project,
        environment,
        projectDirectory,
        taskName,
        taskDescription(task),
        sessionId,
        context
      )
    }

    // This reads `context.processHandler`, so the handler must already be set on the context when
    // this line runs.
    ProcessTerminatedListener.attach(context.processHandler, project)
    // The debug listener is attached only if debug logging is on at this point. The inner check
    // tests the level again at termination, because it may have changed since then.
    if (MakefileLog.LOG.isDebugEnabled) {
      context.processHandler.addProcessListener(object : ProcessAdapter() {
        override fun processTerminated(event: ProcessEvent) {
          if (MakefileLog.LOG.isDebugEnabled) {
            MakefileLog.LOG.debug(
              "Finished make with exit code =" + event.exitCode + "\ntaskName = " + taskName(
                task
              )
            )
          }
        }
      })
    }
  }
}
