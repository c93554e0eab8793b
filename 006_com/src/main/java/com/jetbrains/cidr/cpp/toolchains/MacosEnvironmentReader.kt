/*
 * Reads a shell environment file for macOS with EnvReader, bounded by the shared
 * readEnvironmentFileTimeoutMs. The work is wrapped in readEnvironmentFileCancellable from
 * CancellableEnvironmentReader.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.util.EnvReader
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.readEnvironmentFileTimeoutMs
import java.nio.file.Paths

class MacosEnvironmentReader(hostMachine: HostMachine) : HostMachineAwareEnvironmentReader(hostMachine),
                                                         CancellableEnvironmentReader {
  override fun readEnvironmentFile(file: String, parentEnvironment: Map<String, String>): Map<String, String> {
    val path = Paths.get(file)
    val reader = EnvReader(readEnvironmentFileTimeoutMs)
    // The first action sources the given file over the parent environment; the second reads the
    // shell environment from the parent alone, with no file.
    return readEnvironmentFileCancellable(
      { reader.readShellEnv(path, parentEnvironment) },
      { reader.readShellEnv(null, parentEnvironment) }
    )
  }
}
