package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.docker.remoteRunRuntime.DockerRunConfig
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime
import com.intellij.execution.ExecutionException
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase
import java.nio.file.Path

object CidrDockerUtil {
  @JvmField
  val LOG: Logger = Logger.getInstance(CidrDockerUtil::class.java)

  /**
   * A folder under [base] for one Docker server and image: names that are not safe in a path become '_'.
   */
  @JvmStatic
  fun suggestPath(base: Path, credentials: DockerCredentialsHolder): Path {
    val name = "${credentials.accountName ?: "default"}-${credentials.imageName ?: "image"}"
    return base.resolve(name.replace(Regex("[^A-Za-z0-9._-]"), "_"))
  }

  /**
   * The Docker server of [credentials]; fails when no image is set.
   */
  @JvmStatic
  @Throws(ExecutionException::class)
  fun getDockerRuntime(credentials: DockerCredentialsHolder): RemoteDockerRuntime {
    if (credentials.imageName.isNullOrBlank()) throw ExecutionException("No Docker image is set")
    return RemoteDockerRuntime(credentials.accountName)
  }

  /**
   * The container of [machine]'s image: the project folder and the GDB pretty printers mounted where the tools see
   * them, and [workingDirectory] (a container path) as the working folder when given.
   */
  @JvmStatic
  fun getConfig(docker: RemoteDockerRuntime, workingDirectory: String?, machine: DockerHostBase<*>): DockerRunConfig {
    val options = mutableListOf<String>()
    machine.projectDir?.let { dir ->
      options += listOf("-v", "${machine.convertToHostPath(dir.path)}:${machine.dockerMapper.convertToRemote(dir.path)}")
    }
    options += listOf("-v", "${machine.hostPrettyPrintersDirectoryToMount}:${DockerHostBase.CONTAINER_PRETTY_PRINTERS_DIR}:ro")
    machine.containerSettings?.let { settings ->
      options += settings.runCliOptions.split(' ').filter { it.isNotBlank() }
      settings.volumeBindings.forEach { options += listOf("-v", it.toCliOption()) }
    }
    workingDirectory?.let { options += listOf("-w", it) }
    return DockerRunConfig(machine.credentialsHolder.imageName, options, emptyList())
  }
}
