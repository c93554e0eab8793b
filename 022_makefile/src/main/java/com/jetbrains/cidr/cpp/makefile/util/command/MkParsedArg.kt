package com.jetbrains.cidr.cpp.makefile.util.command

/**
 * One shell word of a command line, with quotes and escapes already removed.
 */
data class MkParsedArg(val value: String) {
  override fun toString(): String = value

  /** The word as a plain string. */
  fun unbox(): String = value
}
