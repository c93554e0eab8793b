// Stand-in for the IDE's install environment of the .NET backend: its directories on this machine, set by system properties.
package com.jetbrains.rider

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.application.PathManager
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

object RiderEnvironment {
  private val backendProcesses = CopyOnWriteArrayList<ProcessHandler>()

  /** Where the backend is installed: -Drider.backend.dir, else "lib/ReSharperHost" under the home path. */
  @JvmStatic fun getRiderBackendDirectory(): File =
    File(System.getProperty("rider.backend.dir") ?: File(PathManager.getHomePath(), "lib/ReSharperHost").path)

  @JvmStatic fun getRiderBackendExecutable(): File = File(getRiderBackendDirectory(), "ReSharperHost" + if (isWindows) ".exe" else "")

  /** Points the backend directory at [path], as -Drider.backend.dir does. */
  @JvmStatic fun setCustomHostBinDirectory(path: String) {
    System.setProperty("rider.backend.dir", path)
  }

  @JvmStatic fun getBundledBinDir(): File = File(PathManager.getHomePath(), "bin")

  @JvmStatic fun getLogDirectory(): File = File(PathManager.getLogPath())

  @JvmStatic fun getBackendLogXmlPath(): Path = File(getRiderBackendDirectory(), "backend-log.xml").toPath()

  /** A process builder that runs [executable] in its own directory. */
  @JvmStatic fun createProcessBuilderForAssembly(executable: String): ProcessBuilder =
    ProcessBuilder(executable).directory(File(executable).absoluteFile.parentFile)

  /** Keeps [handler] among the running backend processes until it ends. */
  @JvmStatic fun addRiderBackendProcess(handler: ProcessHandler) {
    backendProcesses += handler
  }

  @JvmStatic fun getRiderBackendProcesses(): List<ProcessHandler> = backendProcesses.filterNot { it.isProcessTerminated }

  private val isWindows = System.getProperty("os.name").startsWith("Windows")
}
