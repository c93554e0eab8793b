package com.jetbrains.cidr.cpp.execution.build

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.io.File

object CLionCompileFileUtil {
  /** How one source file is compiled: the compiler, its kind and arguments, the folder and the toolchain environment. */
  class FileDescriptor(
    val file: File,
    val compilerKind: OCCompilerKind,
    val compilerExecutable: File,
    val compilerArguments: List<String>,
    val directory: File,
    val environment: CPPEnvironment,
  )
}
