/*
 * Runs the prepare step of a resolve. It checks that the project path leads to a directory holding
 * meson.build and builds the toolchain environment for the selected profile. For remote hosts
 * other than WSL, it pushes the project directory to the host before returning the environment.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.ExternalBundle
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.nio.file.Files

class MesonResolverPreparationStep : MesonResolverStep<CPPEnvironment>() {
  override val name: String = "prepare"
  override val displayName: String = MesonBundle.message("resolver.preparation.step.display.name")

  override suspend fun doExecute(resolverContext: MesonResolverContext): CPPEnvironment {
    // A path that is not an existing directory, such as one ending in meson.build, is replaced by
    // its parent; a path with no parent fails with the invalid-path message.
    val projectDirectory = if (Files.isDirectory(resolverContext.projectPath)) {
      resolverContext.projectPath
    }
    else {
      resolverContext.projectPath.parent
    } ?: throw IllegalArgumentException(ExternalBundle.message("project.path.invalid.message", resolverContext.projectPath))

    val mesonProjectFilePath = projectDirectory.resolve("meson.build")
    if (!Files.exists(mesonProjectFilePath)) {
      throw IllegalArgumentException(MesonBundle.message("resolver.meson.file.not.found.message", projectDirectory))
    }

    // Collects the reasons that environment creation fails, so they can travel in the exception
    // thrown below.
    val problems = EnvironmentProblems()
    val mesonWorkspace = MesonWorkspace.getInstance(resolverContext.project)

    val toolchainName = resolverContext.projectSettings.profile()
    val environment = mesonWorkspace.createEnvironment(resolverContext.project,
                                                       toolchainName.toolchainName,
                                                       problems, false, null)

    if (environment == null) {
      throw MesonEnvironmentProblemException(problems)
    }

    if (MesonRemoteUtil.isSyncNeeded(environment)) {
      MesonRemoteUtil.syncProjectToRemote(resolverContext.project, projectDirectory, environment)
    }

    return environment
  }

}
