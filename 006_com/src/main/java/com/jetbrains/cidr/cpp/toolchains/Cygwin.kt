package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

/** A Cygwin tool set: its tools in the `bin` folder of its home. */
class Cygwin(home: File) : CPPToolSetWithHome(Kind.CYGWIN, home) {
  private val binDir get() = File(myHome, "bin")

  /** The version that `uname -r` tells, as "3.4.9(0.341/5/3)". */
  override fun readVersion(): String? = try {
    val commandLine = GeneralCommandLine(File(binDir, "uname.exe").path, "-r")
    commandLine.createProcess().inputStream.bufferedReader().readLine()?.trim()?.takeIf { it.isNotEmpty() }
  }
  catch (e: Exception) {
    null
  }

  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, CPPToolchainsUtil.VERSION_PATTERN) }

  /** Null when [idePath] is a Cygwin home (it holds bin/cygwin1.dll), else what is wrong. */
  override fun checkVersion(idePath: String): String? =
    if (File(idePath, "bin/cygwin1.dll").isFile) null else "No Cygwin in $idePath"

  override fun getSupportedFileSeparators(): CidrFileSeparators = CidrFileSeparators.WINDOWS_UNIX

  override fun getGDBPath(): File? = File(binDir, "gdb.exe").takeIf { it.isFile }

  override fun supportsDebugger(kind: CPPDebugger.Kind): Boolean = !kind.isLLDB && kind != CPPDebugger.Kind.BUNDLED_GDB

  override fun prepareEnvironment(cl: GeneralCommandLine, prepareFor: CidrToolEnvironment.PrepareFor, options: List<Option>) {
    prependPathVariable(cl, binDir.path)
  }

  companion object {
    /** Hands [processor] each Cygwin home found in the usual install folders, until it says stop. */
    @JvmStatic
    fun processCygwinInstallations(processor: InstallationProcessor) {
      for (path in listOf("C:\\cygwin64", "C:\\cygwin").map(::File)) {
        if (File(path, "bin/cygwin1.dll").isFile && !processor.process(path, true)) return
      }
    }
  }
}
