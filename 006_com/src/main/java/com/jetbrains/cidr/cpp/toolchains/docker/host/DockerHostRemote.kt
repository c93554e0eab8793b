/*
 * Describes a Docker toolchain host that runs on a remote machine and passes most of its work to
 * that underlying host. It translates paths through the remote host's path mapper, and it chains
 * that mapper with the Docker mapper for full translation. The temporary directory sits under the
 * remote host's temp directory and is created only when it is missing. Pretty printers are mounted
 * from the remote copy, which setupPrettyPrinters obtains through the remote host's dependency
 * installation.
 */
package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remote.RemoteCredentials
import com.intellij.util.PathMapper
import com.intellij.util.io.createDirectories
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil
import com.jetbrains.cidr.system.AuthenticatedHost
import com.jetbrains.cidr.system.RemoteHost
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class DockerHostRemote(
  credentialsHolder: DockerCredentialsHolder,
  containerSettings: DockerContainerSettings?,
  projectDir: File?,
  cidrDockerOptions: CidrDockerOptions,
  remoteHost: RemoteHost
) : DockerHostBase<RemoteHost>(credentialsHolder, containerSettings, projectDir, cidrDockerOptions, remoteHost),
    AuthenticatedHost {
  companion object {
    private val LOG: Logger = Logger.getInstance(DockerHostRemote::class.java)
  }

  override val hostTemporaryDirectory: Path by lazy {
    // The location depends on the credentials, and the check skips creation when the directory
    // already exists.
    CidrDockerUtil.suggestPath(underlyingHost.tempDirectory.resolve("tmp_docker_clion"), credentialsHolder).apply {
      if (Files.notExists(this)) {
        createDirectories()
      }
    }
  }

  override fun mapServerToLocal(path: String): String = underlyingHost.pathMapper.convertToLocal(path)

  override fun convertToHostPath(localPath: String): String = underlyingHost.pathMapper.convertToRemote(localPath)

  override val cacheDirectory by lazy { underlyingHost.cacheDirectory }

  override val totalMapper: PathMapper by lazy {
    // Combines the remote host's mapper with the Docker mapper.
    ChainedMapper(underlyingHost.pathMapper, dockerMapper)
  }

  override fun setupPrettyPrinters() {
    underlyingHost.installDependencies()
  }

  override val hostPrettyPrintersDirectory: Path by lazy {
    // The mount directory is returned as the host directory too, so the equality check that skips
    // copying pretty printers applies here.
    hostPrettyPrintersDirectoryToMount
  }

  override val hostPrettyPrintersDirectoryToMount: Path by lazy {
    underlyingHost.remoteGDBSTLPrettyPrinters
  }

  override fun getPath(first: String, vararg more: String): Path {
    return underlyingHost.getPath(first, *more)
  }

  override fun getHostId(): String = underlyingHost.hostId

  override fun getCredentials(): RemoteCredentials = underlyingHost.credentials
}
