package com.jetbrains.cidr.cpp.execution.debugger

import org.eclipse.lsp4j.debug.Variable

/** The arguments of the macro call a frame stopped in, named by the macro's parameters. */
class CMakeMacroCallArgs(val variables: List<Variable>) {
  fun isMacroArgument(name: String?): Boolean = variables.any { it.name == name }
}

/** The adapter shows a macro's call arguments as ARGC, ARGN and ARGV, ARGV0, ARGV1, ... */
fun Variable.isMacroArgs(): Boolean = name == "ARGC" || name == "ARGN" || name.startsWith("ARGV")
