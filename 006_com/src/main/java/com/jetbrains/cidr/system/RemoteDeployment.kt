package com.jetbrains.cidr.system

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.remote.RemoteCredentials
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.AsyncProducer
import com.intellij.util.PathMappingSettings.PathMapping
import java.awt.event.ActionListener
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import java.util.function.Consumer
import javax.swing.JComponent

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

  /** Lets [pathField]'s browse button pick a path on the host that [producer] gives the credentials of. */
  fun addBrowseRemoteHostAction(title: String, pathField: ComponentWithBrowseButton<*>, component: JComponent,
                                accessor: TextComponentAccessor<out JComponent>, producer: AsyncProducer<RemoteCredentials>,
                                pathConsumer: Consumer<String>?)

  /** Picks a path on the host that [producer] gives the credentials of, into [component]. */
  fun getBrowseRemoteActionListener(component: JComponent, accessor: TextComponentAccessor<*>, title: String,
                                    producer: AsyncProducer<RemoteCredentials>, pathConsumer: Consumer<String>?): ActionListener

  /** Whether deployment settings [hostId] exist. */
  fun isDeploymentConfigAvailable(hostId: String): Boolean

  /** Adds deployment settings for the SSH host; their id, or null when they cannot be added. */
  fun addRemoteHost(hostName: String, sshConfig: SshConfig): String?

  fun updateRemoteHost(hostId: String, hostName: String, sshConfig: SshConfig)

  fun deleteRemoteHost(hostId: String): Boolean

  fun getSshConfig(hostId: String): SshConfig?

  /** Makes the deployment settings [hostIds] upload with rsync. */
  fun enableRsyncForConfigs(hostIds: List<String>)

  /** The folder of the host that projects are uploaded under, or null. */
  fun getRootPath(hostId: String): String?

  /** The local folders of [project] and the host's folders they are uploaded to. */
  fun getPathMapping(hostId: String, project: Project?): List<PathMapping>

  fun setPathMapping(hostId: String, project: Project?, mapping: List<PathMapping>)

  /** Copies [remotePath] of the host to [localPath]. */
  fun download(hostId: String, sshConfig: SshConfig?, project: Project?, remotePath: String, localPath: String): Future<*>

  /** Copies [localPath] to [remotePath] of the host. */
  fun upload(hostId: String, project: Project?, localPath: String, remotePath: String): Future<*>

  /** Whether [localPath] and [remotePath] differ, so that a copy is needed. */
  fun isTransferNeeded(hostId: String, project: Project?, remotePath: String, localPath: String): Boolean

  /** Waits until the uploads of [project] to [hostId] are done; false when they failed or were cancelled. */
  fun waitForFilesSync(project: Project, hostId: String): Boolean
}
