// Stand-in for the debugger engine's Visual Studio natvis folders.
@file:JvmName("VisualStudioDirsKt")
package com.jetbrains.cidr.execution.debugger.formatters.natvis

import java.nio.file.Files
import java.nio.file.Path

/** The Packages/Debugger/Visualizers folder of the Visual Studio at [vsRootDir], when it exists. */
fun getVisualStudioSystemVisualizersDir(vsRootDir: Path): Path? {
  val candidates = listOf(vsRootDir.resolve("Common7/Packages/Debugger/Visualizers"), vsRootDir.resolve("Packages/Debugger/Visualizers"))
  return candidates.firstOrNull { Files.isDirectory(it) }
}

/** The user's Documents/Visual Studio <year>/Visualizers folder for the Visual Studio at [vsRootDir], when it exists. */
fun getVisualStudioUserVisualizersDir(vsRootDir: Path): Path? {
  val year = vsRootDir.toAbsolutePath().asSequence().map { it.toString() }.firstOrNull { it.matches(Regex("20\\d\\d")) } ?: return null
  val dir = Path.of(System.getProperty("user.home"), "Documents", "Visual Studio $year", "Visualizers")
  return dir.takeIf { Files.isDirectory(it) }
}
