// Stand-in for the C/C++ engine's compiler kinds (GCC, Clang, Apple Clang, NVCC, unknown): names only, no compiler engine.
package com.jetbrains.cidr.lang.workspace.compiler

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

abstract class SimpleCompilerKind(private val name: String) : OCCompilerKind {
  override fun getDisplayName(): String = name

  /** `-x c` / `-x c++` on the command line; otherwise nothing is told. */
  override fun resolveLanguage(switches: List<String>): OCLanguageKind? {
    val i = switches.indexOf("-x")
    val lang = if (i >= 0 && i + 1 < switches.size) switches[i + 1]
               else switches.firstOrNull { it.startsWith("-x") && it.length > 2 }?.substring(2)
    return when (lang) {
      "c", "c-header" -> CLanguageKind.C
      "c++", "c++-header" -> CLanguageKind.CPP
      else -> null
    }
  }

  override fun getSwitchBuilder(cidrSwitchBuilder: CidrSwitchBuilder): CompilerSpecificSwitchBuilder? = null

  override fun getCompilerInstance(project: Project?, compilerExecutable: File?, compilerWorkingDirectory: File?,
                                   environment: CidrToolEnvironment?, tempFilesPool: TempFilesPool?): OCCompiler? = null

  override fun toString(): String = name
}

object UnknownCompilerKind : SimpleCompilerKind("Unknown") {
  override fun getSwitchBuilder(cidrSwitchBuilder: CidrSwitchBuilder): CompilerSpecificSwitchBuilder = GCCLikeSwitchBuilder(cidrSwitchBuilder)
}
object GCCCompilerKind : SimpleCompilerKind("GCC") {
  override fun getSwitchBuilder(cidrSwitchBuilder: CidrSwitchBuilder): CompilerSpecificSwitchBuilder = GCCLikeSwitchBuilder(cidrSwitchBuilder)
}
object ClangCompilerKind : SimpleCompilerKind("Clang") {
  override fun getSwitchBuilder(cidrSwitchBuilder: CidrSwitchBuilder): CompilerSpecificSwitchBuilder = GCCLikeSwitchBuilder(cidrSwitchBuilder)
}
object AppleClangCompilerKind : SimpleCompilerKind("AppleClang") {
  override fun getSwitchBuilder(cidrSwitchBuilder: CidrSwitchBuilder): CompilerSpecificSwitchBuilder = GCCLikeSwitchBuilder(cidrSwitchBuilder)
}
object NVCCCompilerKind : SimpleCompilerKind("NVCC")
object MSVCCompilerKind : SimpleCompilerKind("MSVC")
object ClangClCompilerKind : SimpleCompilerKind("ClangCl")
