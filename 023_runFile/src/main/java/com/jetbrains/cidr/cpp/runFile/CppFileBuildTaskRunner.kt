/*
 * Compiles a single C or C++ source file as a project task, reporting into the IDE build view and
 * settling a promise with the result. executeTask gets the build configuration from the task,
 * creates a C++ environment and starts a build progress. It reports environment problems or an
 * unsupported configuration as errors, and otherwise hands off to runCompiler. runCompiler
 * assembles the compiler command line, runs the process off the UI thread while its output goes to
 * the progress, and sets the result from the exit status. The companion's fail helper pairs a
 * failed progress with a FAILURE result.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.BuildViewManager
import com.intellij.build.events.MessageEvent
import com.intellij.build.progress.BuildProgress
import com.intellij.build.progress.BuildProgressDescriptor
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.CapturingProcessRunner
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.CidrCoroutineHelper
import com.jetbrains.cidr.execution.build.issue.EnvironmentIssue
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class CppFileBuildTaskRunner : CidrTaskRunner {
  override suspend fun executeTask(
    project: Project,
    task: ProjectTask,
    sessionId: Any,
    context: ProjectTaskContext,
  ): Promise<ProjectTaskRunner.Result> {
    // Suspends on the EDT dispatcher until the closure finishes, before anything else is looked up
    // or started.
    withContext(Dispatchers.EDT, CppFileBuildTaskRunnerExecuteTaskClosure2())

    val promise = AsyncPromise<ProjectTaskRunner.Result>()
    // A task without a build configuration resolves to FAILURE at once, without starting a build
    // progress.
    val buildConfiguration = getBuildConfiguration(task) ?: run {
      promise.setResult(TaskRunnerResults.FAILURE)
      return promise
    }

    val workspaceRoot = project.baseDir.toNioPath().toFile()
    val buildProgress = BuildViewManager.createBuildProgress(project)
    // Filled by createCPPEnvironment and checked only after the progress starts, so the problems
    // can be reported into it.
    val problems = EnvironmentProblems()
    val environment = CPPToolchains.createCPPEnvironment(project, workspaceRoot, buildConfiguration.toolchainName, problems, true, null)
    val buildDirectory = File(buildConfiguration.buildDirectory)

    // Started before any check that can fail, because every later error path writes issues into
    // this progress or fails it.
    buildProgress.start(
      CppFileBuildProgressDescriptor(
        Any(),
        coroutineContext.job,
        buildConfiguration.name,
        buildDirectory,
        System.currentTimeMillis(),
        CLionRunFileBundle.message("build.event.title.compiling", buildConfiguration.sourceFile.name),
        project,
        environment
      )
    )

    // Each collected problem becomes its own error issue, and the build fails without running the
    // compiler.
    if (problems.problems.isNotEmpty()) {
      problems.problems.forEach { buildProgress.buildIssue(EnvironmentIssue(it), MessageEvent.Kind.ERROR) }
      fail(buildProgress, promise)
      return promise
    }

    if (!buildConfiguration.isSupported) {
      buildProgress.buildIssue(RemoteToolchainIssue(buildConfiguration), MessageEvent.Kind.ERROR)
      fail(buildProgress, promise)
      return promise
    }

    try {
      runCompiler(project, environment, buildConfiguration, buildDirectory, buildProgress, promise)
    }
    catch (e: CancellationException) {
      buildProgress.cancel()
      throw e
    }
    catch (e: Throwable) {
      Logger.getInstance(CppFileBuildTaskRunner::class.java).warn(e)
      fail(buildProgress, promise)
    }

    return promise
  }

  @Suppress("NAME_SHADOWING")
  private suspend fun runCompiler(
    project: Project,
    environment: CPPEnvironment?,
    buildConfiguration: CppFileBuildConfiguration,
    directoryToBuild: File,
    buildProgress: BuildProgress<BuildProgressDescriptor>,
    promise: AsyncPromise<ProjectTaskRunner.Result>,
  ) {
    // A null environment ends the build as failed, even when no problems were collected.
    val environment = environment ?: kotlin.run {
      fail(buildProgress, promise)
      return
    }

    // The compiler is picked by the language kind derived from the source file name.
    val compilerExecutable = buildConfiguration.getCompilerFile(
      environment,
      OCFileTypeHelpers.getLanguageKind(buildConfiguration.sourceFile.name)
    )
    val compilerKind = OCCompilerResolver.resolve(project, compilerExecutable.toPath(), environment)
    val commandLineOptions = mutableListOf<String>()
    // The source path comes first, converted to the environment's path form, then the switches
    // generated for the resolved compiler kind.
    with(commandLineOptions) {
      add(environment.toEnvPath(buildConfiguration.sourceFile.toString()))
      addAll(buildConfiguration.getSwitchBuilder(compilerKind, environment).buildRaw())
    }

    try {
      val compilerCommandLine = CPPBuildUtil.buildCommandLine(
        environment,
        compilerExecutable.toString(),
        directoryToBuild.toPath(),
        commandLineOptions,
        buildConfiguration.isPassParentEnv,
        buildConfiguration.additionalEnvironment,
        false
      )

      // Prepares the command line for a build in this environment before a process is created from
      // it.
      environment.prepare(compilerCommandLine, CidrToolEnvironment.PrepareFor.BUILD)
      val compilerOutput = CidrCoroutineHelper.withProcessHandleDestroy(
        { createProcessHandler(environment, compilerCommandLine) },
        { _, processHandler ->
          processHandler.addProcessListener(CppFileBuildTaskRunnerRunCompilerProcessOutputClosure2x1(buildProgress))
          // Runs on the IO dispatcher because runProcess blocks until the compiler exits.
          withContext(Dispatchers.IO) {
            CapturingProcessRunner(processHandler).runProcess()
          }
        },
      )

      // A build succeeds only when the compiler exits with code 0 and does not time out.
      if (compilerOutput.exitCode != 0 || compilerOutput.isTimeout) {
        fail(buildProgress, promise)
      }
      else {
        buildProgress.finish()
        promise.setResult(TaskRunnerResults.SUCCESS)
      }
    }
    catch (e: ExecutionException) {
      // The exception text, or an empty string if it has none, is shown under a title naming the
      // configuration, then rethrown for executeTask to fail the build.
      buildProgress.message(
        CLionRunFileBundle.message("build.event.title.cannot.build", buildConfiguration.name),
        e.message.orEmpty(),
        MessageEvent.Kind.ERROR,
        null
      )
      throw e
    }
  }

  companion object {
    /**
     * Uses the same lookup as executeTask, so a task accepted here passes its first check.
     */
    fun canRun(projectTask: ProjectTask): Boolean {
      return getBuildConfiguration(projectTask) != null
    }

    /**
     * Pairs a failed progress with a FAILURE result so the two never disagree.
     */
    private fun fail(
      buildProgress: BuildProgress<BuildProgressDescriptor>,
      promise: AsyncPromise<ProjectTaskRunner.Result>,
    ) {
      buildProgress.fail()
      promise.setResult(TaskRunnerResults.FAILURE)
    }

    private fun createProcessHandler(environment: CPPEnvironment, commandLine: GeneralCommandLine): BaseProcessHandler<*> {
      // Builds the process through the environment's host machine with output capture on, and
      // attaches a termination listener to the handler.
      return environment.hostMachine.createProcessBuilder()
        .withCapturedOutput(true)
        .build(commandLine)
        .also {
          ProcessTerminatedListener.attach(it)
        }
    }
  }
}
