/*
 * Represents a command-parser failure reporting that no compiler executable was found, keeping
 * file, directory and command and formatting them into its message.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionExecutionBundle

class NoCompilerExecutable(val file: @NlsSafe String,
                           val directory: @NlsSafe String,
                           val command: @NlsSafe String) : CPPCommandParserResult.CPPCommandParserFailure(
  CLionExecutionBundle.message("command.no.compiler.executable.message", file, directory, command))
