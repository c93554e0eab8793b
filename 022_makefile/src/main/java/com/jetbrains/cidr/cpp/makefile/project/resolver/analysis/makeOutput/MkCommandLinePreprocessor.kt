/*
 * Defines one preprocessing step that maps a result to a sequence of results, given the directory
 * stack.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

interface MkCommandLinePreprocessor {
  fun preprocess(input: MkCommandLinePreprocessorResult, directoryStack: List<MkParsedArg>): Sequence<MkCommandLinePreprocessorResult>
}
