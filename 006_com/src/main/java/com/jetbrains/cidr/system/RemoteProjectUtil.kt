/*
 * Uploads a project's sources to remote SFTP deployment hosts and skips any host that already has
 * a marker file in the mapped remote project directory. syncToHosts filters the environments and
 * checks each host for the marker. For hosts without it, an upload is started on the project's
 * coroutine scope, and the marker is written once that upload finishes. All pending uploads are
 * then waited on one by one, and per-host ExecutionExceptions are collected so that one failing
 * host does not stop the others.
 */
package com.jetbrains.cidr.system

import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.remote.RemoteCredentials
import com.intellij.util.PathMapper
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.getApplication
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.toolchains.wsl.CidrWSLHost
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.future.await

object RemoteProjectUtil {
  const val SOURCE_UPLOAD_MARKER = ".clion.source.upload.marker"

  @JvmOverloads
  @RequiresBackgroundThread
  @JvmStatic
  @Throws(ExecutionException::class)
  fun syncToHosts(
    remoteEnvs: List<CPPEnvironment>,
    project: Project,
    projectDir: String,
    excludeList: List<String>,
    isFullUpload: Boolean = false
  ) {
    // If no RemoteDeployment service exists, nothing is synced and the call returns without error.
    val remoteDeployment = getApplication().getService(RemoteDeployment::class.java) ?: return
    if (RemoteHostUtil.LOG.isDebugEnabled) {
      RemoteHostUtil.LOG.debug("RemoteDeploymentHelper: upload project to ${remoteEnvs.size} hosts")
    }

    val uploads = ArrayList<CompletableFuture<Unit>>(remoteEnvs.size)

    // When this registry flag is on, each host's cache is invalidated before any marker check
    // runs.
    if (Registry.`is`("clion.remote.resync.system.cache", false)) {
      remoteEnvs.forEach { it.hostMachine.invalidateCache() }
    }

    var ex: ExecutionException? = null
    val hosts = HashSet<String>(remoteEnvs.size)
    for (remoteEnv in remoteEnvs) {
      val host = remoteEnv.hostMachine
      assert(host.isRemote())
      // WSL hosts, and hosts lacking an SFTP deployment config, credentials or a path mapper, are
      // skipped and never added to the hosts set.
      if (host is CidrWSLHost) continue
      val hostId = host.hostId
      if (!remoteDeployment.isDeploymentConfigSFTP(hostId)) continue
      val credentials = RemoteUtil.getCredentials(host) ?: continue
      val os = host.os
      val pathMapper = RemoteDeploymentHelper.getPathMapper(hostId, project, projectDir) ?: continue
      try {
        remoteDeployment.addExcludedPaths(hostId, project, excludeList)
        val isUploaded = isRemoteProjectUploaded(os, credentials, projectDir, pathMapper)
        if (RemoteHostUtil.LOG.isDebugEnabled) {
          RemoteHostUtil.LOG.debug("RemoteDeploymentHelper: project is uploaded: $isUploaded")
        }
        if (!isUploaded) {
          val service = project.service<RemoteProjectUtilScopeService>()
          // The marker is written only after the upload completes, so a failed upload leaves no
          // marker and the next sync uploads again.
          val future = service.coroutineScope.async(Dispatchers.IO) {
            remoteDeployment.upload(hostId, project, isFullUpload).await()
            markRemoteProjectAsUploaded(os, credentials, projectDir, pathMapper)
          }

          uploads.add(future.asCompletableFuture())
        }
      }
      catch (e: ExecutionException) {
        // The first failure is kept and later ones are attached as suppressed; it is thrown only
        // after every upload has been waited on.
        if (ex == null) {
          ex = e
        }
        else {
          ex.addSuppressed(e)
        }
      }
      // A host whose marker check or exclusion setup threw is still added here.
      hosts.add(hostId)
    }
    // Called before waiting, with every host that passed the filters, whether or not it needed an
    // upload.
    remoteDeployment.subscribeForUploading(project, hosts)
    for (upload in uploads) {
      RemoteDeploymentHelper.waitForTransferOperation(upload);
    }

    if (ex != null) {
      throw ex
    }
  }

  private fun isRemoteProjectUploaded(os: OS, credentials: RemoteCredentials, projectDir: String, pathMapper: PathMapper?): Boolean {
    // With no mapper the project counts as not uploaded.
    if (pathMapper == null) return false
    val remotePath = pathMapper.convertToRemote(projectDir)
    // For example, a project mapped to /home/u/proj gives
    // /home/u/proj/.clion.source.upload.marker.
    val markerPath = "$remotePath/${SOURCE_UPLOAD_MARKER}"
    return RemoteUtil.fileExists(os, credentials, markerPath)
  }

  private fun markRemoteProjectAsUploaded(os: OS, credentials: RemoteCredentials, projectDir: String, pathMapper: PathMapper) {
    val remotePath = pathMapper.convertToRemote(projectDir)
    val markerPath = "$remotePath/${SOURCE_UPLOAD_MARKER}"
    try {
      RemoteUtil.touch(os, credentials, markerPath)
    }
    catch (e: ExecutionException) {
      // Wrapped in an unchecked exception because this runs inside the async block, where the
      // failure reaches the caller through the future.
      throw CompletionException(e)
    }
  }
}
