/*
 * Failure carrying a bundle message built from the executable name and the command string.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.CLionExecutionBundle

internal class CantFindCompilerExecutable(executable: String, command: String) :
  Failure(CLionExecutionBundle.message("command.cannot.find.compiler.executable.message", executable, command))
