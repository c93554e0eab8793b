/*
 * Copies a file from a Docker host to local disk. It starts a container from the host's configured
 * image, streams the remote path as a tar archive out of it, and unpacks the archive beside the
 * requested local path. downloadFile wraps this so that every failure becomes null: a missing file
 * is logged as a warning, and any other exception except ControlFlowException is logged as an
 * error. Folder downloads have no separate path and go through downloadFile.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.remoteRunRuntime.RemoteDockerApplicationRuntime
import com.intellij.docker.remoteRunRuntime.WrappedNotFoundException
import com.intellij.docker.utils.RemoteDockerRuntimeUtil
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase
import com.jetbrains.cidr.system.RemoteUtil
import com.jetbrains.cidr.system.TarUtil
import com.jetbrains.cidr.system.downloading.Downloader
import java.io.File
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

class DockerDownloader(private val machine: DockerHostBase<*>) : Downloader() {
  override fun downloadFile(remotePath: String, localRoot: String): Path? {
    // The local name comes from the remote path and is placed directly under localRoot.
    val fileName = RemoteUtil.suggestLocalPathName(remotePath)
    val downloadLocation = FileUtil.join(localRoot, fileName)

    try {
      return downloadImpl(remotePath, downloadLocation)
    }
    catch (e: WrappedNotFoundException) {
      CidrDockerUtil.LOG.warn("File not found: ${remotePath}", e)
    }
    catch (e: Exception) {
      // A ControlFlowException is caught but not logged, and the method still returns null.
      if (e !is ControlFlowException) {
        CidrDockerUtil.LOG.error("Download failed: $remotePath", e)
      }
    }

    return null
  }

  override fun downloadFolderWithResolvedSymlinks(remotePath: String, localRoot: String): Path? {
    Logger.getInstance(DockerDownloader::class.java).warn(
      "DockerDownloader does not support downloadFolderWithResolvedSymlinks, falling back to downloadFile")
    return downloadFile(remotePath, localRoot)
  }


  private fun downloadImpl(remotePath: String, localPath: String): Path? {
    val docker = CidrDockerUtil.getDockerRuntime(machine.credentialsHolder)
    // The container is given /bin/true as its command.
    val imageRef = CidrDockerUtil.getConfig(docker, null, machine).withCommand("/bin/true")

    val runtime = RemoteDockerApplicationRuntime.create(docker, imageRef)
    val localFilePath = File(localPath)
    // The flag lets the callback report its result and stays false if the callback never runs.
    val success = AtomicBoolean()
    try {
      RemoteDockerRuntimeUtil.download(runtime.agentContainer, remotePath, machine.credentialsHolder.accountName) {
        // The archive unpacks into the parent directory, so its entry must produce the file at
        // localPath for the returned path to exist.
        success.set(TarUtil.decompress(it, localFilePath.parentFile))
      }
    }
    finally {
      // The container and its volumes are removed even when the download throws.
      runtime.removeContainerWithVolumes()
    }

    // Returns the path only when decompression succeeded; otherwise the result is null, even
    // though no exception was raised.
    return if (success.get()) localFilePath.toPath() else null
  }
}
