package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.makefile.io.MkPathMapper
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

/**
 * A command that runs another command given after it (such as env or sudo), or a prefix printed before one.
 */
sealed class MkCommandWrapper(
  val switchesWithArgument: List<Char>,
  val nonOptionArguments: List<MkParsedArg>,
  val supportsEnvironmentVariables: Boolean,
) {
  abstract fun match(arg: MkParsedArg, pathMapper: MkPathMapper): Boolean
}

/**
 * A wrapper executable, called by its name or by a path ending in it.
 */
class MkExecutableCommandWrapper(
  private val executable: MkParsedArg,
  switchesWithArgument: List<Char> = emptyList(),
  nonOptionArguments: List<MkParsedArg> = emptyList(),
  supportsEnvironmentVariables: Boolean = false,
) : MkCommandWrapper(switchesWithArgument, nonOptionArguments, supportsEnvironmentVariables) {
  override fun match(arg: MkParsedArg, pathMapper: MkPathMapper): Boolean =
    arg.value.substringAfterLast('/').substringAfterLast('\\') == executable.value
}

/**
 * A word printed before the command, such as the "[3/10]" progress of some build tools.
 */
class MkPrefixCommandWrapper(private val prefix: Regex) : MkCommandWrapper(emptyList(), emptyList(), false) {
  override fun match(arg: MkParsedArg, pathMapper: MkPathMapper): Boolean = prefix.matches(arg.value)
}
