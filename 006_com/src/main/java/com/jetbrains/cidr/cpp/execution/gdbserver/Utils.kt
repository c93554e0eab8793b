package com.jetbrains.cidr.cpp.execution.gdbserver

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Remembers which executables were loaded into the target, and in which state. */
object Utils {
  private val uploaded = ConcurrentHashMap<String, Long>()

  /** Notes that [file], as it is now, was loaded into the target. */
  @JvmStatic
  fun markDownloaded(file: File) {
    uploaded[file.absolutePath] = file.lastModified()
  }

  /** True when [file] was loaded into the target and has not changed since. */
  @JvmStatic
  fun isLatestUploaded(file: File): Boolean = uploaded[file.absolutePath]?.let { it == file.lastModified() } ?: false
}
