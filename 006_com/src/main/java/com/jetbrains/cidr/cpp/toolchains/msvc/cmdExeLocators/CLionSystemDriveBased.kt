/*
 * Finds cmd.exe by checking system32 under a Windows or WINNT directory on the SystemDrive, or on
 * every filesystem root when that variable is unset or blank. Lazy sequences stop probing at the
 * first regular, executable file, which is returned as a path string, or null if none is found.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc.cmdExeLocators

import com.jetbrains.cidr.cpp.toolchains.msvc.CLionCmdExeLocator

import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Locates `cmd.exe` using the `SystemDrive` environment variable.
 */
object CLionSystemDriveBased : CLionCmdExeLocator {
  override fun getCmdExePath(): String? {
    return getSystemRoots().map {
      it.resolve("system32").resolve("cmd.exe")
    }.filter {
      Files.isRegularFile(it)
    }.filter(Files::isExecutable).firstOrNull()?.toString()
  }

  private fun getSystemRoots(): Sequence<Path> {
    val systemDrive = System.getenv("SystemDrive")
    return if (systemDrive.isNullOrBlank()) {
      // Roots come in the default filesystem's order, and each root tries Windows before WINNT.
      FileSystems.getDefault().rootDirectories.asSequence().flatMap { root ->
        getKnownWindowsDirectoryNames().map {
          root.resolve(it)
        }
      }
    } else {
      getKnownWindowsDirectoryNames().map {
        Paths.get(systemDrive, it)
      }
    }.filter {
      Files.isDirectory(it)
    }
  }

  private fun getKnownWindowsDirectoryNames(): Sequence<String> = sequenceOf(
    "Windows",
    "WINNT",
  )
}
