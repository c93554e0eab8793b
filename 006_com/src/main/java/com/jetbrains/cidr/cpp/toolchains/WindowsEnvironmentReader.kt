/*
 * Reads the environment that a Windows script file produces, for .bat, .cmd or .ps1 scripts only.
 * It builds one producer for the script type, then hands that producer to
 * readEnvironmentFileCancellable twice: once with the script path and once with null.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.CommandLineUtil
import com.intellij.execution.ExecutionException
import com.intellij.util.EnvReader
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.readEnvironmentFileTimeoutMs
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.extension

class WindowsEnvironmentReader(hostMachine: HostMachine) : HostMachineAwareEnvironmentReader(hostMachine),
                                                           CancellableEnvironmentReader {
  override fun readEnvironmentFile(file: String, parentEnvironment: Map<String, String>): Map<String, String> {
    val path = Paths.get(file)

    val envReader = EnvReader(readEnvironmentFileTimeoutMs)
    // The extension check runs before anything executes, so any other extension fails at once with
    // an ExecutionException.
    val producer: (sourceFile: Path?) -> Map<String, String> = when (path.extension) {
      "bat", "cmd" -> { sourceFile ->
        val args = CommandLineUtil.getWinShellName()
        // The callback copies parentEnvironment into the map the reader hands it, and .second
        // keeps only the second element of the returned pair.
        envReader.readBatOutputAndEnv(sourceFile, null, args) { it.putAll(parentEnvironment) }.second
      }

      "ps1" -> { sourceFile ->
        envReader.readPs1OutputAndEnv(sourceFile, null) { it.putAll(parentEnvironment) }.second
      }

      else -> throw ExecutionException(ToolchainsBundle.message("dialog.message.only.bat.cmd.ps1.files", path))
    }

    // Both producers share the same shell choice and parent environment and differ only in whether
    // a source file is passed.
    return readEnvironmentFileCancellable(fileEnvProducer = { producer(path) }, defaultEnvProducer = { producer(null) })
  }
}
