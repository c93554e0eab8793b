/*
 * Detects whether a command is a compiler call by resolving its first argument as an executable
 * path and asking compilerResolver what kind of compiler it is.
 */
@file:JvmName("MkCompilerResolutionCapables")

package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwarePathMapper
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkRawCommand
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import java.nio.file.InvalidPathException

fun MkCompilerResolutionCapable.isCompilerInvocation(command: MkRawCommand, environment: CPPEnvironment): Boolean =
  isCompilerInvocation(toParsedArgs(command), environment)

fun MkCompilerResolutionCapable.isCompilerInvocation(args: List<MkParsedArg>, environment: CPPEnvironment): Boolean {
  val pathFactory = MkEnvironmentAwarePathMapper.asPathMapper(environment).pathFactory
  // A first argument that is not a valid path in this environment counts as "not a compiler
  // invocation" rather than raising an error.
  val compilerExecutable = try {
    // An empty args list yields no compiler executable.
    pathFactory.getPath(args.firstOrNull()?.value ?: return false)
  } catch (ipe: InvalidPathException) {
    null
  } ?: return false
  // The command also needs at least one argument after the executable, so a bare compiler name
  // alone is rejected.
  return args.size > 1 &&
         compilerResolver(compilerExecutable, environment) != UnknownCompilerKind
}
