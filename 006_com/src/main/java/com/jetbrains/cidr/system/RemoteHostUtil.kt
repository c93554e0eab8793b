package com.jetbrains.cidr.system

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.toolchains.CidrToolsUtil

/** The log of the remote host code, and resolving symbolic links on a host. */
object RemoteHostUtil {
  @JvmField
  val LOG: Logger = Logger.getInstance("#com.jetbrains.cidr.system.remote")

  /** The path that [path] on [host] resolves to, following every symbolic link (`readlink -m`). */
  @JvmStatic
  fun resolveSymlink(host: HostMachine, path: String): String = resolveSymlink(host, listOf(path)).single()

  /** The resolved paths of [paths] on [host], in order; a path that cannot be resolved stays as it is. */
  @JvmStatic
  fun resolveSymlink(host: HostMachine, paths: List<String>): Array<String> {
    if (paths.isEmpty()) return emptyArray()
    val output = try {
      host.runProcess(GeneralCommandLine(listOf("readlink", "-m", "--") + paths), CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT)
    }
    catch (e: ExecutionException) {
      LOG.warn("Cannot resolve symlinks", e)
      return paths.toTypedArray()
    }
    val lines = output.stdoutLines
    if (output.exitCode != 0 || lines.size != paths.size) {
      LOG.warn("Cannot resolve symlinks: " + CidrToolsUtil.extractError(output))
      return paths.toTypedArray()
    }
    return lines.toTypedArray()
  }
}
