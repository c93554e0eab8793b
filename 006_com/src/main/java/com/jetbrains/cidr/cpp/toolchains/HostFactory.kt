/*
 * Builds the host machine a toolchain runs on: the local singleton, a WSL host wrapping the
 * toolset's delegate, a remote SSH host, or a Docker host. For remote hosts it first registers a
 * deployment configuration if one is missing. It then gets a path mapper and wraps it for Windows,
 * and builds the RemoteHost. A registry flag chooses between routing that build through
 * RemoteHostService, which also gets the project, host data, project dir and mapper, and building
 * a fresh instance on every call. Docker hosts are delegated to DockerHelper once a project
 * directory is resolved.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper
import com.jetbrains.cidr.cpp.toolchains.wsl.CLionWSLHost
import com.jetbrains.cidr.system.HostData
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.LocalHost
import com.jetbrains.cidr.system.PathMapperWrapper
import com.jetbrains.cidr.system.RemoteDeploymentHelper
import com.jetbrains.cidr.system.RemoteHost
import com.jetbrains.cidr.toolchains.OSType
import com.jetbrains.cidr.toolchains.SettingsHandler
import java.io.File
import java.nio.file.Path
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object HostFactory {
  @JvmStatic
  fun createLocalHost(): LocalHost {
    return LocalHost.INSTANCE
  }

  @JvmStatic
  internal fun createWslHost(toolSet: WSL): CLionWSLHost {
    val delegate = toolSet.delegate
    return CLionWSLHost(delegate)
  }

  @JvmStatic
  @JvmOverloads
  fun createOrGetRemoteHost(hostData: HostData,
                            toolchainName: String,
                            project: Project?,
                            projectDir: File?,
                            cacheDirectory: Path? = null): RemoteHost {
    val hostId = hostData.id
    val sshConfig = hostData.getSshConfig()

    // The deployment config is updated only when the host has an id and no config exists yet; a
    // null id skips straight to path mapping.
    if (hostId != null && !RemoteDeploymentHelper.isDeploymentConfigAvailable(hostId)) {
      RemoteDeploymentHelper.updateRemoteHost(hostId, toolchainName, sshConfig)
    }

    // Every remote host is created as Linux, whatever the host data holds.
    val osType = OSType.LINUX
    val mapper = RemoteDeploymentHelper.getOrCreatePathMapper(hostId, sshConfig, project, projectDir)
    val pathMapper = PathMapperWrapper.wrapOnWindows(mapper)

    val host: RemoteHost
    // With the flag on, `pathMapper!!` throws if wrapping returned null; with the flag off a null
    // mapper is passed through to the RemoteHost constructor.
    if (Registry.`is`("clion.remote.cache.hosts")) {
      host = RemoteHostService.getInstance().computeIfAbsent(project, hostData, projectDir, pathMapper!!) {
        RemoteHost(
          hostId,
          sshConfig,
          osType,
          pathMapper,
          project,
          cacheDirectory
        )
      }
    } else {
      host = RemoteHost(
        hostId,
        sshConfig,
        osType,
        pathMapper,
        project,
        cacheDirectory
      )
    }

    return host
  }

  @JvmStatic
  fun createOrGetDockerHost(dockerHandler: SettingsHandler,
                            toolchainName: String,
                            project: Project?,
                            projectDir: File?): HostMachine {
    var dir = projectDir
    // An explicit projectDir wins; otherwise the project's guessed directory is used, and dir
    // stays null when both are missing or the guess fails.
    if (dir == null && project != null) {
      val guess = ProjectUtil.guessProjectDir(project)
      if (guess != null) dir = guess.toNioPath().toFile()
    }

    return DockerHelper.getInstance().createOrGetHostMachine(dockerHandler, dir, toolchainName, project)
  }
}
