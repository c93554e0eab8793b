package com.jetbrains.cidr.cpp.makefile.util.posix

object MkPosixShellScriptUtils {
  /** Whether the script has a line that is neither blank nor a comment. */
  @JvmStatic
  fun getContainsCode(script: String): Boolean =
    script.lineSequence().map { it.trim() }.any { it.isNotEmpty() && !it.startsWith("#") }
}
