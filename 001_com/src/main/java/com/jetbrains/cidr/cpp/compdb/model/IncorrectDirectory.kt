/*
 * Failure whose localized message embeds the rejected directory and its command.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class IncorrectDirectory(directory: String, command: String) : Failure(CLionExecutionBundle.message("command.incorrect.directory.message", directory, command))
