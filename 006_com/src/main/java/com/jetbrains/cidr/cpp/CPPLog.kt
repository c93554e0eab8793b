package com.jetbrains.cidr.cpp

import com.intellij.openapi.diagnostic.Logger
import java.io.File

/** The log of the C/C++ toolchain code. */
object CPPLog {
  @JvmField
  val LOG: Logger = Logger.getInstance("#com.jetbrains.cidr.cpp")

  /** Logs the version text that [tool] at [executable] reported, or that it reported none. */
  @JvmStatic
  fun logReadVersion(tool: String, executable: File, version: String?) {
    LOG.info("$tool ${executable.path}: ${version ?: "no version"}")
  }
}
