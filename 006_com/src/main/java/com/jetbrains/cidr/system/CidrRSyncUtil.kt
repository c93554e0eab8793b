package com.jetbrains.cidr.system

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.util.io.FileUtil
import java.io.File
import java.io.IOException

/**
 * Folder downloads from remote hosts with this machine's rsync over ssh.
 */
object CidrRSyncUtil {
  /** True when rsync is on this machine's PATH (the remote host's rsync is checked when the host is set up). */
  @JvmStatic
  fun canUseRSync(hostId: String): Boolean =
    System.getenv("PATH").orEmpty().split(File.pathSeparatorChar).any { File(it, "rsync").canExecute() || File(it, "rsync.exe").canExecute() }

  /**
   * Copies the remote folder [remotePath] into [localPath] (into a child named after the remote path when
   * [downloadingToRoot], as the tar download does, else its contents straight into it); the local folder it fills.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun rsyncDirToLocal(host: RemoteHost, remotePath: String, localPath: String, downloadingToRoot: Boolean): File {
    val target = File(if (downloadingToRoot) FileUtil.join(localPath, RemoteUtil.suggestLocalPathName(remotePath)) else localPath)
    FileUtil.createDirectory(target)
    val credentials = host.credentials
    val ssh = buildString {
      append("ssh -p ").append(credentials.port)
      credentials.privateKeyFile?.let { append(" -i ").append(it) }
    }
    val source = "${credentials.userName}@${credentials.host}:${remotePath.trimEnd('/')}/"
    try {
      val output = ExecUtil.execAndGetOutput(GeneralCommandLine("rsync", "-a", "-e", ssh, source, target.path + File.separator))
      if (output.exitCode != 0) throw IOException("rsync of $source failed: ${output.stderr.trim()}")
    }
    catch (e: ExecutionException) {
      throw IOException(e)
    }
    return target
  }
}
