package com.jetbrains.rdclient.daemon.util

/**
 * Escapes the characters that HTML gives a meaning: & < > and ".
 */
fun String.escapeString(): String =
  replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * Turns line breaks into HTML line breaks.
 */
fun String.escapeNewLines(): String = replace("\r\n", "<br>").replace("\n", "<br>")

fun String.wrapInHtml(): String = "<html>$this</html>"
