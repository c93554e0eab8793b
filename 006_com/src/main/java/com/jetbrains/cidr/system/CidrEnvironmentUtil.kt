package com.jetbrains.cidr.system

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import java.io.IOException

/** Reading the variables that an environment script sets. */
object CidrEnvironmentUtil {
  /** The variables of [environment] that [base] lacks or holds with another value. */
  @JvmStatic
  fun subtractEnvironments(environment: Map<String, String>, base: Map<String, String>): Map<String, String> =
    environment.filter { (name, value) -> base[name] != value }

  /**
   * The variables that sourcing [file] with `sh` on [host] sets or changes, starting from [parentEnvironment].
   */
  @JvmStatic
  @Throws(ExecutionException::class, IOException::class)
  fun readLinuxEnvironmentFromFile(file: String, host: HostMachine, parentEnvironment: Map<String, String>): Map<String, String> {
    val withFile = readShellEnvironment(host, file, parentEnvironment)
    val without = readShellEnvironment(host, null, parentEnvironment)
    return subtractEnvironments(withFile, without)
  }

  private fun readShellEnvironment(host: HostMachine, file: String?, parentEnvironment: Map<String, String>): Map<String, String> {
    val script = if (file == null) "env -0" else ". \"\$1\" >/dev/null 2>&1 && env -0"
    val commandLine = GeneralCommandLine("/bin/sh", "-c", script, "sh")
    if (file != null) commandLine.addParameter(file)
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.NONE)
    commandLine.withEnvironment(parentEnvironment)
    val output = host.runProcess(commandLine, readEnvironmentFileTimeoutMs.toInt())
    if (output.isTimeout) throw IOException("Timed out reading $file")
    if (output.exitCode != 0) throw IOException("Cannot read $file: ${output.stderr.trim()}")
    return output.stdout.split('\u0000').filter { it.contains('=') }.associate { it.substringBefore('=') to it.substringAfter('=') }
  }
}
