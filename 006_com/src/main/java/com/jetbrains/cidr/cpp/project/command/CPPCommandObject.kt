/*
 * Immutable record bundling the directory, file, compiler executable and argument list for one
 * command.
 */
package com.jetbrains.cidr.cpp.project.command

import java.io.File

data class CPPCommandObject(
  val directory: File,
  val file: File,
  val originalFilePath: String,
  val compilerExecutable: File,
  val arguments: List<String>
)
