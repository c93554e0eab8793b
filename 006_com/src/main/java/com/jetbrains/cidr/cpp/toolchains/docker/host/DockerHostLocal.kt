/*
 * Describes a Docker toolchain host that runs on the local machine, so local paths and host paths
 * are the same string. The temporary directory and the cache directory are created lazily under
 * either the IDE's own directories or the system temp directory, and each path is derived from the
 * Docker credentials. GDB pretty printers are mounted straight from the bundled directory, except
 * on macOS, where setupPrettyPrinters first copies them into a temporary directory that is mounted
 * instead.
 */
package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PathMapper
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper
import com.jetbrains.cidr.cpp.toolchains.docker.suggestDockerCacheDirectory
import com.jetbrains.cidr.execution.debugger.CidrDebuggerPathManager
import com.jetbrains.cidr.system.LocalHost
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

class DockerHostLocal(
  credentialsHolder: DockerCredentialsHolder,
  containerSettings: DockerContainerSettings?,
  projectDir: File?,
  cidrDockerOptions: CidrDockerOptions
) : DockerHostBase<LocalHost>(credentialsHolder, containerSettings, projectDir, cidrDockerOptions, LocalHost.INSTANCE) {
  companion object {
    // On macOS the pretty printers are copied to a temporary directory which is mounted instead
    private val useTemporaryDirectoryForPrettyPrinters = SystemInfo.isMac
  }

  override val hostTemporaryDirectory: Path by lazy {
    // The registry flag chooses between the IDE temp path and the system temp directory, and
    // suggestPath then derives a location that depends on the credentials.
    val tmpLocation = if (Registry.`is`("clion.docker.use.system.tmp"))
      PathManager.getTempPath()
    else FileUtil.getTempDirectory()
    // The directory is created on the first read of this lazy value, so every later user finds it
    // already there.
    CidrDockerUtil.suggestPath(Path.of(tmpLocation).resolve("clion_docker_tmp"), credentialsHolder).also {
      // Create the directory together with its parents in advance
      FileUtil.createDirectory(it.toFile())
    }
  }

  override fun convertToHostPath(localPath: String): String =
    localPath // for the local host all paths on host equal local ones

  override val cacheDirectory by lazy {
    suggestDockerCacheDirectory(PathManager.getSystemDir(), credentialsHolder).toFile()
  }

  /**
   * No outer host mapping applies locally, so the Docker mapper alone covers every translation.
   */
  override val totalMapper: PathMapper by lazy { dockerMapper }

  override fun setupPrettyPrinters() {
    val localPrettyPrintersDirectory = hostPrettyPrintersDirectoryToMount

    // Off macOS the mount directory is the bundled directory itself, so this equality skips the
    // copy.
    if (localPrettyPrintersDirectory == hostPrettyPrintersDirectory) return // Mapping is not needed, PP is already mapped

    val dockerService = DockerHelper.getInstance()
    // The lock is the shared DockerHelper instance and the macOS target directory is the same for
    // every credential set. Without it, one host could wipe the directory while another is still
    // copying into it.
    synchronized(dockerService) {
      if (Files.exists(localPrettyPrintersDirectory)) {
        // Cleaning up old files
        Files.walk(localPrettyPrintersDirectory, 1).forEach {
          if (it != localPrettyPrintersDirectory) FileUtil.deleteRecursively(it)
        }
      }

      FileUtil.copyDir(CidrDebuggerPathManager.getBundledGDBSTLPrettyPrinters(), localPrettyPrintersDirectory.toFile())
    }
  }

  override val hostPrettyPrintersDirectory: Path by lazy {
    CidrDebuggerPathManager.getBundledGDBSTLPrettyPrinters().toPath()
  }

  override val hostPrettyPrintersDirectoryToMount: Path by lazy {
    if (useTemporaryDirectoryForPrettyPrinters) {
      Path.of(FileUtil.getTempDirectory()).resolve(".clion-pretty-printers").resolve("gdb")
    } else hostPrettyPrintersDirectory
  }

  override fun getPath(first: String, vararg more: String): Path {
    // Each segment goes through the path mapper on its own before the segments are joined.
    return Paths.get(pathMapper.convertToLocal(first), *more.map { pathMapper.convertToLocal(it) }.toTypedArray())
  }

  override fun getHostId(): String =
    "Docker null ${credentialsHolder.accountName}-${credentialsHolder.imageName}"
}
