@file:JvmName("MkCommandLinePreprocessorKt")

package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand

/**
 * Runs the command through every preprocessor in turn; each preprocessor is applied to all results of the previous one.
 */
fun List<MkCommandLinePreprocessor>.fold(
  args: MkParsedArgsEx,
  directoryStack: List<MkParsedArg>,
): Sequence<MkCommandLinePreprocessorResult> =
  fold(
    sequenceOf<MkCommandLinePreprocessorResult>(MkPreprocessedRegularCommand(args))
  ) { results, preprocessor ->
    sequence {
      // Lazy: nothing runs until the final sequence is iterated, and a warning from an earlier
      // stage is passed to later ones too.
      results.forEach { yieldAll(preprocessor.preprocess(it, directoryStack)) }
    }
  }
