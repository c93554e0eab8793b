package com.jetbrains.cidr.system

import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture

/**
 * Uploads a project's sources to the remote hosts of its toolchains. An application service that a remote deployment
 * plug-in provides; without one, nothing is uploaded.
 */
interface RemoteDeployment {
  /** Whether the deployment settings [hostId] upload over SFTP. */
  fun isDeploymentConfigSFTP(hostId: String): Boolean

  /** Keeps [paths] of [project] from being uploaded to [hostId]. */
  fun addExcludedPaths(hostId: String, project: Project, paths: List<String>)

  /** Uploads [project] to [hostId]: everything when [isFullUpload], else what changed. */
  fun upload(hostId: String, project: Project, isFullUpload: Boolean): CompletableFuture<*>

  /** Uploads changed files of [project] to [hostIds] as they are saved. */
  fun subscribeForUploading(project: Project, hostIds: Collection<String>)
}
