/*
 * Extends a command-line parser with a function that classifies the compiler found at an
 * executable path within a tool environment.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.util.command.MkCommandLineParser
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.nio.file.Path

interface MkCompilerResolutionCapable : MkCommandLineParser {
  val compilerResolver: (Path, CidrToolEnvironment) -> OCCompilerKind
}
