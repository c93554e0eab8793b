// The host stand-in's recognition of the common compilers that no registered compiler resolver claims: GCC and
// Clang, told apart by what `<compiler> --version` prints.
package stubs.host

import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.nio.file.Path
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object KnownCompilers {
  private val NAME = Regex("(?:.*-)?(?:gcc|g\\+\\+|cc|c\\+\\+|clang|clang\\+\\+)(?:-[\\d.]+)?(?:\\.exe)?")
  private val cache = ConcurrentHashMap<Path, Optional<OCCompilerKind>>()

  /** GCC or Clang when [executable] is named like a compiler and says it is one; else null. */
  @JvmStatic
  fun identify(executable: Path): OCCompilerKind? = cache.computeIfAbsent(executable) { Optional.ofNullable(ask(it)) }.orElse(null)

  private fun ask(executable: Path): OCCompilerKind? {
    if (!NAME.matches(executable.fileName?.toString() ?: return null)) return null
    return try {
      val process = ProcessBuilder(executable.toString(), "--version").redirectErrorStream(true).start()
      val output = process.inputStream.bufferedReader().readText()
      if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroyForcibly()
      when {
        "clang" in output -> ClangCompilerKind
        "Free Software Foundation" in output || "gcc" in output.lowercase() -> GCCCompilerKind
        else -> null
      }
    }
    catch (e: java.io.IOException) {
      null
    }
  }
}
