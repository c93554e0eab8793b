package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.shellScriptParsers

import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkShellScriptParser
import com.jetbrains.cidr.cpp.makefile.util.command.MkRawCommand

/**
 * Splits a line of shell script into its commands at `;`, `&&`, `||`, `|`, `&` and newlines outside quotes;
 * a backslash escapes the next character where [backslashEscapes].
 */
internal abstract class MkSeparatingShellParser(private val backslashEscapes: Boolean) : MkShellScriptParser {
  override fun parseShellScript(shellScript: CharSequence, onBadCharacter: (CharSequence, Int) -> Unit): Sequence<MkRawCommand> = sequence {
    val command = StringBuilder()
    var quote: Char? = null
    var quoteStart = 0
    var i = 0
    suspend fun SequenceScope<MkRawCommand>.flush() {
      val text = command.toString().trim().removePrefix("(").removeSuffix(")").trim()
      if (text.isNotEmpty()) yield(MkRawCommand(text))
      command.setLength(0)
    }
    while (i < shellScript.length) {
      val c = shellScript[i]
      when {
        quote != null -> {
          if (c == quote) quote = null
          else if (c == '\\' && backslashEscapes && quote == '"' && i + 1 < shellScript.length) {
            command.append(c)
            i++
            command.append(shellScript[i])
            i++
            continue
          }
          command.append(c)
        }
        c == '\'' || c == '"' -> {
          quote = c
          quoteStart = i
          command.append(c)
        }
        c == '\\' && backslashEscapes && i + 1 < shellScript.length -> {
          command.append(c).append(shellScript[i + 1])
          i++
        }
        c == ';' || c == '\n' || c == '|' || c == '&' -> {
          flush()
          if ((c == '|' || c == '&') && i + 1 < shellScript.length && shellScript[i + 1] == c) i++
        }
        else -> command.append(c)
      }
      i++
    }
    if (quote != null) onBadCharacter(shellScript, quoteStart)
    flush()
  }
}

/** The POSIX shell. */
internal object MkPosixShellParser : MkSeparatingShellParser(true)

/** The commands MinGW's make prints, where a backslash is a path separator. */
internal object MkMinGwMakeOutputParser : MkSeparatingShellParser(false)
