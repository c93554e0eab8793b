package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.GeneralCommandLine
import java.io.File

/** The debug server a command line starts, told by its executable's name. */
enum class GDBServerType(private vararg val names: String) {
  OPENOCD("openocd"),
  JLINK("jlinkgdbserver", "jlinkgdbservercl", "jlinkgdbserverclexe"),
  STLINK("st-util", "stlink-gdbserver", "st-link_gdbserver"),
  PYOCD("pyocd", "pyocd-gdbserver"),
  QEMU("qemu"),
  GDBSERVER("gdbserver"),
  OTHER;

  companion object {
    @JvmStatic
    fun detect(commandLine: GeneralCommandLine): GDBServerType {
      val name = File(commandLine.exePath ?: return OTHER).nameWithoutExtension.lowercase()
      return entries.firstOrNull { type -> type.names.any { name == it || name.startsWith("$it-") || name.startsWith(it) } } ?: OTHER
    }
  }
}
