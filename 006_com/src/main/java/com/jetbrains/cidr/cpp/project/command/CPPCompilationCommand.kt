/*
 * Holds a compilation command as a command string, an argument list, or both.
 */
package com.jetbrains.cidr.cpp.project.command

data class CPPCompilationCommand(
  internal val directory: String,
  internal val file: String,
  internal val command: String?,
  internal val arguments: List<String>,
  private val originalCommand: String? = null,
) {

  init {
    require(command != null || arguments.isNotEmpty()) { "Both \"command\" is null, and \"arguments\" is an empty list" }
  }

  /**
   * Falls back from the original text to the command string to the joined arguments, e.g. [cc, -c,
   * a.c] gives "cc -c a.c".
   */
  fun toUserString() = originalCommand ?: command ?: arguments.joinToString(" ")

}
