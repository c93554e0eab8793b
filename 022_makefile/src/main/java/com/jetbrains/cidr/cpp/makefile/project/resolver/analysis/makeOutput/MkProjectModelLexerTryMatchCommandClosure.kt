/*
 * Maps a parsed argument to its value string, for use as a function object.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

internal object MkProjectModelLexerTryMatchCommandClosure : (MkParsedArg) -> String {
  override fun invoke(arg: MkParsedArg): String = arg.value
}
