/*
 * Decides whether a toolchain environment needs files moved between the local machine and its
 * host, and does that work. Both sync methods return at once unless isSyncNeeded holds, which is
 * only for a remote host that is not WSL. The project push collects exclude roots inside a read
 * action and passes them, with the directory, to RemoteProjectUtil. The build-directory method
 * maps the absolute local build path onto the host and has the host resolve it.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.project.CidrRootConfiguration
import com.jetbrains.cidr.system.RemoteProjectUtil
import java.io.File
import java.nio.file.Path

object MesonRemoteUtil {

  @JvmStatic
  fun isSyncNeeded(environment: CPPEnvironment): Boolean = environment.hostMachine.isRemote && !environment.hostMachine.isWsl

  /**
   * Copies the current Project content from Local context to the Remote context via [RemoteProjectUtil].
   */
  @JvmStatic
  @RequiresBackgroundThread
  fun syncProjectToRemote(project: Project, localProjectDir: Path, environment: CPPEnvironment) {
    if (!isSyncNeeded(environment)) {
      return
    }
    REMOTE_LOG.info("Remote copying sync project to remote from local project directory \"$localProjectDir\"")
    val excludedDirs = mutableListOf<String>()
    // Exclude roots are passed only when this registry key is on; otherwise the whole directory
    // goes with an empty exclusion list.
    if (Registry.`is`("clion.remote.mark.dir.excluded")) {
      // The root configuration is read inside a read action because this method runs on a
      // background thread.
      val excludeRoots = ReadAction.compute<Collection<File>, RuntimeException> {
        CidrRootConfiguration.getInstance(project).excludeRoots
      }
      for (excludeRoot in excludeRoots) {
        excludedDirs.add(excludeRoot.path)
      }
    }

    RemoteProjectUtil.syncToHosts(listOf(environment), project, localProjectDir.toString(), excludedDirs)
  }

  /**
   * Resolves the remote counterpart of the local build directory on the host machine.
   */
  @JvmStatic
  @RequiresBackgroundThread
  fun syncBuildToLocal(localBuildDir: Path, environment: CPPEnvironment) {
    if (!isSyncNeeded(environment)) {
      return
    }
    REMOTE_LOG.info("Remote copying sync build directory to local build dir \"$localBuildDir\"")
    // The path is made absolute first, so a relative build path never reaches the host as a
    // relative path.
    val absoluteLocalBuildDir = localBuildDir.toAbsolutePath()
    val remoteBuildDir = environment.hostMachine.getPath(absoluteLocalBuildDir.toString())
    environment.hostMachine.resolvePath(remoteBuildDir)
  }

}
