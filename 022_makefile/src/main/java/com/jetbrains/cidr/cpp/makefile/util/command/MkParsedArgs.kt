package com.jetbrains.cidr.cpp.makefile.util.command

object MkParsedArgs {
  /**
   * Joins the words back into one command line, quoting the words that need it.
   */
  @JvmStatic
  fun getRawCommand(args: List<MkParsedArg>): String =
    args.joinToString(" ") { quote(it.value) }

  private fun quote(word: String): String = when {
    word.isEmpty() -> "''"
    word.none { it.isWhitespace() || it in "'\"\\$`;&|<>()*?#" } -> word
    else -> "'" + word.replace("'", "'\\''") + "'"
  }
}
