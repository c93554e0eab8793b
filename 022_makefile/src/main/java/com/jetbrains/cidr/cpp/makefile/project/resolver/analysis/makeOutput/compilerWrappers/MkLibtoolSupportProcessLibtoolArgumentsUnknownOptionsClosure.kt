package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

/**
 * True for an option that libtool knows, so the rest are reported as unknown.
 */
internal object MkLibtoolSupportProcessLibtoolArgumentsUnknownOptionsClosure : (MkParsedArg) -> Boolean {
  override fun invoke(option: MkParsedArg): Boolean = MkLibtoolUtils.isKnownLibtoolOption(option)
}
