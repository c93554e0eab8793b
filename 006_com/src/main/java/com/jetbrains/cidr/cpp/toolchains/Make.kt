/*
 * Finds the make version by running the executable with --version on the environment's host and
 * keeping the first stdout line. readToolVersion parses that line with the shared version pattern.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.util.text.nullize
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

class Make(executable: File, private val environment: CPPEnvironment) : BuildTool(executable) {
  private val toolSet = environment.toolSet

  @Throws(ExecutionException::class)
  override fun readVersion(): String? {
    val commandLine = GeneralCommandLine()

    // The environment prepares the command line for a build before the executable path and flag
    // are set.
    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD)

    commandLine.setExePath(myExecutable.path)
    commandLine.addParameter("--version")

    // Ten-second timeout; empty or blank first line becomes null via nullize(true), so
    // readToolVersion also returns null.
    val output = environment.hostMachine.runProcess(commandLine, 10000)

    val result = output.stdout.lines().firstOrNull().nullize(true)
    if (CPPLog.LOG.isDebugEnabled) {
      CPPLog.logReadVersion("Make", myExecutable, result)
    }
    return result
  }

  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, CPPToolchainsUtil.VERSION_PATTERN) }
}
