/*
 * Returns system32\cmd.exe under windir or SystemRoot, skipping variables that are unset or blank
 * and taking the first path that is an executable regular file.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc.cmdExeLocators

import com.jetbrains.cidr.cpp.toolchains.msvc.CLionCmdExeLocator

import java.nio.file.Files
import java.nio.file.Paths

/**
 * Locates `cmd.exe` using the `SystemRoot` and `windir` environment variables.
 */
object CLionSystemRootBased : CLionCmdExeLocator {
  override fun getCmdExePath(): String? {
    // Because the sequence is lazy, SystemRoot is read only when windir yields no match.
    return sequenceOf("windir", "SystemRoot").map {
      System.getenv(it)
    }.filterNotNull().filter {
      it.isNotBlank()
    }.map {
      Paths.get(it, "system32", "cmd.exe")
    }.filter {
      Files.isRegularFile(it)
    }.filter(Files::isExecutable).firstOrNull()?.toString()
  }
}
