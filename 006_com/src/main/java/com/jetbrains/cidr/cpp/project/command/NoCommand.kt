/*
 * Represents a command-parser failure for a command that cannot be parsed, passing file, directory
 * and command into its localized message.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionExecutionBundle

class NoCommand(val file: @NlsSafe String,
                val directory: @NlsSafe String,
                val command: @NlsSafe String) : CPPCommandParserResult.CPPCommandParserFailure(
  CLionExecutionBundle.message("command.cannot.parse.message", file, directory, command))
