// Stand-in for the debugger engine's NatvisFileProvider: a registered part that names natvis files for a session.
package com.jetbrains.cidr.execution.debugger.formatters.natvis

import java.nio.file.Files
import java.nio.file.Path

interface NatvisFileProvider {
  fun getNatvisPaths(context: NatvisContext): List<String>

  companion object {
    const val EP_NAME: String = "cidr.debugger.natvisFileProvider"

    /** The .natvis files directly in [dir]; none when it can't be read. */
    @JvmStatic
    fun listNatvisFilesInDirectory(dir: Path): List<Path> = try {
      Files.list(dir).use { s -> s.filter { Files.isRegularFile(it) && it.fileName.toString().endsWith(".natvis", true) }.toList() }
    }
    catch (e: java.io.IOException) {
      emptyList()
    }
  }
}
