/*
 * Function object that maps a parsed argument to its value string.
 */
package com.jetbrains.cidr.cpp.makefile

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

// Reference to MkParsedArg::value
internal object MakefileUtilFillClosure3 : (MkParsedArg) -> String {
  override fun invoke(arg: MkParsedArg): String = arg.value
}
