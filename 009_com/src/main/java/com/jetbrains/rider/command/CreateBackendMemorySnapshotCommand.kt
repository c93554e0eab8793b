/*
 * A playback command that takes a memory snapshot of each backend process listed by the protocol
 * manager and keeps it as a zip under the IDE log directory. doExecute takes the first
 * space-separated argument as the dump name. It then calls createMemorySnapshot, which checks for
 * the memory profiler and creates the dump folder. For each protocol host it finds a pid, takes a
 * snapshot within a time limit and moves the file into the folder. A failure for one host is
 * reported and the loop goes on to the next host.
 */
package com.jetbrains.rider.command

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.util.PathUtil
import com.intellij.util.application
import com.intellij.util.io.createDirectories
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo
import com.jetbrains.rider.protocol.getProtocolManager
import java.nio.file.Files
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.withTimeout

class CreateBackendMemorySnapshotCommand(text: String, line: Int) : PerformanceCommandCoroutineAdapter(text, line) {
  companion object {
    const val NAME = "createBackendMemorySnapshot"
    const val PREFIX = "%$NAME"
    private const val DUMP_DIR = "backend-heap-dumps"
  }

  override suspend fun doExecute(context: PlaybackContext) {
    Lifetime.using {
      val options = extractCommandArgument(PREFIX).split(" ")
      // If no argument is given, the name is empty, and the pid alone still tells the files apart.
      val dumpName = options.getOrNull(0) ?: ""
      createMemorySnapshot(context, dumpName)
    }
  }

  private suspend fun createMemorySnapshot(context: PlaybackContext, name: String) {
    val profiler = DotnetSelfProfiler.getProfiler(DotnetSelfProfiler.SnapshotKind.Memory)
    // Without a profiler, no host is snapshotted, and the command ends with a message rather than
    // an error.
    if(!profiler.exists()) {
      context.message("No memory profiler", line)
      return
    }
    val logDir = PathManager.getLogDir().resolve(DUMP_DIR)
    // The folder must exist before Files.move, which does not create missing parent directories.
    logDir.createDirectories()

    val protocolManager = getProtocolManager(application)
    for (protocolHost in protocolManager.protocolHostsFlow) {
      // The pid is null if any link in this chain is missing; such a host is reported and skipped.
      val pid  = protocolHost.resharperProcess?.resharperProcessHandler?.process?.pid()?.toInt()
      if(pid == null) {
        context.message("No process found for ${protocolHost.id}", line)
        continue
      }
      try {
        // A timeout throws a cancellation exception, which the catch below reports as an error for
        // this pid only.
        val file = withTimeout(5.minutes) {
          DotnetSelfProfiler.getMemorySnapshot(ProfiledProcessInfo("process[$pid]", pid))
        }

        context.message("Created memory dump for pid=$pid at ${file.canonicalPath}", line)
        // For example, name "before" and pid 1234 give "before-1234.zip". A target that already
        // exists makes Files.move throw, and the catch reports it.
        val child = logDir.resolve("${PathUtil.suggestFileName("${name}-$pid")}.zip")
        Files.move(file.toPath(), child)
        context.message("Memory dump moved to $child", line)
      } catch (e: Exception) {
        context.error("Cannot memory dump for pid=$pid: ${e.message}", line)
      }
    }
  }

  override fun getName(): String = NAME
}
