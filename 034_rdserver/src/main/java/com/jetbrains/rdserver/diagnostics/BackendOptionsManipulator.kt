package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.VMOptions
import java.nio.file.Files

/** Edits the JVM options that an unattended backend starts with: the shipped options file when it can be written. */
object BackendOptionsManipulator {
  fun shouldEditBundledVmOptions(): Boolean = VMOptions.getPlatformOptionsFile()?.let { Files.isWritable(it) } == true

  fun setXmxValue(value: Int) {
    val file = VMOptions.getPlatformOptionsFile()?.takeIf { Files.isWritable(it) } ?: VMOptions.getUserOptionsFile()
    val lines = if (Files.exists(file)) Files.readAllLines(file).filterNot { it.trim().startsWith("-Xmx") } else emptyList()
    Files.createDirectories(file.parent)
    Files.write(file, lines + "-Xmx${value}m")
  }
}
