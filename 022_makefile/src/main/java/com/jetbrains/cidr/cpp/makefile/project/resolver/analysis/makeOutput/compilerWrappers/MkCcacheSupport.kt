package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.io.CPPPathFactory
import com.jetbrains.cidr.cpp.io.getPathOrNull
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessor
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx

/**
 * "ccache gcc ...": the compiler command that ccache runs.
 */
class MkCcacheSupport(private val pathFactory: CPPPathFactory) : MkCommandLinePreprocessor {
  override fun preprocess(input: MkCommandLinePreprocessorResult, directoryStack: List<MkParsedArg>): Sequence<MkCommandLinePreprocessorResult> {
    if (input !is MkPreprocessedRegularCommand) return sequenceOf(input)
    val args = input.args
    if (args.size < 2 || !args[0].isCcache()) return sequenceOf(input)
    return sequenceOf(MkPreprocessedRegularCommand(MkParsedArgsEx(args.subList(1, args.size), args.startTerminator, args.endTerminator)))
  }

  private fun MkParsedArg.isCcache(): Boolean =
    pathFactory.getPathOrNull(value)?.fileName?.toString()?.removeSuffix(".exe") in CCACHE_NAMES

  private companion object {
    val CCACHE_NAMES = setOf("ccache", "sccache")
  }
}
