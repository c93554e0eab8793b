package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.application.PathManager
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File
import java.nio.file.Path

/** A MinGW tool set: gcc, g++, make and gdb in the `bin` folder of its home. */
class MinGW(home: File) : CPPToolSetWithHome(Kind.MINGW, home) {
  private val binDir get() = File(myHome, "bin")

  /** True for a MinGW-w64 that builds 64-bit programs (it has the x86_64-w64-mingw32 target folder or compiler). */
  val isMinGW64: Boolean
    get() = File(myHome, "x86_64-w64-mingw32").isDirectory || File(binDir, "x86_64-w64-mingw32-gcc.exe").isFile

  /** The output of `gcc -dumpversion`, run from the home's `bin`. */
  override fun readVersion(): String? = try {
    val commandLine = GeneralCommandLine(File(binDir, "gcc.exe").path, "-dumpversion")
    prependPathVariable(commandLine, binDir.path)
    commandLine.createProcess().inputStream.bufferedReader().readLine()?.trim()?.takeIf { it.isNotEmpty() }
  }
  catch (e: Exception) {
    null
  }

  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, CPPToolchainsUtil.VERSION_PATTERN) }

  /** Null when [idePath] is a MinGW home (it holds bin/gcc.exe), else what is wrong. */
  override fun checkVersion(idePath: String): String? =
    if (File(idePath, "bin/gcc.exe").isFile || File(idePath, "bin/gcc").isFile) null else "No MinGW in $idePath"

  override fun getSupportedFileSeparators(): CidrFileSeparators = CidrFileSeparators.WINDOWS_UNIX

  override fun getGDBPath(): File? = File(binDir, "gdb.exe").takeIf { it.isFile }

  override fun supportsDebugger(kind: CPPDebugger.Kind): Boolean = !kind.isLLDB

  /** The tools of the home's `bin` come first on the PATH. */
  override fun prepareEnvironment(cl: GeneralCommandLine, prepareFor: CidrToolEnvironment.PrepareFor, options: List<@JvmSuppressWildcards Option>) {
    prependPathVariable(cl, binDir.path)
  }

  companion object {
    /** The MinGW that ships with the program. */
    @JvmStatic
    fun getBundledPath(): Path = Path.of(PathManager.getHomePath(), "bin", "mingw")

    /** Hands [processor] each MinGW home found in the usual install folders, until it says stop. */
    @JvmStatic
    fun processMinGWInstallations(processor: InstallationProcessor) {
      val candidates = listOf("C:\\MinGW", "C:\\msys64\\mingw64", "C:\\msys64\\ucrt64", "C:\\msys64\\clang64", "C:\\mingw64")
      for (path in candidates.map(::File) + getBundledPath().toFile()) {
        if (File(path, "bin/gcc.exe").isFile && !processor.process(path, true)) return
      }
    }
  }
}
