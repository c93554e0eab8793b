package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.io.IOException
import java.nio.file.Path

/**
 * Writes commands into a script file of the environment's shell.
 */
interface MkShellScriptWriter {
  /** The script written, and the command line that runs it; [traceCommands] makes the shell echo each command. */
  @Throws(IOException::class)
  fun writeAndReturnCommandLine(commands: String, traceCommands: Boolean): Pair<Path, List<MkParsedArg>>
}
