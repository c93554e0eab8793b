/*
 * Reports a compile command with no compiler executable, naming its file, directory and command.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class NoCompilerExecutable(file: String, directory: String, command: String) :
  Failure(CLionExecutionBundle.message("command.no.compiler.executable.message", file, directory, command))
