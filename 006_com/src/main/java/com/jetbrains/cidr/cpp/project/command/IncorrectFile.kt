/*
 * Represents a command-parser failure that keeps the rejected file and command and formats both
 * into its localized message.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionExecutionBundle

class IncorrectFile(val file: @NlsSafe String,
                    val command: @NlsSafe String) : CPPCommandParserResult.CPPCommandParserFailure(
  CLionExecutionBundle.message("command.incorrect.file.message", file, command))
