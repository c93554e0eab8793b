/*
 * Failure reporting a command that could not be parsed, with file, directory and command.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class NoCommand(file: String, directory: String, command: String) : Failure(CLionExecutionBundle.message("command.cannot.parse.message", file, directory, command))
