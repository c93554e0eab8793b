package com.jetbrains.cidr.cpp.makefile.util.command

import com.intellij.openapi.util.SystemInfo
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/**
 * Splits command lines the way the shell of the environment does: POSIX quoting
 * ('...', "...", backslash escapes); on Windows without a POSIX shell a backslash is a path separator.
 */
class MkEnvironmentAwareCommandLineParser private constructor(private val posix: Boolean) : MkCommandLineParser {
  override fun toParsedArgs(command: MkRawCommand): MkParsedArgsEx = MkParsedArgsEx(split(command.text))

  private fun split(text: CharSequence): List<MkParsedArg> {
    val result = mutableListOf<MkParsedArg>()
    val word = StringBuilder()
    var inWord = false
    var i = 0
    while (i < text.length) {
      val c = text[i]
      when {
        c.isWhitespace() -> {
          if (inWord) result += MkParsedArg(word.toString())
          word.setLength(0)
          inWord = false
        }
        c == '\'' && posix -> {
          inWord = true
          val end = text.indexOf('\'', i + 1).let { if (it < 0) text.length else it }
          word.append(text, i + 1, end)
          i = end
        }
        c == '"' -> {
          inWord = true
          i++
          while (i < text.length && text[i] != '"') {
            if (posix && text[i] == '\\' && i + 1 < text.length && text[i + 1] in "\"\\$`\n") i++
            word.append(text[i])
            i++
          }
        }
        c == '\\' && posix && i + 1 < text.length -> {
          inWord = true
          i++
          if (text[i] != '\n') word.append(text[i])
        }
        else -> {
          inWord = true
          word.append(c)
        }
      }
      i++
    }
    if (inWord) result += MkParsedArg(word.toString())
    return result
  }

  companion object {
    @JvmName("asCommandLineParserOf")
    fun CPPEnvironment.asCommandLineParser(): MkCommandLineParser = asCommandLineParser(this)

    fun asCommandLineParser(environment: CPPEnvironment): MkCommandLineParser =
      MkEnvironmentAwareCommandLineParser(!SystemInfo.isWindows || environment.isCygwin || environment.isMinGW)
  }
}
