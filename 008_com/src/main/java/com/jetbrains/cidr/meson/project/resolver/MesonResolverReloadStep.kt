/*
 * Runs meson setup with the current profile's build directory and options. When the build
 * directory already holds meson-private/coredata.dat, it uses the wipe or reconfigure form
 * instead, and the resolver policy picks wipe over reconfigure. The run's output goes to
 * processOutput before the exit result is awaited, and the result is logged as a reload exit code.
 * Each failure result marks the Meson workspace loaded and then throws, so the step returns
 * normally only on success.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.fus.MesonEventsUsagesCollector.ExitCode
import com.jetbrains.cidr.meson.fus.RELOAD_EXIT_CODE
import com.jetbrains.cidr.meson.instance.MesonCommand
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.instance.runMesonAsync
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.absolutePathString
import kotlinx.coroutines.coroutineScope

class MesonResolverReloadStep(
  private val cppEnvironment: CPPEnvironment,
) : MesonResolverStep<Unit>() {
  override val name = "reload"
  override val displayName = MesonBundle.message("resolver.reload.step.display.name")

  companion object {
    private const val MESON_PRIVATE_DIRECTORY = "meson-private"
    private const val MESON_COREDATA_FILE = "coredata.dat"
  }

  override suspend fun doExecute(resolverContext: MesonResolverContext) {
    val profile = resolverContext.projectSettings.profile()
    val buildDirectory = profile.buildDir
    val setupOptions = profile.setupOptions
    // Plain setup is the default and is kept when no coredata file is found.
    var command = MesonCommand.Setup(buildDirectory, setupOptions)

    // For example, project /p with build directory build checks
    // /p/build/meson-private/coredata.dat. An absolute build directory replaces the project path
    // under Path.resolve.
    if (shouldReconfigure(resolverContext.projectPath, buildDirectory)) {
      command = if (resolverContext.resolverPolicy.shouldWipe) {
        command.wipe()
      }
      else {
        command.reconfigure()
      }
    }

    val parameters = MesonRunner.Parameters(
      resolverContext.project,
      cppEnvironment,
      resolverContext.projectPath,
      profile.mesonExecutable,
      command,
    )

    // Within coroutineScope, any work that runMesonAsync starts on this scope must finish before
    // the block returns the awaited exit result.
    val code = coroutineScope {
      val run = runMesonAsync(parameters)
      val (exitCode, output) = run.component1() to run.component2()
      processOutput(resolverContext, output)
      exitCode.await()
    }

    when (code) {
      MesonRunner.ProcessResult.ExecutableNotFound -> {
        notifyMesonFailed(resolverContext)
        RELOAD_EXIT_CODE.log(ExitCode.ExecutableNotFound)
        throw MesonNotFoundException()
      }

      MesonRunner.ProcessResult.ProcessNotStarted -> {
        notifyMesonFailed(resolverContext)
        RELOAD_EXIT_CODE.log(ExitCode.ProcessNotStarted)
        throw MesonResolverException(MesonBundle.message("resolver.meson.not.started"))
      }

      is MesonRunner.ProcessResult.FailureCode -> {
        notifyMesonFailed(resolverContext)
        RELOAD_EXIT_CODE.log(ExitCode.Failure)
        throw MesonResolverException(MesonBundle.message("resolver.meson.failed", code.code))
      }

      else -> {
        // Any result other than the three failure kinds is treated as success.
        RELOAD_EXIT_CODE.log(ExitCode.Success)
        // SUCCESS
      }
    }
  }

  private fun shouldReconfigure(projectPath: Path, buildDirectory: String): Boolean {
    return try {
      val mesonPrivateDataFile = projectPath
        .resolve(buildDirectory)
        .resolve(MESON_PRIVATE_DIRECTORY)
        .resolve(MESON_COREDATA_FILE)

      // On a remote host, the absolute path string is converted into a host machine path, so the
      // existence check runs against that machine's files.
      if (cppEnvironment.hostMachine.isRemote) {
        val machinePath = cppEnvironment.hostMachine.getPath(mesonPrivateDataFile.absolutePathString())
        Files.exists(machinePath)
      }
      else {
        Files.exists(mesonPrivateDataFile)
      }
    }
    catch (_: Exception) {
      // Any error while building or checking the path falls back to a plain setup.
      false
    }
  }

  private fun notifyMesonFailed(context: MesonResolverContext) {
    val mesonWorkspace = MesonWorkspace.getInstance(context.project)
    CidrWorkspaceManager.getInstance(context.project).markLoaded(mesonWorkspace)
  }
}
