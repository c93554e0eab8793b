// Stand-in for the host's reader of Gson error texts: splits "<text> at line L column C ..." into its parts.
package com.jetbrains.cidr.gson

class GsonMalformedJsonError(message: String) {
  val isValid: Boolean
  val text: String?
  val line: Int
  val column: Int

  init {
    val match = Regex("""^(?:[\w.$]+Exception: )?(.*?)\s*at line (-?\d+) column (-?\d+)""", RegexOption.DOT_MATCHES_ALL).find(message)
    isValid = match != null
    text = match?.groupValues?.get(1)?.trim()
    line = match?.groupValues?.get(2)?.toInt() ?: -1
    column = match?.groupValues?.get(3)?.toInt() ?: -1
  }
}
