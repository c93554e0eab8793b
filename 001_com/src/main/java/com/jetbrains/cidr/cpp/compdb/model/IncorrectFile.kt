/*
 * Failure whose localized message embeds the rejected file and its command.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class IncorrectFile(file: String, command: String) : Failure(CLionExecutionBundle.message("command.incorrect.file.message", file, command))
