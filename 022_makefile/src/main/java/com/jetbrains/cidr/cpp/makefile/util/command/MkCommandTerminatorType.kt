package com.jetbrains.cidr.cpp.makefile.util.command

/**
 * The shell operator that separates a command from the one before or after it.
 */
enum class MkCommandTerminatorType {
  NONE,
  SEMICOLON,
  AND,
  OR,
  PIPE,
  BACKGROUND,
}
