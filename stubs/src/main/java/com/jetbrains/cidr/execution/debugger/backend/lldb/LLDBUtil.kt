// Stand-in for the debugger engine's search for the system LLDB: the first `lldb` on PATH.
@file:JvmName("LLDBUtil")
package com.jetbrains.cidr.execution.debugger.backend.lldb

import java.io.File

fun findSystemLldb(): java.nio.file.Path? {
  val path = System.getenv("PATH") ?: return null
  val names = if (System.getProperty("os.name").startsWith("Windows")) listOf("lldb.exe") else listOf("lldb")
  return path.split(File.pathSeparator).asSequence()
    .flatMap { dir -> names.asSequence().map { File(dir, it) } }
    .firstOrNull { it.isFile && it.canExecute() }?.toPath()
}
