/*
 * Exposes one CidrToolEnvironment to the profiler as its host, so local, remote and WSL toolchains
 * look the same to callers. Path, temp-directory, remoteness, process-list and signal queries go
 * to the environment's host machine, while env-path conversion and WSL checks go to the
 * environment and its tool set. The project arguments the interface passes are never read. Process
 * handlers come from the host machine's process builder, and runProcess hands them to
 * CidrRunProcessUtil with the caller's indicator and timeout.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.clion.profiling.memory.CLionMemoryProfileUtil
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.WSL
import com.jetbrains.cidr.execution.CidrRunProcessUtil
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.system.CidrProcessBuilder
import java.nio.file.Path

class CppProfilerEnvironmentHost(private val environment: CidrToolEnvironment) : ProfilerEnvironmentHost {
  override fun shouldCheckFilePathExist(project: Project): Boolean {
    //Can't verify remote files
    return CLionMemoryProfileUtil.checkPathExistAllowed(environment.hostMachine)
  }

  override fun getPath(path: String, project: Project): Path {
    return environment.hostMachine.getPath(path)
  }

  /**
   * Converts a host path into the form used inside the environment; a null path is handed to
   * toEnvPath unchanged.
   */
  override fun getEnvPath(path: String?, project: Project): String {
    return environment.toEnvPath(path)
  }

  override fun getTempDirectory(project: Project): Path {
    return environment.hostMachine.tempDirectory
  }

  override fun isRemote(project: Project): Boolean {
    return environment.hostMachine.isRemote
  }

  override fun isWSL(project: Project): Boolean {
    // True only for a CPPEnvironment whose tool set reports WSL; any other environment type counts
    // as non-WSL.
    return environment is CPPEnvironment && environment.toolSet.isWSL
  }

  /**
   * Returns the WSL distribution's version, or -1 when the environment is not WSL, the tool set is
   * null, or no distribution is set.
   */
  override fun getWSLVersion(project: Project): Int {
    if (!isWSL(project)) {
      return -1
    }

    val toolSet: WSL = (environment as CPPEnvironment).toolSet as WSL? ?: return -1
    return toolSet.wslDistribution?.version ?: -1
  }

  /**
   * Each nullable flag is applied to the builder only when non-null, so null keeps the builder's
   * own default for that option; for example, colored=true with every other flag null changes only
   * the colored-output setting before the command line is built.
   */
  override fun createProcessHandler(commandLine: GeneralCommandLine,
                                    project: Project,
                                    colored: Boolean?,
                                    usePty: Boolean?,
                                    captureProcessOutput: Boolean?,
                                    splitLines: Boolean?,
                                    withElevated: Boolean?): BaseProcessHandler<*> {
    val processBuilder: CidrProcessBuilder = environment.hostMachine.createProcessBuilder()

    if (colored != null) {
      processBuilder.withColoredOutput(colored)
    }
    if (usePty != null) {
      processBuilder.withPty(usePty)
    }
    if (captureProcessOutput != null) {
      processBuilder.withCapturedOutput(captureProcessOutput)
    }
    if (splitLines != null) {
      processBuilder.withSplitToLines(splitLines)
    }
    if (withElevated != null) {
      processBuilder.withElevated(withElevated)
    }

    return processBuilder.build(commandLine)
  }

  override fun runProcess(handler: ProcessHandler, indicator: ProgressIndicator, timeout: Int, project: Project): ProcessOutput {
    return CidrRunProcessUtil.runProcess(handler, indicator, timeout)
  }

  override fun getProcessList(project: Project): MutableList<ProcessInfo> {
    return environment.hostMachine.processList
  }

  override fun sendSignal(pid: Int, signalName: String, project: Project): Int {
    return environment.hostMachine.sendSignal(pid, signalName)
  }
}
