/*
 * Failure reported when the command's compiler cannot be resolved to a local executable; the
 * message names the compiler and the command text.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionExecutionBundle

class CantFindCompilerExecutable(
  @param:NlsSafe val executable: String, @param:NlsSafe val command: String
) : CPPCommandParserResult.CPPCommandParserFailure(
  CLionExecutionBundle.message(
    "command.cannot.find.compiler.executable.message",
    executable,
    command
  )
)
