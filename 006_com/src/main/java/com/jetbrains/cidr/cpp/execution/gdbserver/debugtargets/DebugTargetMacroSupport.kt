/*
 * A predicate that accepts every macro except editor macros.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.ide.macro.EditorMacro
import com.intellij.ide.macro.Macro

val DEBUG_TARGET_MACRO_FILTER: (Macro) -> Boolean = { it !is EditorMacro }
