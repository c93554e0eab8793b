package com.jetbrains.cidr.cpp.makefile.util.command

/**
 * Splits a raw command into its words.
 */
interface MkCommandLineParser {
  fun toParsedArgs(command: MkRawCommand): MkParsedArgsEx
}
