/*
 * Represents a command-parser failure whose localized message names both the offending directory
 * and the command it came from.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionExecutionBundle

class IncorrectDirectory(val directory: @NlsSafe String,
                         val command: @NlsSafe String) : CPPCommandParserResult.CPPCommandParserFailure(
  CLionExecutionBundle.message("command.incorrect.directory.message", directory, command))
