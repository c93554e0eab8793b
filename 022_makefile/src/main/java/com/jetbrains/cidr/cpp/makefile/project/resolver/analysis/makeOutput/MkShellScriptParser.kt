/*
 * Turns shell script text into raw commands; an ignore-by-default callback receives bad
 * characters.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.util.command.MkRawCommand

internal interface MkShellScriptParser {
  fun parseShellScript(
      shellScript: CharSequence,
      onBadCharacter: (CharSequence, Int) -> Unit = { _, _ -> }
  ): Sequence<MkRawCommand>
}
