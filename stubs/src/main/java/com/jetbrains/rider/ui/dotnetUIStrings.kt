// Stand-in for the host's conversion of backend UI text: a .NET mnemonic '_' becomes the IDE's '&', and '__' a plain '_'.
package com.jetbrains.rider.ui

fun String.dotnetUIStringToIdea(): String = buildString {
  var i = 0
  val text = this@dotnetUIStringToIdea
  while (i < text.length) {
    val c = text[i]
    when {
      c == '_' && i + 1 < text.length && text[i + 1] == '_' -> { append('_'); i++ }
      c == '_' -> append('&')
      else -> append(c)
    }
    i++
  }
}
